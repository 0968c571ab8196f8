package jcrj.current.ews.mvp.view;

import java.io.File;

import jcrj.current.ews.mvp.BaseView;

public interface PDFView extends BaseView {

    // 下载PDF数据

    void DownloadPDFCallback(File file);

    /**
     * Unlike the other failure callbacks, this one receives the PDF's address with the message.
     */
    void DownloadPDFFailCallback(String message, String url);

    void DownloadPDFFinishCallback();

    // 下载进度
    void DownloadPDFProgress(int progress);
}
