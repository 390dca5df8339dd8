/*
 * Stand-in for the Aliyun OSS SDK (object store): the result of an upload.
 */
package com.alibaba.sdk.android.oss.model;

/**
 * 上传结果
 */
public class PutObjectResult {

    private final String serverCallbackReturnBody;

    public PutObjectResult(String serverCallbackReturnBody) {
        this.serverCallbackReturnBody = serverCallbackReturnBody;
    }

    /**
     * Body of the upload callback's answer, null when the request had no callbackUrl.
     */
    public String getServerCallbackReturnBody() {
        return serverCallbackReturnBody;
    }
}
