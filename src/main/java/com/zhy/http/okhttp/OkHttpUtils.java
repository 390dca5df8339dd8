/*
 * A static holder for the one OkHttpClient set by initClient; getOkHttpClient returns null until
 * initClient runs. post starts a new, independent form builder on each call.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * 网络请求入口：保存应用初始化时配置的 OkHttpClient
 */
public class OkHttpUtils {
    private static OkHttpClient sOkHttpClient;

    /**
     * 设置所有请求共用的 OkHttpClient
     */
    public static void initClient(OkHttpClient okHttpClient) {
        sOkHttpClient = okHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        return sOkHttpClient;
    }

    /**
     * 表单 POST 请求
     */
    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
