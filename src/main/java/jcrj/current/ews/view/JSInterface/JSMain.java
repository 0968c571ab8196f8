/*
 * Exposes methods to page JavaScript in a WebView: one clears the crash-log directory on the UI
 * thread, the other relays a method name and arguments to the hosting Context, which must
 * implement both JSCallback and Utils.Consumer.
 */
package jcrj.current.ews.view.JSInterface;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;

import jcrj.current.ews.utils.Constant;

public class JSMain {
    private Context mContext;
    Utils.Consumer<String> pdfConsumer;
    JSCallback callback;


    private static JSMain instance;

    public static JSMain getInstance(Context context) {
        // A new instance replaces the cached one whenever a different Context is passed, so the
        // singleton wraps the latest caller.
        if (instance == null || instance.mContext != context) {
            instance = new JSMain(context);
        }
        return instance;
    }


    public JSMain(Context context) {
        mContext = context;
        // Both casts throw ClassCastException unless the Context implements Utils.Consumer and
        // JSCallback.
        pdfConsumer = (Utils.Consumer<String>) context;
        callback = (JSCallback) context;
    }


    @JavascriptInterface
    public void clearLogFile() {
        try {
            ThreadUtils.runOnUiThread(() -> {
                if (FileUtils.deleteAllInDir(Constant.CrashFilePath)) {
                    ToastUtils.showLong("清除成功");
                }
            });
        } catch (Exception e) {
            ToastUtils.showLong("清除失败"+e.getMessage());
        }
    }


    /**
     * 被js调用的方法
     *
     * @param method 方法名
     * @param args   参数
     */
    @JavascriptInterface
    public void callAndroid(String method, String args) {
        callback.accept(method, args);


    }


}
