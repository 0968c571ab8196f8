/*
 * Downloads an APK for the settings screen into Constant.LocalWebViewPath and forwards progress to
 * SettingView. On success it asks the view to install the file, and on failure it passes the
 * message to DownloadProgressFail.
 */
package jcrj.current.ews.mvp.presenter;

import java.io.File;

import jcrj.current.ews.mvp.BasePresenter;
import jcrj.current.ews.mvp.view.SettingView;
import jcrj.current.ews.net.ApiUpdateCallback;
import jcrj.current.ews.net.DownloadListener;
import jcrj.current.ews.net.api.DownloadApiCenter;
import jcrj.current.ews.utils.Constant;

public class SettingPresenter extends BasePresenter<SettingView> {
    public SettingPresenter(SettingView view) {
        attachView(view);
    }


    public void DownloadApk(final String Url, final String fileName) {
        // The path is joined by plain concatenation, so LocalWebViewPath must end with a
        // separator, e.g. ".../web/" plus "app.apk".
        final File file = new File(Constant.LocalWebViewPath + fileName);

        final DownloadListener listener = progress -> mvpView.DownloadProgress(progress);
        addDownloadSubscription(file, apiClient.getDownloadService(DownloadApiCenter.class, listener)
                .downloadFile(Url), new ApiUpdateCallback(mvpView) {

            @Override
            public void onSuccess(Object model) {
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
