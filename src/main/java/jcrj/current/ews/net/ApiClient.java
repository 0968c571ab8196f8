/*
 * Builds Retrofit service proxies on demand from one process-wide instance. getService uses an
 * OkHttp client with the logging interceptor. getDownloadService instead adds an interceptor that
 * wraps each response body in DownloadResponseBody, so the listener receives progress. Both paths
 * enable retry on connection failure and a 30 second connect timeout. Both use Gson conversion and
 * RxJava2 call adapters, rooted at Constant.ApiHost.
 */
package jcrj.current.ews.net;

import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import jcrj.current.ews.utils.Constant;
import jcrj.current.ews.utils.LogHttpCat;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.internal.EverythingIsNonNull;

/**
 * 服务创建类
 */
public class ApiClient {

    private static ApiClient mApiClient;

    /**
     * While this is true, getService skips the cache and builds a new OkHttp client and service on
     * every call.
     */
    private boolean alwaysCreate = true;

    private LogHttpCat logInterceptor = new LogHttpCat();

    private ApiClient() {

    }

    public static synchronized ApiClient getInstance() {
        if (null == mApiClient) {
            mApiClient = new ApiClient();
        }
        return mApiClient;
    }

    private HashMap<String, Object> mServiceMap = new HashMap<>();

    /**
     * 请求通用服务器
     */
    public <S> S getService(Class<S> serviceClass) {
        return getService(serviceClass, false, null);
    }

    /*下载服务*/
    public <S> S getDownloadService(Class<S> serviceClass, DownloadListener listener) {
        return getService(serviceClass, true, listener);
    }


    private <S> S getService(Class<S> serviceClass, boolean download, DownloadListener listener) {
        // A cached proxy is reused only for non-download requests with alwaysCreate false;
        // download services always get a new client because the listener is bound into its
        // interceptor.
        if (mServiceMap.containsKey(serviceClass.getName())
                && download == false && !alwaysCreate) {
            return (S) mServiceMap.get(serviceClass.getName());
        }
        S service = createService(serviceClass, download, listener);
        // The map is keyed by class name, so a download service replaces any cached entry for the
        // same interface.
        mServiceMap.put(serviceClass.getName(), service);
        return service;
    }


    private <S> S createService(Class<S> serviceClass, boolean download, final DownloadListener listener) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        if (download == true) {
            httpClient.addInterceptor(new Interceptor() {
                @EverythingIsNonNull
                @Override
                public Response intercept(Chain chain) throws IOException {
                    //拦截
                    Response originalResponse = chain.proceed(chain.request());
                    //包装响应体并返回
                    return originalResponse.newBuilder()
                            .body(new DownloadResponseBody(originalResponse.body(), listener))
                            .build();
                }
            });
        } else {
            // Only non-download clients log traffic; the download path does not.
            httpClient.addInterceptor(logInterceptor);
        }
        httpClient.retryOnConnectionFailure(true).connectTimeout(30, TimeUnit.SECONDS);
        return createService(serviceClass, httpClient.build());
    }

    private <S> S createService(Class<S> serviceClass, OkHttpClient client) {
        Retrofit retrofit;
        try {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.ApiHost)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        } catch (Exception e) {
            // If the builder rejects Constant.ApiHost as a base URL, a toast is shown and a fixed
            // second base URL is used instead.
            ToastUtils.showShort("域名解析错误");
            // 备用地址
            retrofit = new Retrofit.Builder()
                    .baseUrl("http://fallback.example:8001/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit.create(serviceClass);
    }


}
