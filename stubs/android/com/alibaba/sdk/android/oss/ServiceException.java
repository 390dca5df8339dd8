/*
 * Stand-in for the Aliyun OSS SDK (object store): a failure answered by the service side of the
 * upload (here: the upload callback's server answering a non-2xx status).
 */
package com.alibaba.sdk.android.oss;

/**
 * 服务异常
 */
public class ServiceException extends Exception {

    private final int statusCode;
    private final String errorCode;
    private final String requestId;
    private final String hostId;
    private final String rawMessage;

    public ServiceException(int statusCode, String message, String errorCode, String requestId, String hostId, String rawMessage) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    /**
     * HTTP status of the answer.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Id of the upload that failed.
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * Host of the store the upload was meant for.
     */
    public String getHostId() {
        return hostId;
    }

    /**
     * Body of the answer.
     */
    public String getRawMessage() {
        return rawMessage;
    }
}
