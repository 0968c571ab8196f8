/*
 * An OkHttp interceptor that writes each call to LogCat before and after it runs.
 */
package jcrj.current.ews.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request with its body, and each response with its code and body.
 */
public class LogHttpCat implements Interceptor {
    /**
     * At most 64 KiB of each response body is read for the log.
     */
    private static final long MAX_BODY = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String body = "";
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            // The body is written into a separate buffer, so it is copied for the log while the
            // request still goes out with its own body.
            request.body().writeTo(buffer);
            body = buffer.readUtf8();
        }
        LogCat.e("--> " + request.method() + " " + request.url() + " " + body);
        Response response = chain.proceed(request);
        // peekBody reads a copy, so the caller can still consume the full response body.
        LogCat.e("<-- " + response.code() + " " + request.url() + " " + response.peekBody(MAX_BODY).string());
        return response;
    }
}
