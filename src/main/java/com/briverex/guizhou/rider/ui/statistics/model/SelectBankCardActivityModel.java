/*
 * Builds the signed POST request for a horsemanId's bank cards used when picking a card. It
 * targets the same endpoint path, with the same parameters, as the bank-card listing model.
 */
package com.briverex.guizhou.rider.ui.statistics.model;

import com.teldalin.code.http.utils.ApiEncryptionUtil;
import com.briverex.guizhou.rider.ui.statistics.contract.SelectBankCardActivityContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class SelectBankCardActivityModel implements SelectBankCardActivityContract.SelectBankCardActivityModel {

    @Override
    public RequestCall postQueryBankCardInfoList(String horsemanId) {
        // The horsemanId is the signing input and the only form parameter besides the sign.
        ApiEncryptionUtil apiEncryptionUtil = new ApiEncryptionUtil(horsemanId);
        return  OkHttpUtils.post()
                .url("https://rider-api.example/QianGuizhou/takeouthorseman/queryBankCardInfoList")
                .addHeader("secret", apiEncryptionUtil.secret)
                .addParams("sign", apiEncryptionUtil.sign)
                .addParams("horsemanId",horsemanId)
                .build();
    }
}
