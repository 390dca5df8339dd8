/*
 * Holds the login-flow endpoint URLs: verification code, rider login and quitting. Each is built
 * from BaseApi's two prefixes.
 */
package com.briverex.guizhou.rider.api;

import com.teldalin.code.http.BaseApi;

public class LoginApi {

    /**
     * 获取验证码
     */
    public static final String GET_VERIFICATION_CODE = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "getVerificationCode";

    /**
     * 骑手登入
     */
    public static final String F_HORSE_MAN_LOGIN = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "fhorseMan_login";

    /**
     * Same composition, ending in the action name saveQuitHorse.
     */
    public static final String SAVE_QUIT_HORSE = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "saveQuitHorse";


}
