/*
 * Submits a withdrawal for a horseman to a chosen bank card. It shows the loading animation while
 * the model's request runs, then reports the server message to the view.
 */
package com.briverex.guizhou.rider.ui.statistics.presenter;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.CommonBean;
import com.briverex.guizhou.rider.ui.statistics.contract.WithdrawalsActivityContract;

import okhttp3.Call;

public class WithdrawalsActivityPresenter extends WithdrawalsActivityContract.WithdrawalsActivityPresenter {
    @Override
    public void getSavePostal(String horsemanId, String bankId, String postalCash) {
        mView.showAnimationLoading();
        // The horseman id, bank id and postalCash are all passed to the model as strings,
        // unparsed.
        mModel.postSavePostal(horsemanId, bankId,postalCash).execute(new ApiCallBack<CommonBean>(mContext) {
            @Override
            public void onResponse(CommonBean response, String message, int id) {
                // The view receives the response message. On failure only the loading indicator
                // stops.
                mView.setSavePostal(message);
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
