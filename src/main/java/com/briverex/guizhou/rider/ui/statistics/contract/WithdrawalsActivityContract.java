/*
 * Contract for submitting a withdrawal. The presenter forwards horsemanId, bankId and the cash
 * amount to the model's request, and returns the outcome to the view as a message string.
 */
package com.briverex.guizhou.rider.ui.statistics.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.zhy.http.okhttp.request.RequestCall;

public interface WithdrawalsActivityContract {
    //M 层接口
    interface  WithdrawalsActivityModel extends BaseModelInterface {

        RequestCall postSavePostal(String horsemanId, String bankId, String postalCash);
    }

    //V 层接口
    interface WithdrawalsActivityView extends BaseViewInterface {

        void setSavePostal(String message);
    }

    //P 层
    abstract class WithdrawalsActivityPresenter extends BasePresenter<WithdrawalsActivityModel,WithdrawalsActivityView> {

        /**
         * postalCash is passed as a String, so any numeric formatting must happen in the caller.
         */
        public abstract void getSavePostal(String horsemanId, String bankId, String postalCash);
    }
}
