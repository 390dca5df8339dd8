/*
 * Builds the signed POST request that sends a rider's health-certificate details as form
 * parameters.
 */
package com.briverex.guizhou.rider.ui.certified.model;

import com.teldalin.code.http.utils.ApiEncryptionUtil;
import com.briverex.guizhou.rider.ui.certified.contract.HealthyCertifiedActivityContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * 健康认证接口实现
 */

public class HealthyCertifiedActivityModel implements HealthyCertifiedActivityContract.HealthyCertifiedActivityModel {

    @Override
    public RequestCall postFHorsemanHealthcard(String horsemanId, String healthcardName, String identitycardNo, String healthcardNo, String healthcardCompany, String healthcardDate) {
        // The ApiEncryptionUtil is constructed from horsemanId; its secret goes in a header while
        // its sign goes in the form body.
        ApiEncryptionUtil apiEncryptionUtil = new ApiEncryptionUtil(horsemanId);
        // The healthcardNo argument travels under the form key heathcardNo exactly as written, and
        // build returns a RequestCall that sends nothing until the caller executes it.
        return OkHttpUtils.post().url("https://rider.example/api/takeouthorseman/fHorsemanHealthcard")
                .addHeader("secret", apiEncryptionUtil.secret)
                .addParams("sign", apiEncryptionUtil.sign)
                .addParams("horsemanId", horsemanId)
                .addParams("healthcardName", healthcardName)
                .addParams("identitycardNo", identitycardNo)
                .addParams("heathcardNo", healthcardNo)
                .addParams("healthcardCompany", healthcardCompany)
                .addParams("healthcardDate", healthcardDate)
                .build();
    }
}
