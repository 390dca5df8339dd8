/*
 * Subclasses implement all three steps: the value returned by parseNetworkResponse reaches
 * onResponse, and any exception it throws reaches onError. ApiCallBack is one such subclass; it
 * turns envelope failures into exceptions.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调：parseNetworkResponse 在后台线程解析响应，onResponse / onError 在主线程
 */
public abstract class Callback<T> {

    /**
     * 解析响应，抛出的异常交给 onError
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
