/*
 * Builds the three signed POST requests for the order-detail screen: fetching an order with the
 * rider's position, grabbing an order, and changing an order's state. Each method creates an
 * ApiEncryptionUtil, puts its secret in a header and its sign among the form parameters, and adds
 * the plain values. It then returns the RequestCall unsent for the caller to execute. No state is
 * kept between calls.
 */
package com.briverex.guizhou.rider.ui.order.model;

import com.teldalin.code.http.utils.ApiEncryptionUtil;
import com.briverex.guizhou.rider.ui.order.contract.OrderDetailContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class OrderDetailModel implements OrderDetailContract.OrderDetailModel {

    @Override
    public RequestCall postQueryOrderMsg(String horsemanId, String orderId, String latitude, String longitude) {
        // Only this request signs with both horsemanId and orderId; the other two sign with
        // horsemanId alone.
        ApiEncryptionUtil apiEncryptionUtil = new ApiEncryptionUtil(horsemanId, orderId);
        return OkHttpUtils.post()
                .url("https://rider-api.example/QianGuizhou/takeouthorseman/queryOrderMsg")
                .addHeader("secret", apiEncryptionUtil.secret)
                .addParams("sign", apiEncryptionUtil.sign)
                .addParams("horsemanId", horsemanId)
                .addParams("orderId", orderId)
                .addParams("latitude", latitude)
                .addParams("longitude", longitude)
                .build();
    }

    @Override
    public RequestCall postUpdateOrderState(String horsemanId, String orderId, String orderState) {
        ApiEncryptionUtil apiEncryptionUtil = new ApiEncryptionUtil(horsemanId);
        // The orderState argument is sent under the form name orderType.
        return OkHttpUtils.post()
                .url("https://rider-api.example/QianGuizhou/takeouthorseman/updateOrderState")
                .addHeader("secret", apiEncryptionUtil.secret)
                .addParams("sign", apiEncryptionUtil.sign)
                .addParams("horsemanId", horsemanId)
                .addParams("orderId", orderId)
                .addParams("orderType", orderState)
                .build();
    }

    @Override
    public RequestCall postSnatchingOrder(String horsemanId, String orderId) {
        // Signs with horsemanId only, like the state update.
        ApiEncryptionUtil apiEncryptionUtil = new ApiEncryptionUtil(horsemanId);
        return OkHttpUtils.post()
                .url("https://rider-api.example/QianGuizhou/takeouthorseman/snatchingOrder")
                .addHeader("secret", apiEncryptionUtil.secret)
                .addParams("sign", apiEncryptionUtil.sign)
                .addParams("horsemanId", horsemanId)
                .addParams("orderId", orderId)
                .build();
    }
}
