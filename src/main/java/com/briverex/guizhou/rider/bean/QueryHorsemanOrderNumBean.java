/*
 * Models the per-state order count response as one DataBean with the counts of new,
 * awaiting-pickup and in-delivery orders.
 */
package com.briverex.guizhou.rider.bean;

import com.zhy.http.okhttp.utils.ApiResult;

/**
 * 骑手各状态订单数量
 */
public class QueryHorsemanOrderNumBean extends ApiResult<QueryHorsemanOrderNumBean.DataBean> {

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Unlike most beans here, these counts are primitive ints, so a value that is never set
         * reads as 0 rather than null.
         */
        private int newOrderNum;      //新任务
        private int waitOrderNum;     //待取货
        private int deliveryOrderNum; //配送中

        public int getNewOrderNum() {
            return newOrderNum;
        }

        public int getWaitOrderNum() {
            return waitOrderNum;
        }

        public int getDeliveryOrderNum() {
            return deliveryOrderNum;
        }
    }
}
