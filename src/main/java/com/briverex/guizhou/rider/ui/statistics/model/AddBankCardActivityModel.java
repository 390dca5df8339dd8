/*
 * Builds the two signed form POST requests used to add a bank card. Each method creates an
 * ApiEncryptionUtil from one input value, puts its secret in a header and its sign among the form
 * parameters, and returns the built RequestCall without sending it, so the caller must execute it.
 */
package com.briverex.guizhou.rider.ui.statistics.model;

import com.teldalin.code.http.utils.ApiEncryptionUtil;
import com.briverex.guizhou.rider.ui.statistics.contract.AddBankCardActivityContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class AddBankCardActivityModel implements AddBankCardActivityContract.AddBankCardActivityModel {

    @Override
    public RequestCall postGetBankVerificationCode(String phone) {
        // The code request is signed from the phone number, not from a horsemanId as the other
        // requests are.
        ApiEncryptionUtil apiEncryptionUtil = new ApiEncryptionUtil(phone);
        return  OkHttpUtils.post()
                .url("https://rider-api.example/QianGuizhou/takeouthorseman/getBankVerificationCode")
                .addHeader("secret", apiEncryptionUtil.secret)
                .addParams("sign", apiEncryptionUtil.sign)
                .addParams("phone",phone)
                .build();
    }

    @Override
    public RequestCall postCreateBankCard(String horsemanId, String bankCardNo, String accountName, String mobilePhone, String certNo, String identifyingCode) {
        // Only horsemanId feeds the signing values, while the card number, name, phone, certNo and
        // code go as plain parameters beside it.
        ApiEncryptionUtil apiEncryptionUtil = new ApiEncryptionUtil(horsemanId);
        return  OkHttpUtils.post()
                .url("https://rider-api.example/QianGuizhou/takeouthorseman/createBankCard")
                .addHeader("secret", apiEncryptionUtil.secret)
                .addParams("sign", apiEncryptionUtil.sign)
                .addParams("horsemanId",horsemanId)
                .addParams("bankCardNo",bankCardNo)
                .addParams("accountName",accountName)
                .addParams("mobilePhone",mobilePhone)
                .addParams("certNo",certNo)
                .addParams("identifyingCode",identifyingCode)
                .build();
    }
}
