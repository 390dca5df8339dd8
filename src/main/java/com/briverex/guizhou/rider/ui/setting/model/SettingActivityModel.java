/*
 * Builds the request that tells the server a rider has quit. The request is created but not sent;
 * the caller runs it and handles the response. The rider id is used for the request body and also
 * to derive the signing values added to it.
 */
package com.briverex.guizhou.rider.ui.setting.model;

import com.teldalin.code.http.utils.ApiEncryptionUtil;
import com.briverex.guizhou.rider.ui.setting.contract.SettingActivityContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class SettingActivityModel implements SettingActivityContract.SettingActivityModel {

    @Override
    public RequestCall postSaveQuitHorse(String horsemanId) {
        // The secret header and sign parameter both come from this object, which is built from the
        // rider id, so they match the id sent in the request.
        ApiEncryptionUtil util = new ApiEncryptionUtil(horsemanId);
        return OkHttpUtils.post().url("https://rider-api.example/QianGuizhou/takeouthorseman/saveQuitHorse").addHeader("secret", util.secret)
                .addParams("sign", util.sign)
                .addParams("horsemanId", horsemanId)
                .build();

    }
}
