/*
 * Submits a rider's identity card name and number through the model, then passes the server's
 * message to the view. Loading starts before the call and stops in both callbacks, and the error
 * path first runs the base callback's own handling.
 */
package com.briverex.guizhou.rider.ui.certified.presenter;

import com.teldalin.code.http.callback.ApiCallBack;
import com.briverex.guizhou.rider.bean.CommonBean;
import com.briverex.guizhou.rider.ui.certified.contract.IdentityCertifiedActivityContract;

import okhttp3.Call;

/**
 * 功能描述：身份认证
 */

public class IdentityCertifiedActivityPresenter extends IdentityCertifiedActivityContract.IdentityCertifiedActivityPresenter {
    @Override
    public void getFHorsemanIdentitycard(String horsemanId, String identitycardName, String identitycardNo) {

        mView.showAnimationLoading();
        mModel.postFHorsemanIdentitycard(horsemanId, identitycardName, identitycardNo).execute(new ApiCallBack<CommonBean>(mContext) {
            @Override
            public void onResponse(CommonBean data, String message, int id) {
                // The CommonBean payload is never read; only the message reaches the view.
                mView.setFHorsemanIdentitycard(message);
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
