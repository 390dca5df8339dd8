/*
 * Builds the signed POST request that sends a rider's identity-card name and number.
 */
package com.briverex.guizhou.rider.ui.certified.model;

import com.teldalin.code.http.utils.ApiEncryptionUtil;
import com.briverex.guizhou.rider.ui.certified.contract.IdentityCertifiedActivityContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class IdentityCertifiedActivityModel implements IdentityCertifiedActivityContract.IdentityCertifiedActivityModel {
    @Override
    public RequestCall postFHorsemanIdentitycard(String horsemanId, String identitycardName, String identitycardNo) {
        // secret and sign both come from an ApiEncryptionUtil built from the same horsemanId that
        // is also sent as a form parameter; the secret is a header and the sign a form field.
        ApiEncryptionUtil apiEncryptionUtil = new ApiEncryptionUtil(horsemanId);
        // Only builds the call; nothing is sent until the caller executes the returned
        // RequestCall.
        return OkHttpUtils.post().url("https://rider.example/api/takeouthorseman/fHorsemanIdentitycard")
                .addHeader("secret",apiEncryptionUtil.secret)
                .addParams("sign",apiEncryptionUtil.sign)
                .addParams("horsemanId",horsemanId)
                .addParams("identitycardName",identitycardName)
                .addParams("identitycardNo",identitycardNo)
                .build();
    }
}
