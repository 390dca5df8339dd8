/*
 * Stand-in for the Aliyun OSS SDK (object store): the result callback of an asynchronous call,
 * called on a background thread.
 */
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

/**
 * 完成回调
 */
public interface OSSCompletedCallback<T1, T2> {

    void onSuccess(T1 request, T2 result);

    /**
     * Exactly one of the two exceptions is set.
     */
    void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
