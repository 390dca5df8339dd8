package com.briverex.guizhou.rider.bean;

import com.zhy.http.okhttp.utils.ApiResult;

/**
 * 通用返回对象：只用到 code 和 message，data 为空或字符串
 */
public class CommonBean extends ApiResult<String> {
}
