/*
 * Holds the endpoint URLs the home screen calls: rider info, document review state, coordinate
 * upload, order list, order count and operating status.
 */
package com.briverex.guizhou.rider.api;

import com.teldalin.code.http.BaseApi;

/**
 * Each field is a compile-time constant, because BaseApi's fields are constant expressions.
 * Classes that use these fields get the joined string copied in, so a change to the base values
 * needs those classes rebuilt too.
 */
public class MainHomeApi {

    /**
     * 查询骑手信息
     */
    public static final String QUERY_HORSE_MAN = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "queryHorseMan";
    /**
     * 查询骑手证件审核状态
     */
    public static final String ID_ENTITY_CARD_STATE = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "identitycardState";
    /**
     * 保存骑手坐标
     */
    public static final String QUERY_SAVE_HORSEMAN_COORDINATE = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "saveHorsemanCoordinate";

    /**
     * 查询骑手订单
     */
    public static final String QUERY_HORSEMAN_ORDER = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "queryHorsemanOrder";
    /**
     * 查询骑手订单数
     */
    public static final String QUERY_HORSE_MAN_ORDER_NUM = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "queryHorsemanOrderNum";

    /**
     * 修改骑手运营状态
     */
    public static final String UPDATE_OPERATING_STATUS = BaseApi.BASE_URL + BaseApi.BASE_PROJECT_URL + "updateOperatingStatus";


}
