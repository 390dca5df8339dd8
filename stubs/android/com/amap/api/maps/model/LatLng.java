/*
 * Stand-in for the AMap map SDK (map and navigation app): a point given by latitude and longitude.
 */
package com.amap.api.maps.model;

/**
 * 经纬度坐标
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
