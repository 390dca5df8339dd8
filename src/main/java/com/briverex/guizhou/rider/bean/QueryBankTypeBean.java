/*
 * Models the bank card type lookup response and exposes its string payload through getData.
 */
package com.briverex.guizhou.rider.bean;

import com.zhy.http.okhttp.utils.ApiResult;

/**
 * 银行卡类型查询返回：data 为银行卡类型名称
 */
public class QueryBankTypeBean extends ApiResult<String> {

    public String getData() {
        return data;
    }
}
