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

    public static class DataBean {
        private String countTime;   //剩余时间（秒）
        private String postPrice;   //配送费
        private String getDistance; //取货距离（米）
        private String outDistance; //配送距离（米）
        private String shopName;    //店铺名称
        private String address;     //店铺地址
        private String detailed;    //收货地址
        private String orderCode;   //订单编号
        private String description; //备注
        private String amount;      //订单总额
        private String telephone;   //商家电话
        private String mobile;      //顾客电话
        private String coordinateX; //店铺坐标
        private String coordinateY;
        private String latitude;    //收货纬度
        private String longitude;   //收货经度
        private List<GoodsListBean> goodsList; //商品列表

        public String getCountTime() {
            return countTime;
        }

        public String getPostPrice() {
            return postPrice;
        }

        public String getGetDistance() {
            return getDistance;
        }

        public String getOutDistance() {
            return outDistance;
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

        public String getOrderCode() {
            return orderCode;
        }

        public String getDescription() {
            return description;
        }

        public String getAmount() {
            return amount;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCoordinateX() {
            return coordinateX;
        }

        public String getCoordinateY() {
            return coordinateY;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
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
