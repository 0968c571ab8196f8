/*
 * Base screen for activities that pair a presenter with a view binding. onCreate runs a fixed
 * order: the subclass creates its presenter, the action-bar feature is requested, the binding is
 * inflated and set as content, a loading popup is built, and only then does initViewAndData run,
 * so subclasses can rely on presenter, binding and popup there. It also implements the BaseView
 * loading calls and offers confirm dialogs, and on destroy it tears down the popup and binding and
 * detaches the presenter.
 */
package jcrj.current.ews;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.DataOutputStream;
import java.io.IOException;

import jcrj.current.ews.mvp.BasePresenter;
import jcrj.current.ews.mvp.BaseView;
import jcrj.current.ews.utils.LogCat;

public abstract class BaseActivity<P extends BasePresenter, V extends ViewBinding> extends AppCompatActivity implements BaseView {

    protected P mvpPresenter;

    protected V binding;

    private LoadingPopupView loading;

    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mvpPresenter = createPresenter();
        // 系统自带标题栏
        this.getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        super.onCreate(savedInstanceState);
        binding = getContentViewLayoutID();
        setContentView(binding.getRoot());
        LogCat.e("进入*************" + getClass().getName() + "*************");
        // Built eagerly here, so later showLoading calls normally just retitle this popup.
        loading = new XPopup.Builder(this).asLoading();
        initViewAndData();
    }

    /**
     * 初始化函数
     */
    protected abstract void initViewAndData();

    /**
     * 獲取ViewBinding
     */
    protected abstract V getContentViewLayoutID();

    /**
     * 创建Presenter，如果有继承{@link BasePresenter},请重写该方法
     */
    protected abstract P createPresenter();

    /**
     * 顯示loading, 請在主綫程調用
     */
    @Override
    public void showLoading(String text) {
        // After onCreate the popup already exists and only its title changes; a new one that
        // ignores outside touches is built only after onDestroy has set the field to null.
        if (this.loading != null) {
            this.loading.setTitle(text);
        } else {
            this.loading = new XPopup.Builder(this).dismissOnTouchOutside(false).asLoading(text);
        }
        loading.show();
    }

    @Override
    public void hideLoading() {
        if (this.loading != null) {
            this.loading.smartDismiss();
        }
    }

    protected void showDialog(String tip) {
        showDialog(tip, null);
    }

    protected void showDialog(String tip, OnConfirmListener onConfirmListener) {
        showDialog(tip, onConfirmListener, "确定");
    }

    /**
     * Every overload ends here with the title 提示, an empty cancel label and a confirm label that
     * defaults to 确定.
     */
    protected void showDialog(String tip, OnConfirmListener onConfirmListener, String oktxt) {
        new XPopup.Builder(this).asConfirm("提示", tip, "", oktxt, onConfirmListener, null, true).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogCat.e("onDestroy->" + getClass().getName());
        // The popup is dismissed before the reference is dropped so it does not stay attached to
        // the finishing window.
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
        // Dropping the binding releases the destroyed view tree; the presenter is detached last so
        // it stops calling back into this screen.
        binding = null;
        mvpPresenter.detachView();
    }

    private void execRootCmdSilent(String cmd) {
        Process p = null;
        DataOutputStream os = null;
        try {
            p = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(p.getOutputStream());
            os.writeBytes(cmd + "\n");
            os.flush();
            os.writeBytes("exit\n");
            os.flush();
            p.waitFor();
            p.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
