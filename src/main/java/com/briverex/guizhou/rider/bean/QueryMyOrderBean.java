/*
 * Models the rider's statistics response as one DataBean with today's turnover, the usable
 * balance, and the finished and timed-out order counts.
 */
package com.briverex.guizhou.rider.bean;

import com.zhy.http.okhttp.utils.ApiResult;

/**
 * 我的统计
 */
public class QueryMyOrderBean extends ApiResult<QueryMyOrderBean.DataBean> {

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String todayTurnover;    //今日营业额
        private String cash;             //可用余额
        /**
         * The counts arrive here as strings, unlike the int counts in the per-state order count
         * bean.
         */
        private String finishOrderNum;   //已完成订单数
        private String overtimeOrderNum; //超时订单数

        public String getTodayTurnover() {
            return todayTurnover;
        }

        public String getCash() {
            return cash;
        }

        public String getFinishOrderNum() {
            return finishOrderNum;
        }

        public String getOvertimeOrderNum() {
            return overtimeOrderNum;
        }
    }
}
