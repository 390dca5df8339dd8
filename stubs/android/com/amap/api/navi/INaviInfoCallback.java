/*
 * Stand-in for the AMap navigation SDK (navigation app): the callback type of
 * AmapNaviPage.showRouteActivity. The project always passes null, so it has no members here.
 */
package com.amap.api.navi;

/**
 * 导航过程回调
 */
public interface INaviInfoCallback {
}
