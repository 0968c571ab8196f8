/*
 * Retrofit endpoint that fetches any absolute URL; @Streaming leaves the body unbuffered, so it is
 * read as it arrives.
 */
package jcrj.current.ews.net.api;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApiCenter {
    /**
     * 下载文件
     */
    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);

}
