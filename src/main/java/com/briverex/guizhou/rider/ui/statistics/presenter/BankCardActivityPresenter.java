/*
 * Fetches a horseman's bank cards and passes them to the view, with the loading animation shown
 * for the length of the request.
 */
package com.briverex.guizhou.rider.ui.statistics.presenter;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.QueryBankCardInfoListBean;
import com.briverex.guizhou.rider.ui.statistics.contract.BankCardActivityContract;

import java.util.ArrayList;

import okhttp3.Call;

public class BankCardActivityPresenter extends BankCardActivityContract.BankCardActivityPresenter {
    @Override
    public void getQueryBankCardInfoList(String horsemanId) {
        mView.showAnimationLoading();
        mModel.postQueryBankCardInfoList(horsemanId).execute(new ApiCallBack<QueryBankCardInfoListBean>(mContext) {
            @Override
            public void onResponse(QueryBankCardInfoListBean response, String message, int id) {
                // The data list is passed straight from the response. The view must accept
                // whatever getData returns.
                mView.setQueryBankCardInfoList(response.getData());
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On error the base onError is not called. The view is given an empty list, so it
                // still clears its display, and then loading stops.
                mView.setQueryBankCardInfoList(new ArrayList<QueryBankCardInfoListBean.DataBean>());
                mView.stopLoading();
            }
        });
    }
}
