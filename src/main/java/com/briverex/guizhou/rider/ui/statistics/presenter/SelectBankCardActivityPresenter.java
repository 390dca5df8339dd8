/*
 * Fetches the horseman's bank cards for a selection screen through the model. The same view setter
 * receives the list on success and an empty list on failure, and loading stops after each.
 */
package com.briverex.guizhou.rider.ui.statistics.presenter;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.QueryBankCardInfoListBean;
import com.briverex.guizhou.rider.ui.statistics.contract.SelectBankCardActivityContract;

import java.util.ArrayList;

import okhttp3.Call;

public class SelectBankCardActivityPresenter extends SelectBankCardActivityContract.SelectBankCardActivityPresenter {

    @Override
    public void getQueryBankCardInfoList(String horsemanId) {
        // Loading is shown before the request, and each callback below ends it with stopLoading.
        mView.showAnimationLoading();
        mModel.postQueryBankCardInfoList(horsemanId).execute(new ApiCallBack<QueryBankCardInfoListBean>(mContext) {
            @Override
            public void onResponse(QueryBankCardInfoListBean response, String message, int id) {
                // getData is handed to the view unchanged, with no null check or filtering.
                mView.setQueryBankCardInfoList(response.getData());
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the view gets an empty list instead of null. The base onError is not
                // called.
                mView.setQueryBankCardInfoList(new ArrayList<QueryBankCardInfoListBean.DataBean>());
                mView.stopLoading();
            }
        });
    }
}
