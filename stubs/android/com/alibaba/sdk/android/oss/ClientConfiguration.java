/*
 * Stand-in for the Aliyun OSS SDK (object store): the client settings. The timeouts apply to the
 * upload callback request; each upload is one request on its own thread, so the concurrency and
 * retry settings are only kept.
 */
package com.alibaba.sdk.android.oss;

/**
 * 客户端配置
 */
public class ClientConfiguration {

    private int connectionTimeout = 15 * 1000;
    private int socketTimeout = 15 * 1000;
    private int maxConcurrentRequest;
    private int maxErrorRetry;

    /**
     * @param connectionTimeout milliseconds
     */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    /**
     * @param socketTimeout milliseconds
     */
    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }
}
