/*
 * Builds the signed POST request for one page of a rider's history orders and returns it unsent,
 * leaving execution and callbacks to the caller.
 */
package com.briverex.guizhou.rider.ui.order.model;

import com.teldalin.code.http.utils.ApiEncryptionUtil;
import com.briverex.guizhou.rider.ui.order.contract.HistoryOrderListFragmentContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class HistoryOrderListFragmentModel implements HistoryOrderListFragmentContract.HistoryOrderListFragmentModel {

    @Override
    public RequestCall postQueryHistoryOrder(String horsemanId, String orderType, int pageNum) {
        // The signer is built from horsemanId alone. Its secret goes in a header and its sign goes
        // in as a form parameter beside the plain values, with pageNum sent as a decimal string.
        ApiEncryptionUtil apiEncryptionUtil = new ApiEncryptionUtil(horsemanId);
        return OkHttpUtils.post()
                .url("https://rider-api.example/QianGuizhou/takeouthorseman/queryHistoryOrder")
                .addHeader("secret", apiEncryptionUtil.secret)
                .addParams("sign", apiEncryptionUtil.sign)
                .addParams("horsemanId", horsemanId)
                .addParams("orderType", orderType)
                .addParams("pageNum", String.valueOf(pageNum))
                .build();
    }
}
