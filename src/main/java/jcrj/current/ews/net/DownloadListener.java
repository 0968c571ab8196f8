/*
 * Receives download progress through the response body that wraps the download.
 */
package jcrj.current.ews.net;

public interface DownloadListener {
    void onProgress(int progress);
}
