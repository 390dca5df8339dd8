/*
 * Defines the model, view and presenter contract for adding a bank card. The presenter asks the
 * model for a verification-code request and a card-creation request, then reports back to the view
 * through a button-seconds update and a result message.
 */
package com.briverex.guizhou.rider.ui.statistics.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.zhy.http.okhttp.request.RequestCall;

public interface AddBankCardActivityContract {
    //M 层接口
    interface  AddBankCardActivityModel extends BaseModelInterface {

        RequestCall postGetBankVerificationCode(String phone);

        RequestCall postCreateBankCard(String horsemanId, String bankCardNo, String accountName, String mobilePhone, String certNo, String identifyingCode);
    }

    //V 层接口
    interface AddBankCardActivityView extends BaseViewInterface {
        /**
         * The presenter calls this with whether a verification code was sent, so the view can
         * update its send button.
         */
        void upDateBtnSeconds(boolean isSendVerifyCode);

        void setCreateBankCard(String message);
    }

    //P 层
    abstract class AddBankCardActivityPresenter extends BasePresenter<AddBankCardActivityModel,AddBankCardActivityView> {

        public abstract void getGetBankVerificationCode(String phone, boolean hasSend);

        public abstract void getCreateBankCard(String horsemanId, String bankCardNo, String accountName, String mobilePhone, String certNo, String identifyingCode);
    }
}
