/*
 * Models the rider's order list response, whose payload is a list of DataBean rows, one per order.
 * Each row holds the shop, the receiving address, fee, distances, coordinates, phone numbers and
 * remaining time, all as strings. The order detail bean extends DataBean, so any field added here
 * also shows up in the detail.
 */
package com.briverex.guizhou.rider.bean;

import com.zhy.http.okhttp.utils.ApiResult;

import java.util.List;

/**
 * 骑手订单列表（新任务、待取货、配送中）
 */
public class CommonRiderOrderBean extends ApiResult<List<CommonRiderOrderBean.DataBean>> {

    /**
     * Returns the inherited data field, typed as the DataBean list given in the superclass's type
     * argument.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;          //订单id
        private String postPrice;   //配送费
        private String getDistance; //取货距离（米）
        private String outDistance; //配送距离（米）
        private String shopName;    //店铺名称
        private String address;     //店铺地址
        private String detailed;    //收货地址
        /**
         * A count of seconds held as a string, so callers must parse it before they can count
         * down.
         */
        private String countTime;   //剩余时间（秒）
        /**
         * The shop position comes as two strings, X and Y, named differently from the receiving
         * position's latitude and longitude fields below.
         */
        private String coordinateX; //店铺坐标
        private String coordinateY;
        private String telephone;   //商家电话
        private String latitude;    //收货纬度
        private String longitude;   //收货经度
        private String mobile;      //顾客电话

        public String getId() {
            return id;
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

        public String getCountTime() {
            return countTime;
        }

        /**
         * The only setter in DataBean, so countTime is the one field a caller can overwrite after
         * the object is built. The order detail bean inherits this setter.
         */
        public void setCountTime(String countTime) {
            this.countTime = countTime;
        }

        public String getCoordinateX() {
            return coordinateX;
        }

        public String getCoordinateY() {
            return coordinateY;
        }

        public String getTelephone() {
            return telephone;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
