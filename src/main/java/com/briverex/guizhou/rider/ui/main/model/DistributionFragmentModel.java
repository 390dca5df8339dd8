/*
 * Builds the two signed form-POST requests a delivery order list needs: a paged order query and an
 * order state update. Each method creates an ApiEncryptionUtil from the request's ids, sends its
 * secret as the "secret" header and its sign as the "sign" form field beside the plain parameters,
 * and returns the built but unexecuted RequestCall for the presenter to run.
 */
package com.briverex.guizhou.rider.ui.main.model;

import com.teldalin.code.http.utils.ApiEncryptionUtil;
import com.briverex.guizhou.rider.ui.main.contract.DistributionFragmentContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class DistributionFragmentModel implements DistributionFragmentContract.DistributionFragmentModel {

    @Override
    public RequestCall postQueryHorsemanOrder(String horsemanId, String orderType, String latitude, String longitude, int pageNum) {
        // Only horsemanId is passed to the signer; orderType, the coordinates and pageNum are not.
        ApiEncryptionUtil util = new ApiEncryptionUtil(horsemanId);
        return OkHttpUtils.post()
                .url("https://rider-api.example/takeouthorseman/queryHorsemanOrder")
                .addHeader("secret", util.secret)
                .addParams("sign", util.sign)
                .addParams("horsemanId", horsemanId)
                .addParams("orderType", orderType)
                .addParams("latitude", latitude)
                .addParams("longitude", longitude)
                .addParams("pageNum", String.valueOf(pageNum))
                .build();
    }

    @Override
    public RequestCall postUpdateOrderState(String horsemanId, String orderId, String orderType) {
        // Both ids go to the signer, horsemanId first and then orderId, while orderType is sent
        // only as a plain field.
        ApiEncryptionUtil util = new ApiEncryptionUtil(horsemanId,orderId);
        return OkHttpUtils.post()
                .url("https://rider-api.example/takeouthorseman/updateOrderState")
                .addHeader("secret", util.secret)
                .addParams("sign", util.sign)
                .addParams("horsemanId", horsemanId)
                .addParams("orderId", orderId)
                .addParams("orderType", orderType)
                .build();
    }
}
