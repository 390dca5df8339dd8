/*
 * Models the login response, whose string payload is read through getData.
 */
package com.briverex.guizhou.rider.bean;

import com.zhy.http.okhttp.utils.ApiResult;

/**
 * 登录返回：data 为骑手id
 */
public class LoginBean extends ApiResult<String> {

    public String getData() {
        return data;
    }
}
