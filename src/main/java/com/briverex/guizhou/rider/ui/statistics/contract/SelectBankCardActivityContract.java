/*
 * Contract for choosing a bank card. It mirrors the bank-card listing contract: the presenter
 * requests the horsemanId's cards from the model and gives the DataBean list to the view.
 */
package com.briverex.guizhou.rider.ui.statistics.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.briverex.guizhou.rider.bean.QueryBankCardInfoListBean;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

public interface SelectBankCardActivityContract {
    //M 层接口
    interface  SelectBankCardActivityModel extends BaseModelInterface {

        RequestCall postQueryBankCardInfoList(String horsemanId);
    }

    //V 层接口
    interface SelectBankCardActivityView extends BaseViewInterface {
        void setQueryBankCardInfoList(List<QueryBankCardInfoListBean.DataBean> data);
    }

    //P 层
    abstract class SelectBankCardActivityPresenter extends BasePresenter<SelectBankCardActivityModel,SelectBankCardActivityView> {

        /**
         * Takes only the horsemanId, because the model adds the signing values itself.
         */
        public abstract void getQueryBankCardInfoList(String horsemanId);
    }
}
