/*
 * Models the bank card list response as DataBean rows, each holding a card's id, bank name and
 * last digits as strings. Each row can be written to a Parcel and rebuilt from one. The
 * constructor reads the fields in the same order that writeToParcel writes them.
 */
package com.briverex.guizhou.rider.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.zhy.http.okhttp.utils.ApiResult;

import java.util.List;

/**
 * 银行卡列表
 */
public class QueryBankCardInfoListBean extends ApiResult<List<QueryBankCardInfoListBean.DataBean>> {

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 选择银行卡后通过 Intent 返回给提现界面，所以要 Parcelable
     */
    public static class DataBean implements Parcelable {
        private String bankId;        //银行卡id
        private String bankName;      //银行名称
        private String bankEndNumber; //卡号尾号

        /**
         * Reads the three strings in the order bankId, bankName, bankEndNumber, which matches
         * writeToParcel. Changing the order in one place without the other swaps the fields on the
         * receiving side.
         */
        protected DataBean(Parcel in) {
            bankId = in.readString();
            bankName = in.readString();
            bankEndNumber = in.readString();
        }

        /**
         * Android looks up this field by name to rebuild DataBean objects from a Parcel, so it
         * must stay public, static, final and named CREATOR.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            // No field is a file descriptor, so no special content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bankId);
            dest.writeString(bankName);
            dest.writeString(bankEndNumber);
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
