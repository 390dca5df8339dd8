/*
 * Drives the login screen's two server calls, a verification-code request and a login, through
 * mModel and reports each result to mView. Both calls run asynchronously through ApiCallBack, so
 * each outcome arrives in that callback's onResponse or onError.
 */
package com.briverex.guizhou.rider.ui.login.presenter;

import cn.jpush.android.api.JPushInterface;

import com.teldalin.code.http.callback.ApiCallBack;
import com.teldalin.code.manager.UserManager;
import com.briverex.guizhou.rider.bean.CommonBean;
import com.briverex.guizhou.rider.bean.LoginBean;
import com.briverex.guizhou.rider.ui.login.contract.LoginActivityContract;

import okhttp3.Call;

public class LoginActivityPresenter extends LoginActivityContract.LoginActivityPresenter {
    @Override
    public void getVerificationCode(String phone, final boolean hasSend) {
        mView.showAnimationLoading();
        mModel.postVerificationCode(phone)
                .execute(new ApiCallBack<CommonBean>(mContext) {
                    @Override
                    public void onResponse(CommonBean commonBean, String msg, int id) {
                        mView.stopLoading();
                        if (!hasSend) {
                            mView.upDateBtnSeconds(true);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base ApiCallBack error handling runs first; then the loading view
                        // shown above is closed.
                        super.onError(call, e, id);
                        mView.stopLoading();
                        if (!hasSend) {
                            mView.upDateBtnSeconds(false);
                        }
                    }
                });
    }

    @Override
    public void getShopLogin(String phone, String code, final String tokenAnd) {
        mModel.postShopLogin(phone, code, tokenAnd)
                .execute(new ApiCallBack<LoginBean>(mContext) {
                    @Override
                    public void onResponse(LoginBean loginBean, String msg, int id) {
                        UserManager.getInstance().saveUserId(mContext, loginBean.getData());
                        JPushInterface.setAliasAndTags(mContext, tokenAnd, null, null);
                        mView.goToMainHome();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

}
