/*
 * Gson fills status by field reflection; there is no setter, so only parsing sets it.
 */
package com.teldalin.code.bean;

/**
 * oss 上传回调的服务端返回：{"status":"OK"} 为成功
 */
public class StandardBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
