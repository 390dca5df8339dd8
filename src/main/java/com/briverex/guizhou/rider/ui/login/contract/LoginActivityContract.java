/*
 * Declares the login contract: the presenter requests codes and logs in, the view is told whether
 * a code went out and when to open the main screen, and the model builds both POST requests.
 */
package com.briverex.guizhou.rider.ui.login.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.zhy.http.okhttp.request.RequestCall;

/**
 *
 *  登录M-V-P层接口
 */

public interface LoginActivityContract {

    abstract class LoginActivityPresenter extends BasePresenter<LoginActivityModel, LoginActivityView> {
        /**
         * isSendVerifyCode carries the view's send flag at the moment of the tap.
         */
        public abstract void getVerificationCode(String phone, boolean isSendVerifyCode);//  获取验证码

        /**
         * tokenAnd is the per-attempt token from UserManager.getUUid().
         */
        public abstract void getShopLogin(String phone, String code, String tokenAnd);//  商户登录

    }

    interface LoginActivityView extends BaseViewInterface {

        void upDateBtnSeconds(boolean isSendVerifyCode); //控制发送验证码的时间

        void goToMainHome(); //前往主页
    }

    interface LoginActivityModel extends BaseModelInterface {
        RequestCall postVerificationCode(String phone); //  获取验证码
        RequestCall postShopLogin(String phone,String code,String tokenAnd);//  商户登录

    }

}
