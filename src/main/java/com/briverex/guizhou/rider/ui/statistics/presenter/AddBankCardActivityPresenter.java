/*
 * Backs the add-bank-card screen with two requests, one for a verification code and one to create
 * the card. Each method shows the view's loading animation first, then runs the model's request
 * with an ApiCallBack. The callback clears the loading state and reports the outcome to the view.
 * hasSend decides whether the view hears about the code request at all.
 */
package com.briverex.guizhou.rider.ui.statistics.presenter;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.CommonBean;
import com.briverex.guizhou.rider.ui.statistics.contract.AddBankCardActivityContract;

import okhttp3.Call;

public class AddBankCardActivityPresenter extends AddBankCardActivityContract.AddBankCardActivityPresenter {
    @Override
    public void getGetBankVerificationCode(final String phone,final boolean hasSend) {
        mView.showAnimationLoading();
        mModel.postGetBankVerificationCode(phone).execute(new ApiCallBack<CommonBean>(mContext) {
            @Override
            public void onResponse(CommonBean response, String message, int id) {
                mView.stopLoading();
                // When hasSend is true, a successful code request only stops loading. When it is
                // false, the view also gets upDateBtnSeconds(true).
                if (!hasSend)
                    mView.upDateBtnSeconds(true);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The base error handling runs first, then the loading indicator is cleared and a
                // first request tells the view false.
                super.onError(call, e, id);
                mView.stopLoading();
                if (!hasSend)
                    mView.upDateBtnSeconds(false);
            }
        });

    }

    @Override
    public void getCreateBankCard(String horsemanId, String bankCardNo, String accountName, String mobilePhone, String certNo, String identifyingCode) {
        mView.showAnimationLoading();
        mModel.postCreateBankCard(horsemanId, bankCardNo,accountName,mobilePhone,certNo,identifyingCode).execute(new ApiCallBack<CommonBean>(mContext) {
            @Override
            public void onResponse(CommonBean response, String message, int id) {
                // The view receives the message string handed to onResponse, not the CommonBean
                // body. Loading stops only after the view has it.
                mView.setCreateBankCard(message);
                mView.stopLoading();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the base ApiCallBack handling runs before loading stops.
                // setCreateBankCard is not called, so the view gets no message.
                super.onError(call, e, id);
                mView.stopLoading();
            }
        });
    }
}
