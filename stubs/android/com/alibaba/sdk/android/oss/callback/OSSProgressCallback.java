/*
 * Stand-in for the Aliyun OSS SDK (object store): the progress callback of an upload, called on a
 * background thread.
 */
package com.alibaba.sdk.android.oss.callback;

/**
 * 进度回调
 */
public interface OSSProgressCallback<T> {
    void onProgress(T request, long currentSize, long totalSize);
}
