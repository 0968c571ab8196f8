/*
 * Callbacks a main screen implements for terminal login, EWS polling, the update check and the
 * update download. Each server call has a success callback taking the BaseEntity and a finish
 * callback; login and polling also receive failure text.
 */
package jcrj.current.ews.mvp.view;

import java.io.File;

import jcrj.current.ews.entity.BaseEntity;
import jcrj.current.ews.entity.EWSRefresh.EWSRefreshResponse;
import jcrj.current.ews.entity.UpdateEntity;
import jcrj.current.ews.mvp.BaseView;

public interface MainView extends BaseView {

    // 终端登入
    void LoginTerminalCallback(BaseEntity<Object> response);

    void LoginTerminalFinishCallback();

    void LoginTerminalFail(String message);

    // EWS 轮询
    void EWSRefreshCallback(BaseEntity<EWSRefreshResponse> response);

    void EWSRefreshFinishCallback();

    void EWSRefreshFail(String message);

    // 版本检测
    void CheckUpdateCallback(BaseEntity<UpdateEntity> response);

    void CheckUpdateFinishCallback();

    // 下载进度
    void DownloadProgress(int progress);

    // 下载进度失败
    void DownloadProgressFail(String msg);

    // 下载完成安装
    void InstallApk(File file);
}
