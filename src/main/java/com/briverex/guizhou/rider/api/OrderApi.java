/*
 * Holds the order endpoint URLs for grabbing an order, order history, state updates and order
 * details.
 */
package com.briverex.guizhou.rider.api;

import com.teldalin.code.http.BaseApi;

/**
 * Uses the same prefix composition as the other api classes.
 */
public class OrderApi {
    /**
     * 骑手抢单
     */
    public static final String SNATCHING_ORDER = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "snatchingOrder";
    /**
     * 查看历史订单
     */
    public static final String QUERY_HISTORY_ORDER = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "queryHistoryOrder";
    /**
     * 更新订单状态
     */
    public static final String UPDATE_ORDER_STATE = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "updateOrderState";

    /**
     * 查询订单信息
     */
    public static final String QUERY_ORDER_MSG = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "queryOrderMsg";


}
