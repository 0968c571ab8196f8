/*
 * View callbacks for an update download: progress, failure text, and the finished file to install.
 */
package jcrj.current.ews.mvp.view;

import java.io.File;

import jcrj.current.ews.mvp.BaseView;

public interface SettingView extends BaseView {
    // 下载进度
    void DownloadProgress(int progress);

    // 下载完成安装
    void InstallApk(File file);

    // 下载进度失败
    void DownloadProgressFail(String msg);
}
