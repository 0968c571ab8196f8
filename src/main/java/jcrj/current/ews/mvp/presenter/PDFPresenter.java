/*
 * Fetches PDFs into Constant.LocalPDFPath and names each local file after the last segment of its
 * URL. DownloadPDF rejects an empty URL, returns a file that is already on disk, or downloads with
 * progress sent to PDFView. downloadFile always downloads through ApiCenter, with no progress
 * listener and no existence check. DownloadPDFFinishCallback is called only on the empty-URL and
 * already-on-disk paths, because the download callbacks leave onFinish empty.
 */
package jcrj.current.ews.mvp.presenter;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;

import java.io.File;

import jcrj.current.ews.mvp.BasePresenter;
import jcrj.current.ews.mvp.view.PDFView;
import jcrj.current.ews.net.ApiUpdateCallback;
import jcrj.current.ews.net.DownloadListener;
import jcrj.current.ews.net.api.ApiCenter;
import jcrj.current.ews.net.api.DownloadApiCenter;
import jcrj.current.ews.utils.Constant;

public class PDFPresenter extends BasePresenter<PDFView> {
    public PDFPresenter(PDFView view) {
        attachView(view);
    }

    public void DownloadPDF(final String Url) {
        // ObjectUtils.isEmpty covers both null and "". Returning here keeps substring from running
        // on a null URL.
        if (ObjectUtils.isEmpty(Url)) {
            mvpView.DownloadPDFFailCallback("PDF地址为空", Url);
            mvpView.DownloadPDFFinishCallback();
            return;
        }
        // Takes the text after the last '/', e.g. ".../docs/a.pdf" gives "a.pdf". With no '/', the
        // index is -1 and the whole URL is used. Different URLs that end in the same name share
        // one local file.
        String fileName = Url.substring(Url.lastIndexOf('/') + 1);
        // The path is built by plain concatenation, so LocalPDFPath must end with a separator.
        String path = Constant.LocalPDFPath + fileName;

        final File file = new File(path);
        if (FileUtils.isFileExists(file)) {
            mvpView.DownloadPDFCallback(file);
            mvpView.DownloadPDFFinishCallback();
        } else {
            final DownloadListener listener = progress -> mvpView.DownloadPDFProgress(progress);
            addDownloadSubscription(file, apiClient.getDownloadService(DownloadApiCenter.class, listener)
                    .downloadFile(Url), new ApiUpdateCallback(mvpView) {
                @Override
                public void onSuccess(Object model) {
                    mvpView.DownloadPDFCallback(file);
                }

                @Override
                public void onFailure(String msg) {
                    mvpView.DownloadPDFFailCallback(msg, Url);
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    public void downloadFile(final String Url) {
        // There is no empty check here, so a null Url throws NullPointerException at substring.
        final File file = new File(Constant.LocalPDFPath + Url.substring(Url.lastIndexOf('/') + 1));
        addDownloadSubscription(file, apiClient.getService(ApiCenter.class)
                .downloadFile(Url), new ApiUpdateCallback(mvpView) {
            @Override
            public void onSuccess(Object model) {
                mvpView.DownloadPDFCallback(file);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.DownloadPDFFailCallback(msg, Url);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
