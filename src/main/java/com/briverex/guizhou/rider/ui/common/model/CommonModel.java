/*
 * Builds the bank-type lookup request: an ApiEncryptionUtil made from the card number supplies a
 * secret header and a sign parameter, which are sent with the card number in a POST.
 */
package com.briverex.guizhou.rider.ui.common.model;

import com.teldalin.code.http.utils.ApiEncryptionUtil;
import com.briverex.guizhou.rider.ui.common.contract.CommonContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class CommonModel implements CommonContract.CommonModel {

    @Override
    public RequestCall postQueryBankType(String bankCardNo) {
        // Created on each call, so every request carries values computed for this card number.
        ApiEncryptionUtil apiEncryption = new ApiEncryptionUtil(bankCardNo);
        return OkHttpUtils.post()
                .url("https://api.example/QianGuizhou/takeouthorseman/queryBankType")
                .addHeader("secret", apiEncryption.secret)
                .addParams("sign", apiEncryption.sign)
                .addParams("bankCardNo", bankCardNo) //参数
                .build();
    }

}
