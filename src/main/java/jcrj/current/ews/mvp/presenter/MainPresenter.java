/*
 * Runs the main screen's network work: login, server refresh, update check and APK download. Each
 * request is built from ApiCenter or DownloadApiCenter, registered through BasePresenter's
 * addSubscription or addDownloadSubscription, and its result is routed to the attached MainView.
 * The constructor attaches the view, so mvpView is set before any call.
 */
package jcrj.current.ews.mvp.presenter;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;

import jcrj.current.ews.entity.BaseEntity;
import jcrj.current.ews.entity.EWSRefresh.EWSRefreshResponse;
import jcrj.current.ews.entity.LoginTerminal.LoginTerminalRequest;
import jcrj.current.ews.entity.UpdateEntity;
import jcrj.current.ews.mvp.BasePresenter;
import jcrj.current.ews.mvp.view.MainView;
import jcrj.current.ews.net.ApiCallback;
import jcrj.current.ews.net.ApiUpdateCallback;
import jcrj.current.ews.net.DownloadListener;
import jcrj.current.ews.net.api.ApiCenter;
import jcrj.current.ews.net.api.DownloadApiCenter;
import jcrj.current.ews.utils.LogCat;

public class MainPresenter extends BasePresenter<MainView> {
    public MainPresenter(MainView view) {
        attachView(view);
    }

    /**
     * Shows a login message, and onFinish hides the indicator before calling
     * LoginTerminalFinishCallback, so the view's finish handler runs with the indicator already
     * gone. Success and failure go to separate view methods.
     */
    public void LoginTerminal(LoginTerminalRequest loginTerminalRequest) {
        mvpView.showLoading("登录中...");
        addSubscription(apiClient.getService(ApiCenter.class).LoginTerminal(loginTerminalRequest), new ApiCallback<BaseEntity<Object>>(mvpView) {
            @Override
            public void onSuccess(BaseEntity<Object> model) {
                mvpView.LoginTerminalCallback(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.LoginTerminalFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
                mvpView.LoginTerminalFinishCallback();
            }
        });
    }

    /**
     * Same shape as LoginTerminal: a server-time sync message, the EWSRefreshResponse passed to
     * EWSRefreshCallback, and hideLoading followed by EWSRefreshFinishCallback in onFinish.
     */
    public void EWSRefresh() {
        mvpView.showLoading("同步服务器时间...");
        addSubscription(apiClient.getService(ApiCenter.class).EWSRefresh(),
                new ApiCallback<BaseEntity<EWSRefreshResponse>>(mvpView) {

                    @Override
                    public void onSuccess(BaseEntity<EWSRefreshResponse> model) {
                        mvpView.EWSRefreshCallback(model);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mvpView.EWSRefreshFail(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.hideLoading();
                        mvpView.EWSRefreshFinishCallback();
                    }
                });
    }

    public void CheckUpdate() {
        // Queries with the fixed app code "Current_EWS" and the installed version name, and shows
        // no loading message for this call.
        addSubscription(apiClient.getService(ApiCenter.class).CheckUpdate("Current_EWS", AppUtils.getAppVersionName()),
                new ApiCallback<BaseEntity<UpdateEntity>>(mvpView) {
                    @Override
                    public void onSuccess(BaseEntity<UpdateEntity> model) {
                        mvpView.CheckUpdateCallback(model);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure is only shown as a long toast and is not passed to the view.
                        // The view still receives CheckUpdateFinishCallback from onFinish.
                        ToastUtils.showLong(msg);
                    }

                    @Override
                    public void onFinish() {
                        mvpView.CheckUpdateFinishCallback();
                    }
                });
    }


    public void DownloadApk(final String Url, final String fileName) {
        LogCat.e("Url=>" + Url);
        // The target lies in a download folder under the app's external data path, e.g. fileName
        // "ews.apk" gives <external app data>/download/ews.apk.
        final File file = new File(PathUtils.getExternalAppDataPath() + "/download" + "/" + fileName);

        // Passed into getDownloadService so that progress values from the transfer reach the
        // view's DownloadProgress.
        final DownloadListener listener = progress -> mvpView.DownloadProgress(progress);
        addDownloadSubscription(file,apiClient.getDownloadService(DownloadApiCenter.class, listener)
                .downloadFile(Url),new ApiUpdateCallback(mvpView){

            @Override
            public void onSuccess(Object model) {
                // Installation is requested only here, using the same File the download was
                // written to, and onFinish does nothing.
                mvpView.InstallApk(file);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.DownloadProgressFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
