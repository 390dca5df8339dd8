/*
 * Models the verification status response as one DataBean with two status strings, one for
 * identity and one for the health certificate, each using the 0 to 3 codes listed on the class.
 */
package com.briverex.guizhou.rider.bean;

import com.zhy.http.okhttp.utils.ApiResult;

/**
 * 认证状态 0=未认证 1=审核中 2=已认证 3=已拒绝
 */
public class IdentitycardStateBean extends ApiResult<IdentitycardStateBean.DataBean> {

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String identificationState; //实名状态
        private String healthState;         //健康证状态

        public String getIdentificationState() {
            return identificationState;
        }

        public String getHealthState() {
            return healthState;
        }
    }
}
