/*
 * Contract for a paged turnover list. The presenter takes a horsemanId and a page number, asks the
 * model for the request, and hands the rows to the view either as a fresh list or as a further
 * page.
 */
package com.briverex.guizhou.rider.ui.statistics.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.briverex.guizhou.rider.bean.QueryTurnoverListBean;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

public interface BalanceOfPaymentsActivityContract {
    //M 层接口
    interface  BalanceOfPaymentsActivityModel extends BaseModelInterface {

        RequestCall postQueryTurnoverList(String horsemanId, int pageNum);
    }

    //V 层接口
    interface BalanceOfPaymentsActivityView extends BaseViewInterface {

        void setQueryTurnoverList(List<QueryTurnoverListBean.DataBean> data);

        /**
         * Delivers a further page of rows, and isSuccess tells the view whether that page request
         * succeeded.
         */
        void loadMoreData(List<QueryTurnoverListBean.DataBean> data, boolean isSuccess);
    }

    //P 层
    abstract class BalanceOfPaymentsActivityPresenter extends BasePresenter<BalanceOfPaymentsActivityModel,BalanceOfPaymentsActivityView> {

        public abstract void getQueryTurnoverList(String horsemanId, int pageNum);
    }
}
