/*
 * OkHttp interceptor that writes each request's method, URL, headers and, for form bodies, every
 * name=value pair to the Android debug log under the given tag, then passes the request on. When
 * showResponse is set, it also logs the status code, the URL and at most MAX_LOG_BYTES of the
 * response body.
 */
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印请求（方法、url、请求头、表单参数），showResponse 为 true 时再打印响应
 */
public class LoggerInterceptor implements Interceptor {
    /**
     * 最多打印的响应字节数
     */
    private static final long MAX_LOG_BYTES = 1024 * 1024;

    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        StringBuilder sb = new StringBuilder();
        sb.append(request.method()).append(' ').append(request.url()).append('\n').append(request.headers());
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            for (int i = 0; i < body.size(); i++) {
                sb.append(body.name(i)).append('=').append(body.value(i)).append('\n');
            }
        }
        Log.d(tag, sb.toString());
        // The request is logged before proceed, so it still appears when the call then fails with
        // an IOException.
        Response response = chain.proceed(request);
        if (showResponse) {
            // peekBody copies up to MAX_LOG_BYTES into its own buffer, so the body is left unread
            // for the caller; a longer body is logged cut short.
            Log.d(tag, response.code() + " " + request.url() + "\n" + response.peekBody(MAX_LOG_BYTES).string());
        }
        return response;
    }
}
