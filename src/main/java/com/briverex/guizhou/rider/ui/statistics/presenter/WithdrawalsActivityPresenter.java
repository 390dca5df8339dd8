package com.briverex.guizhou.rider.ui.statistics.presenter;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.CommonBean;
import com.briverex.guizhou.rider.ui.statistics.contract.WithdrawalsActivityContract;

import okhttp3.Call;

public class WithdrawalsActivityPresenter extends WithdrawalsActivityContract.WithdrawalsActivityPresenter {
    @Override
    public void getSavePostal(String shopId, String bankId, String postalCash) {
        mView.showAnimationLoading();
        mModel.postSavePostal(shopId, bankId,postalCash).execute(new ApiCallBack<CommonBean>(mContext) {
            @Override
            public void onResponse(CommonBean response, String id, int data) {
                // The view receives the callback's id string, not the response. On failure only
                // the loading indicator stops.
                mView.setSavePostal(id);
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                mView.stopLoading();
            }
        });
    }
}
