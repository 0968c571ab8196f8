// Stand-in for the board's system service (a device). There is no board here: each call says in
// the log what the board would do, and binding connects at once.
package com.ys.rkapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * Both Context arguments are ignored; onConnect is posted to the main thread only if the listener
 * was set before bindAIDLService, and silentInstallApk only reads the file's size.
 */
public class MyManager {
    public static final String TAG = "MyManager";
    private static MyManager instance;
    private ConnectClickInterface connectClickInterface;

    public interface ConnectClickInterface {
        void onConnect();
    }

    public static synchronized MyManager getInstance(Context context) {
        if (instance == null) {
            instance = new MyManager();
        }
        return instance;
    }

    public void setConnectClickInterface(ConnectClickInterface connectClickInterface) {
        this.connectClickInterface = connectClickInterface;
    }

    public void bindAIDLService(Context context) {
        Log.i(TAG, "bindAIDLService: board service stand-in connected");
        if (connectClickInterface != null) {
            new Handler(Looper.getMainLooper()).post(connectClickInterface::onConnect);
        }
    }

    public void hideNavBar(boolean hide) {
        Log.i(TAG, "hideNavBar " + hide);
    }

    public void hideStatusBar(boolean hide) {
        Log.i(TAG, "hideStatusBar " + hide);
    }

    public void setSlideShowNotificationBar(boolean show) {
        Log.i(TAG, "setSlideShowNotificationBar " + show);
    }

    public void setSlideShowNavBar(boolean show) {
        Log.i(TAG, "setSlideShowNavBar " + show);
    }

    public void setNetworkAdb(boolean open) {
        Log.i(TAG, "setNetworkAdb " + open);
    }

    public void silentInstallApk(String path, boolean restart) {
        File apk = new File(path);
        Log.i(TAG, "silentInstallApk " + path + " (" + apk.length() + " bytes) restart=" + restart);
    }
}
