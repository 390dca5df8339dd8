/*
 * Builds two signed POST requests for the statistics screen, one for orders and one for shop cash,
 * each keyed only by horsemanId. Both follow the same pattern: an ApiEncryptionUtil made from the
 * id supplies a secret header and a sign parameter, and the built RequestCall is returned for the
 * caller to execute.
 */
package com.briverex.guizhou.rider.ui.statistics.model;

import com.teldalin.code.http.utils.ApiEncryptionUtil;
import com.briverex.guizhou.rider.ui.statistics.contract.MyStatisticsActivityContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class MyStatisticsActivityModel implements MyStatisticsActivityContract.MyStatisticsActivityModel {

    @Override
    public RequestCall postQueryMyOrder(String horsemanId) {
        ApiEncryptionUtil apiEncryptionUtil = new ApiEncryptionUtil(horsemanId);
        return  OkHttpUtils.post()
                .url("https://rider-api.example/QianGuizhou/takeouthorseman/queryMyOrder")
                .addHeader("secret", apiEncryptionUtil.secret)
                .addParams("sign", apiEncryptionUtil.sign)
                .addParams("horsemanId",horsemanId)
                .build();
    }

    @Override
    public RequestCall postQueryShopCash(String horsemanId) {
        // Only the endpoint path differs from the order query above, and the parameters are the
        // same.
        ApiEncryptionUtil apiEncryptionUtil = new ApiEncryptionUtil(horsemanId);
        return  OkHttpUtils.post()
                .url("https://rider-api.example/QianGuizhou/takeouthorseman/queryShopCash")
                .addHeader("secret", apiEncryptionUtil.secret)
                .addParams("sign", apiEncryptionUtil.sign)
                .addParams("horsemanId",horsemanId)
                .build();
    }
}
