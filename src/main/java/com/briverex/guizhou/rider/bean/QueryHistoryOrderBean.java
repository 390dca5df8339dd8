/*
 * Models the history order list response as DataBean rows. Each row is a finished or timed-out
 * order with its fee, shop name, shop address and receiving address as strings.
 */
package com.briverex.guizhou.rider.bean;

import com.zhy.http.okhttp.utils.ApiResult;

import java.util.List;

/**
 * 历史订单列表
 */
public class QueryHistoryOrderBean extends ApiResult<List<QueryHistoryOrderBean.DataBean>> {

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A single field covers both outcomes, and no status field exists, so a row alone does not
         * tell a finished order from a timed-out one.
         */
        private String modifyDate; //完成/超时时间
        private String postPrice;  //配送费
        private String shopName;   //店铺名称
        private String address;    //店铺地址
        private String detailed;   //收货地址

        public String getModifyDate() {
            return modifyDate;
        }

        public String getPostPrice() {
            return postPrice;
        }

        public String getShopName() {
            return shopName;
        }

        public String getAddress() {
            return address;
        }

        public String getDetailed() {
            return detailed;
        }
    }
}
