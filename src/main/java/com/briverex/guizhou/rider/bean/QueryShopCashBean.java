/*
 * Models the withdrawal info response as one DataBean with the withdrawable amount and the default
 * card's id, bank name and last digits.
 */
package com.briverex.guizhou.rider.bean;

import com.zhy.http.okhttp.utils.ApiResult;

import java.io.Serializable;

/**
 * 提现信息：可提现金额和默认银行卡
 */
public class QueryShopCashBean extends ApiResult<QueryShopCashBean.DataBean> {

    public DataBean getData() {
        return data;
    }

    /**
     * 通过 Intent 传给提现界面，所以要 Serializable
     */
    public static class DataBean implements Serializable {
        /**
         * The card fields match those of a bank card list row, but this class is Serializable
         * while the list row is Parcelable. The two therefore travel through an Intent in
         * different ways and cannot stand in for each other.
         */
        private String cash;          //可提现金额
        private String bankId;        //银行卡id
        private String bankName;      //银行名称
        private String bankEndNumber; //卡号尾号

        public String getCash() {
            return cash;
        }

        public String getBankId() {
            return bankId;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankEndNumber() {
            return bankEndNumber;
        }
    }
}
