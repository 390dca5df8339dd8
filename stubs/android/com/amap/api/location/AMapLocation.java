/*
 * Stand-in for the AMap location SDK (location device and geocoding server): a fix from Android's
 * LocationManager together with the city and address that Geocoder found for it.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * 定位结果；经纬度来自 Location
 */
public class AMapLocation extends Location {

    private final String city;
    private final String address;

    /**
     * @param city    the locality of the fix, "" when unknown
     * @param address the first address line of the fix, "" when unknown
     */
    public AMapLocation(Location fix, String city, String address) {
        super(fix);
        this.city = city;
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
