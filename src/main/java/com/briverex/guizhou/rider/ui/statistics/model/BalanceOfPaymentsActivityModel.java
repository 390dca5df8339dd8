/*
 * Builds the signed POST request for one page of the turnover list. It signs with the horsemanId,
 * sends the secret as a header and the sign as a form parameter, and returns the RequestCall
 * without executing it.
 */
package com.briverex.guizhou.rider.ui.statistics.model;

import com.teldalin.code.http.utils.ApiEncryptionUtil;
import com.briverex.guizhou.rider.ui.statistics.contract.BalanceOfPaymentsActivityContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class BalanceOfPaymentsActivityModel implements BalanceOfPaymentsActivityContract.BalanceOfPaymentsActivityModel {

    @Override
    public RequestCall postQueryTurnoverList(String horsemanId, int pageNum) {
        ApiEncryptionUtil apiEncryptionUtil = new ApiEncryptionUtil(horsemanId);
        // pageNum is sent as its decimal string, so 2 becomes "2", because form parameters are
        // strings.
        return  OkHttpUtils.post()
                .url("https://rider-api.example/QianGuizhou/takeouthorseman/queryTurnoverList")
                .addHeader("secret", apiEncryptionUtil.secret)
                .addParams("sign", apiEncryptionUtil.sign)
                .addParams("horsemanId",horsemanId)
                .addParams("pageNum", String.valueOf(pageNum))
                .build();
    }
}
