/*
 * Defines the contract for the paged history-order list. The presenter's getQueryHistoryOrder
 * takes the same parameters as the model's postQueryHistoryOrder, which returns an unsent
 * RequestCall, and results reach the screen through the view's two callbacks.
 */
package com.briverex.guizhou.rider.ui.order.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.briverex.guizhou.rider.bean.QueryHistoryOrderBean;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.List;

public interface HistoryOrderListFragmentContract {

    interface HistoryOrderListFragmentView extends BaseViewInterface {

        /**
         * Receives a full page that replaces the list; the fragment treats an empty list as the
         * empty state.
         */
        void setQueryHistoryOrder(List<QueryHistoryOrderBean.DataBean> dataBeans);

        /**
         * Receives a further page; when isSuccess is false, the fragment never reads the list
         * argument.
         */
        void loadMoreData(List<QueryHistoryOrderBean.DataBean> dataBeans, boolean isSuccess);
    }

    interface HistoryOrderListFragmentModel extends BaseModelInterface {

        /**
         * 获取骑手历史订单列表
         *
         * @param horsemanId 骑手ID
         * @param orderType 订单状态
         * @param pageNum    页码
         */
        RequestCall postQueryHistoryOrder(String horsemanId, String orderType, int pageNum);

    }

    abstract class HistoryOrderListFragmentPresenter extends BasePresenter<HistoryOrderListFragmentModel, HistoryOrderListFragmentView> {

        /**
         * 获取骑手历史订单列表
         *
         * @param horsemanId 骑手ID
         * @param orderType 订单状态
         * @param pageNum    页码
         */
        public abstract void getQueryHistoryOrder(String horsemanId, String orderType, int pageNum);

    }
}
