package jcrj.current.ews.net.api;

import io.reactivex.Observable;

import jcrj.current.ews.entity.BaseEntity;
import jcrj.current.ews.entity.EWSRefresh.EWSRefreshResponse;
import jcrj.current.ews.entity.LoginTerminal.LoginTerminalRequest;
import jcrj.current.ews.entity.UpdateEntity;
import jcrj.current.ews.entity.UploadEntity;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Paths are relative to the base URL set in ApiClient; downloadFile takes the file's own address.
 * Responses wrapped in BaseEntity let ApiCallback check isSuccess before calling onSuccess.
 */
public interface ApiCenter {
    // Device轮询数据
    @GET("api/services/app/EWS/EWSRefresh")
    Observable<BaseEntity<EWSRefreshResponse>> EWSRefresh();

    // 终端登入
    @POST("api/services/app/EWS/LoginTerminal")
    Observable<BaseEntity<Object>> LoginTerminal(@Body LoginTerminalRequest request);

    // 检测版本更新
    @GET("api/services/app/AppVersionDetail/CheckUpdate")
    Observable<BaseEntity<UpdateEntity>> CheckUpdate(@Query("code") String code, @Query("version") String version);

    // 上传错误日志文本
    @Multipart
    @POST("Profile/UploadCrashFile")
    Observable<BaseEntity<UploadEntity>> UploadCrashFile(@Part MultipartBody.Part part);

    /*
     * 下载文件
     */
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
