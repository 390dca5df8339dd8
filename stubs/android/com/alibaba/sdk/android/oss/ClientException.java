/*
 * Stand-in for the Aliyun OSS SDK (object store): a failure on this side of the upload, such as no
 * valid token, an unreadable file or a network error.
 */
package com.alibaba.sdk.android.oss;

/**
 * 本地异常
 */
public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
