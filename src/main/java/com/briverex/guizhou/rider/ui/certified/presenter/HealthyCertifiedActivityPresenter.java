/*
 * Submits a rider's health certificate details through the model and hands the server's reply
 * message to the view. The view's loading indicator goes up before the request and is stopped in
 * both the success and error callbacks, so a failed call does not leave it showing.
 */
package com.briverex.guizhou.rider.ui.certified.presenter;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.CommonBean;
import com.briverex.guizhou.rider.ui.certified.contract.HealthyCertifiedActivityContract;

import okhttp3.Call;

public class HealthyCertifiedActivityPresenter extends HealthyCertifiedActivityContract.HealthyCertifiedActivityPresenter {
    @Override
    public void getFHorsemanHealthcard(String horsemanId, String healthcardName, String identitycardNo, String healthcardNo, String healthcardCompany, String healthcardDate) {

        mView.showAnimationLoading();
        // All six arguments pass to the model unchanged and in the same order, and none is checked
        // here.
        mModel.postFHorsemanHealthcard(horsemanId, healthcardName, identitycardNo, healthcardNo, healthcardCompany, healthcardDate).execute(new ApiCallBack<CommonBean>(mContext) {
            @Override
            public void onResponse(CommonBean data, String message, int id) {
                mView.setFHorsemanHealthcard(message);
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
