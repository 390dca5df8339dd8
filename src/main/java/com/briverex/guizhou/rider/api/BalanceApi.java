/*
 * Holds the balance, turnover, withdrawal and bank-card endpoint URLs. Each one joins BaseApi's
 * host, then its project path, then an action name, with no separator added. BASE_PROJECT_URL
 * already ends in a slash, so an action name must not start with one.
 */
package com.briverex.guizhou.rider.api;

import com.teldalin.code.http.BaseApi;

/**
 * 余额
 */

public class BalanceApi {

    /**
     * 查询骑手流水
     */
    public static final String QUERY_TURNOVER_LIST = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "queryTurnoverList";
    /**
     * 查询当前订单
     */
    public static final String QUERY_MY_ORDER = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "queryMyOrder";
    /**
     * Same composition as the others, ending in the action name queryShopCash.
     */
    public static final String QUERY_SHOP_CASH = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "queryShopCash";
    /**
     * Same composition, ending in the action name savePostal.
     */
    public static final String SAVE_POSTAL = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "savePostal";
    /**
     * 查询骑手绑定银行卡信息列表
     */
    public static final String QUERY_BANK_CARD_INFO_LIST = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "queryBankCardInfoList";
    /**
     * 查询可用银行
     */
    public static final String QUERY_BANK_TYPE = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "queryBankType";
    /**
     * 获取银行卡验证码
     */
    public static final String GET_BANK_VERIFICATION_CODE = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "getBankVerificationCode";
    /**
     * 添加银行卡
     */
    public static final String CREATE_BANKCARD = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "createBankCard";


}
