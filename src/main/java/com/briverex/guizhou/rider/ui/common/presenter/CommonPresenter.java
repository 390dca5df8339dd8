/*
 * Runs the bank-type lookup for the view: it shows a loading animation, executes the model's
 * request, and reports through setQueryBankType on both success and failure, closing the loader
 * either way.
 */
package com.briverex.guizhou.rider.ui.common.presenter;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.QueryBankTypeBean;
import com.briverex.guizhou.rider.ui.common.contract.CommonContract;

import okhttp3.Call;

/**
 * 中间层 控制View与Model层交互
 * V/M层的控制/回调，以及数据的处理
 *
 */

public class CommonPresenter extends CommonContract.CommonPresenter {

    @Override
    public void getQueryBankType(final String bankCardNo) { //获取银行信息
        mView.showAnimationLoading();
        mModel
                .postQueryBankType(bankCardNo)
                .execute(
                        new ApiCallBack<QueryBankTypeBean>(mContext) {
                            @Override
                            public void onResponse(QueryBankTypeBean response, String msg, int id) {
                                mView.setQueryBankType(response);
                                mView.stopLoading();
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Lets ApiCallBack do its own error handling first, then passes
                                // null to the view so it can tell a failure apart from a result.
                                super.onError(call, e, id);
                                mView.setQueryBankType(null);
                                mView.stopLoading();
                            }
                        });
    }

}
