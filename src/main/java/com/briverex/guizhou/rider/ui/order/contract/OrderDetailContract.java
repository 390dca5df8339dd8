package com.briverex.guizhou.rider.ui.order.contract;

import com.teldalin.code.base.BaseModelInterface;
import com.teldalin.code.base.BasePresenter;
import com.teldalin.code.base.BaseViewInterface;
import com.briverex.guizhou.rider.bean.QueryOrderMsgBean;
import com.zhy.http.okhttp.request.RequestCall;

public interface OrderDetailContract {

    interface OrderDetailView extends BaseViewInterface {

        void setQueryOrderMsg(QueryOrderMsgBean.DataBean dataBean);

        void setSnatchingOrder(String msg);

        void setUpdateOrderState(String message);

    }

    interface OrderDetailModel extends BaseModelInterface {

        /**
         * 查询订单信息
         *
         * @param horsemanId 骑手ID
         * @param orderId    订单号
         * @param latitude   纬度
         * @param longitude  经度
         */
        RequestCall postQueryOrderMsg(String horsemanId, String orderId, String latitude, String longitude);

        /**
         * 抢单
         *
         * @param horsemanId 骑手ID
         * @param orderId    订单号
         */
        RequestCall postSnatchingOrder(String horsemanId, String orderId);

        /**
         * 更改订单状态
         *
         * @param horsemanId 骑手ID
         * @param orderId    订单号
         * @param orderState 订单状态
         */
        RequestCall postUpdateOrderState(String horsemanId, String orderId, String orderState);

    }

    abstract class OrderDetailPresenter extends BasePresenter<OrderDetailModel, OrderDetailView> {

        /**
         * 查询订单信息
         *
         * @param horsemanId 骑手ID
         * @param orderId    订单号
         * @param latitude   纬度
         * @param longitude  经度
         */
        public abstract void getQueryOrderMsg(String horsemanId, String orderId, String latitude, String longitude);

        /**
         * 抢单
         *
         * @param horsemanId 骑手ID
         * @param orderId    订单号
         */
        public abstract void getSnatchingOrder(String horsemanId, String orderId);

        /**
         * 更改订单状态
         *
         * @param horsemanId 骑手ID
         * @param orderId    订单号
         * @param orderState 订单状态
         */
        public abstract void getUpdateOrderState(String horsemanId, String orderId, String orderState);

    }
}
