/*
 * Contract for the statistics screen, which makes two separate queries keyed by the same
 * horsemanId: one for order data and one for shop cash. Each presenter method pairs with one model
 * request and one view setter, and nothing in the contract sets an order between the two calls.
 */
package com.briverex.guizhou.rider.ui.statistics.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.briverex.guizhou.rider.bean.QueryMyOrderBean;
import com.briverex.guizhou.rider.bean.QueryShopCashBean;
import com.zhy.http.okhttp.request.RequestCall;

public interface MyStatisticsActivityContract {
    //M 层接口
    interface  MyStatisticsActivityModel extends BaseModelInterface {

        RequestCall postQueryMyOrder(String horsemanId);

        RequestCall postQueryShopCash(String horsemanId);
    }

    //V 层接口
    interface MyStatisticsActivityView extends BaseViewInterface {

        /**
         * Takes a single DataBean rather than a list.
         */
        void setQueryMyOrder(QueryMyOrderBean.DataBean data);

        void setQueryShopCash(QueryShopCashBean.DataBean data);
    }

    //P 层
    abstract class MyStatisticsActivityPresenter extends BasePresenter<MyStatisticsActivityModel,MyStatisticsActivityView> {

        public abstract void getQueryMyOrder(String horsemanId);

        public abstract void getQueryShopCash(String horsemanId);
    }
}
