/*
 * Builds the two login requests as OkHttp POST calls without running them; callers execute them.
 * Each is signed with an ApiEncryptionUtil made from the phone number, which puts its secret in a
 * header and its sign among the form parameters.
 */
package com.briverex.guizhou.rider.ui.login.model;

import com.teldalin.code.http.utils.ApiEncryptionUtil;
import com.briverex.guizhou.rider.ui.login.contract.LoginActivityContract;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * 逻辑层 负责数据处理
 * 登录
 */

public class LoginActivityModel implements LoginActivityContract.LoginActivityModel {

    @Override
    public RequestCall postVerificationCode(String phone) {  //  获取验证码
        // Only the phone number feeds the signing helper here.
        ApiEncryptionUtil apiEncryption = new ApiEncryptionUtil(phone);
        return OkHttpUtils.post()
                .url("https://api.example/QianGuizhou/takeouthorseman/getVerificationCode")
                .addHeader("secret", apiEncryption.secret)
                .addParams("sign", apiEncryption.sign)
                .addParams("phone",phone) //发送手机号
                .build();
    }

    @Override
    public RequestCall postShopLogin(String phone, String code, String tokenAnd) {//  商户登录
        // Signing still uses only the phone number, even though code and tokenAnd are also posted.
        ApiEncryptionUtil apiEncryption = new ApiEncryptionUtil(phone);
        return OkHttpUtils.post()
                .url("https://api.example/QianGuizhou/takeouthorseman/fhorseMan_login")
                .addHeader("secret", apiEncryption.secret)
                .addParams("sign", apiEncryption.sign)
                .addParams("phone", phone) //发送手机号
                .addParams("code", code) //发送验证码
                .addParams("tokenAnd", tokenAnd)// 登录 token
                .build();
    }

}
