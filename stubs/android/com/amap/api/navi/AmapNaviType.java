/*
 * Stand-in for the AMap navigation SDK (navigation app): the kind of route asked for.
 */
package com.amap.api.navi;

/**
 * 导航类型
 */
public enum AmapNaviType {
    /**
     * 驾车
     */
    DRIVER
}
