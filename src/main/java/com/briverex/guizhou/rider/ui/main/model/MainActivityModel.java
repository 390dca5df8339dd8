/*
 * Builds the signed form-POST requests behind the main screen: profile lookup, order counts near a
 * location, switching operating status, quitting, uploading coordinates and reading identity-card
 * state. Every method follows one pattern. It constructs an ApiEncryptionUtil from horsemanId
 * alone, puts its secret in the "secret" header and its sign in the "sign" form field, adds the
 * call's own fields, and returns the RequestCall without executing it. A fresh signer is built per
 * call, so no state is shared between requests.
 */
package com.briverex.guizhou.rider.ui.main.model;

import com.teldalin.code.http.utils.ApiEncryptionUtil;
import com.briverex.guizhou.rider.ui.main.contract.MainActivityContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class MainActivityModel implements MainActivityContract.MainActivityModel {

    @Override
    public RequestCall postQueryHorseMan(String horsemanId) {
        // Each endpoint in this class repeats this per-call signer setup, so a change to how
        // requests are signed must be made in every method.
        ApiEncryptionUtil util = new ApiEncryptionUtil(horsemanId);
        return OkHttpUtils.post()
                .url("https://rider-api.example/takeouthorseman/queryHorseMan")
                .addHeader("secret", util.secret)
                .addParams("sign", util.sign)
                .addParams("horsemanId", horsemanId)
                .build();
    }

    @Override
    public RequestCall postQueryHorsemanOrderNum(String horsemanId, String latitude, String longitude) {
        ApiEncryptionUtil util = new ApiEncryptionUtil(horsemanId);
        // Parameter order here is latitude then longitude; the presenter's
        // getQueryHorsemanOrderNum takes them the other way round and swaps them when calling
        // this.
        return OkHttpUtils.post()
                .url("https://rider-api.example/takeouthorseman/queryHorsemanOrderNum")
                .addHeader("secret", util.secret)
                .addParams("sign", util.sign)
                .addParams("horsemanId", horsemanId)
                .addParams("latitude", latitude)
                .addParams("longitude", longitude)
                .build();
    }

    @Override
    public RequestCall postUpdateOperatingStatus(String horsemanId, String operatingStatus) {
        ApiEncryptionUtil util = new ApiEncryptionUtil(horsemanId);
        return OkHttpUtils.post()
                .url("https://rider-api.example/takeouthorseman/updateOperatingStatus")
                .addHeader("secret", util.secret)
                .addParams("sign", util.sign)
                .addParams("horsemanId", horsemanId)
                .addParams("operatingStatus", operatingStatus)
                .build();
    }

    @Override
    public RequestCall postSaveQuitHorse(String horsemanId) {
        ApiEncryptionUtil util = new ApiEncryptionUtil(horsemanId);
        return OkHttpUtils.post()
                .url("https://rider-api.example/takeouthorseman/saveQuitHorse")
                .addHeader("secret", util.secret)
                .addParams("sign", util.sign)
                .addParams("horsemanId", horsemanId)
                .build();
    }

    @Override
    public RequestCall postSaveHorsemanCoordinate(String horsemanId, String longitude, String latitude) {
        // Unlike the order-count query, this method takes longitude before latitude, so callers
        // must match each signature by name rather than by position.
        ApiEncryptionUtil util = new ApiEncryptionUtil(horsemanId);
        return OkHttpUtils.post()
                .url("https://rider-api.example/takeouthorseman/saveHorsemanCoordinate")
                .addHeader("secret", util.secret)
                .addParams("sign", util.sign)
                .addParams("horsemanId", horsemanId)
                .addParams("longitude", longitude)
                .addParams("latitude", latitude)
                .build();
    }

    @Override
    public RequestCall postIdentitycardState(String horsemanId) {
        ApiEncryptionUtil util = new ApiEncryptionUtil(horsemanId);
        return OkHttpUtils.post()
                .url("https://rider-api.example/takeouthorseman/identitycardState")
                .addHeader("secret", util.secret)
                .addParams("sign", util.sign)
                .addParams("horsemanId", horsemanId)
                .build();
    }
}
