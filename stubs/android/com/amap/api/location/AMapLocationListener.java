/*
 * Stand-in for the AMap location SDK (location device and geocoding server): the listener that
 * receives each fix of an AMapLocationClient, on the main thread.
 */
package com.amap.api.location;

/**
 * 定位回调
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation aMapLocation);
}
