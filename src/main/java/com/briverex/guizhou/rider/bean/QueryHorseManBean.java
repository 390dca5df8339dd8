/*
 * Models the rider profile response as one DataBean with the name, avatar, phone and running-state
 * code, all held as strings.
 */
package com.briverex.guizhou.rider.bean;

import com.zhy.http.okhttp.utils.ApiResult;

/**
 * 骑手信息
 */
public class QueryHorseManBean extends ApiResult<QueryHorseManBean.DataBean> {

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String riderName;       //骑手姓名
        private String icon;            //骑手头像
        private String phone;           //骑手手机
        /**
         * The code is a string, so callers compare it with "1" or "2" rather than with an int.
         */
        private String operatingStatus; //骑手状态 1启动系统 2停止系统

        public String getRiderName() {
            return riderName;
        }

        public String getIcon() {
            return icon;
        }

        public String getPhone() {
            return phone;
        }

        public String getOperatingStatus() {
            return operatingStatus;
        }
    }
}
