/*
 * Builds the signed POST request that submits a withdrawal of postalCash to bankId for a
 * horsemanId, and returns it without executing it.
 */
package com.briverex.guizhou.rider.ui.statistics.model;

import com.teldalin.code.http.utils.ApiEncryptionUtil;
import com.briverex.guizhou.rider.ui.statistics.contract.WithdrawalsActivityContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class WithdrawalsActivityModel implements WithdrawalsActivityContract.WithdrawalsActivityModel {

    @Override
    public RequestCall postSavePostal(String horsemanId, String bankId, String postalCash) {
        // Only horsemanId is signed, and bankId and postalCash follow it as plain form parameters,
        // with postalCash passed through exactly as given.
        ApiEncryptionUtil apiEncryptionUtil = new ApiEncryptionUtil(horsemanId);
        return  OkHttpUtils.post()
                .url("https://rider-api.example/QianGuizhou/takeouthorseman/savePostal")
                .addHeader("secret", apiEncryptionUtil.secret)
                .addParams("sign", apiEncryptionUtil.sign)
                .addParams("horsemanId",horsemanId)
                .addParams("bankId",bankId)
                .addParams("postalCash",postalCash)
                .build();
    }
}
