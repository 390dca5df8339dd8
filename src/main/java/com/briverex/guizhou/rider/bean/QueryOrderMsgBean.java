/*
 * Models the order detail response. Its DataBean inherits every field and getter of the order list
 * row and adds an order code, a remark, the total amount and a list of goods. Each goods entry
 * holds a name and a quantity as strings.
 */
package com.briverex.guizhou.rider.bean;

import com.zhy.http.okhttp.utils.ApiResult;

import java.util.List;

/**
 * 订单详情
 */
public class QueryOrderMsgBean extends ApiResult<QueryOrderMsgBean.DataBean> {

    public DataBean getData() {
        return data;
    }

    /**
     * 列表中的订单字段，另加订单编号、备注、总额和商品列表
     */
    public static class DataBean extends CommonRiderOrderBean.DataBean {
        private String orderCode;   //订单编号
        private String description; //备注
        private String amount;      //订单总额
        /**
         * A list of name and quantity pairs. goodsNum is a string, so it must be parsed before
         * quantities can be added up.
         */
        private List<GoodsListBean> goodsList; //商品列表

        public String getOrderCode() {
            return orderCode;
        }

        public String getDescription() {
            return description;
        }

        public String getAmount() {
            return amount;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public static class GoodsListBean {
            private String goodsName; //商品名称
            private String goodsNum;  //商品数量

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsNum() {
                return goodsNum;
            }
        }
    }
}
