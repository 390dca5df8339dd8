/*
 * Serialized to JSON as the body sent to the upload callback URL.
 */
package com.teldalin.code.oss;

/**
 * oss 上传回调参数
 */
public class CallbackBodyParams {

    public String filePath;
    public String fileName;
    public String type;
    public String horsemanId;

}
