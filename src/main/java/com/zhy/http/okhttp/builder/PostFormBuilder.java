/*
 * Collects a URL, headers and form params, then build turns them into a POST Request wrapped in a
 * RequestCall. LinkedHashMap keeps insertion order, and a repeated key keeps its first position
 * but takes the latest value: addParams("a","1") then addParams("a","2") sends a=2 once.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 表单 POST 请求构建：url、请求头、表单参数
 */
public class PostFormBuilder {
    private String mUrl;
    private final Map<String, String> mHeaders = new LinkedHashMap<>();
    private final Map<String, String> mParams = new LinkedHashMap<>();

    public PostFormBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public PostFormBuilder addHeader(String key, String value) {
        mHeaders.put(key, value);
        return this;
    }

    public PostFormBuilder addParams(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * 生成请求，execute 之前不会发送
     */
    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            // Fields are encoded in the order they were first added.
            body.add(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(mUrl).post(body.build());
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            // Each stored header is added once; any duplicate key has already been collapsed by
            // the map.
            request.addHeader(header.getKey(), header.getValue());
        }
        return new RequestCall(request.build());
    }
}
