/*
 * Holds one prepared OkHttp Request and sends it asynchronously through the shared client from
 * OkHttpUtils. OkHttp calls back on a background thread. There, a status outside 2xx is turned
 * into an IOException, and the body is parsed by callback.parseNetworkResponse. The parsed result
 * or the failure is then posted to a main-looper Handler, so onResponse and onError run only on
 * the main thread.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次请求：execute 异步发送，结果在主线程回调
 */
public class RequestCall {
    /**
     * 请求 id，回调时原样带回；本项目不区分请求，固定为 0
     */
    private static final int ID = 0;

    private final Request mRequest;

    public RequestCall(Request request) {
        mRequest = request;
    }

    /**
     * 异步发送请求。响应体在后台线程由 callback 解析，
     * onResponse / onError 在主线程调用；HTTP 状态码不是 2xx 时走 onError
     */
    public <T> void execute(final Callback<T> callback) {
        // A new Handler is made on each execute and bound to the main looper, whatever thread
        // execute is called from.
        final Handler delivery = new Handler(Looper.getMainLooper());
        OkHttpUtils.getOkHttpClient().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResult(delivery, call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is : " + response.code());
                    }
                    // Parsing must happen here, before the post, because the finally block closes
                    // the response before onResponse runs on the main thread.
                    final T result = callback.parseNetworkResponse(response, ID);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                        }
                    });
                } catch (Exception e) {
                    // Parse failures and the non-2xx IOException take the same path to onError as
                    // network failures, so no parsed result is posted for them.
                    sendFailResult(delivery, call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendFailResult(Handler delivery, final Call call, final Exception e, final Callback<?> callback) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }
}
