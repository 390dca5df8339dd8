/*
 * Generic envelope that Gson fills from a JSON object with code, message and data keys. Each
 * @SerializedName pins the JSON key, and T fixes the payload type.
 */
package com.zhy.http.okhttp.utils;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器的返回对象结构 如果一般{}的对象时可以定义为Object
 * 如果是[]数组时定义为List<XXX>
 * 这里只作参考
 */

public class ApiResult<T> {
    @SerializedName("code")
    public String code;                         //返回代码
    @SerializedName("message")
    public String message;                      //成功或者失败信息
    @SerializedName("data")
    public T data;                              //返回当前对象
}
