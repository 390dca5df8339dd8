/*
 * Contract for listing a horsemanId's bank cards. The presenter gets the query request from the
 * model and passes the resulting rows to the view.
 */
package com.briverex.guizhou.rider.ui.statistics.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.briverex.guizhou.rider.bean.QueryBankCardInfoListBean;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

public interface BankCardActivityContract {
    //M 层接口
    interface  BankCardActivityModel extends BaseModelInterface {

        RequestCall postQueryBankCardInfoList(String horsemanId);
    }

    //V 层接口
    interface BankCardActivityView extends BaseViewInterface {

        /**
         * Receives the cards as the bean's DataBean list, and the card-selection contract uses the
         * same bean type.
         */
        void setQueryBankCardInfoList(List<QueryBankCardInfoListBean.DataBean> data);
    }

    //P 层
    abstract class BankCardActivityPresenter extends BasePresenter<BankCardActivityModel,BankCardActivityView> {

        public abstract void getQueryBankCardInfoList(String horsemanId);
    }
}
