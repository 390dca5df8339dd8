/*
 * Models the income and expense list response as DataBean rows. Each row has a date, a time, a
 * type code, an amount and a balance, all held as strings.
 */
package com.briverex.guizhou.rider.bean;

import com.zhy.http.okhttp.utils.ApiResult;

import java.util.List;

/**
 * 收支明细列表
 */
public class QueryTurnoverListBean extends ApiResult<List<QueryTurnoverListBean.DataBean>> {

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String yearDate;   //日期
        private String createDate; //时间
        /**
         * Any value other than "1", including null or an empty string, falls on the expense side
         * under this rule.
         */
        private String type;       //1收入 其他支出
        private String cash;       //金额
        private String money;      //余额（整数）

        public String getYearDate() {
            return yearDate;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getType() {
            return type;
        }

        public String getCash() {
            return cash;
        }

        public String getMoney() {
            return money;
        }
    }
}
