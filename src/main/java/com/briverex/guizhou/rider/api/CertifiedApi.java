package com.briverex.guizhou.rider.api;

import com.teldalin.code.http.BaseApi;

/**
 * 骑手认证相关
 */

public class CertifiedApi {

    /**
     * 骑手身份证上传
     */
    public static final String F_HORSEMAN_IDENTITY_CARD = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "fHorsemanIdentitycard";

    /**
     * 骑手上传健康证
     */
    public static final String F_HORSEMAN_HEALTH_CARD = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "fHorsemanHealthcard";

}
