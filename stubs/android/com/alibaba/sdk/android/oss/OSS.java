/*
 * Stand-in for the Aliyun OSS SDK (object store): the client interface, with the one call the
 * project makes.
 */
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * OSS 客户端
 */
public interface OSS {

    /**
     * Uploads in the background; the result goes to completedCallback, on a background thread.
     */
    void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> completedCallback);
}
