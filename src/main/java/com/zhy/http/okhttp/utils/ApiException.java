/*
 * Checked exception for server API errors. The message constructor passes its text to Exception.
 */
package com.zhy.http.okhttp.utils;

/**
 * 服务器接口异常信息
 */

public class ApiException extends Exception {

    public ApiException() {
    }

    public ApiException(String msg) {
        super(msg);
    }
}
