/*
 * Plain public-field holder for province, city, address, latitude and longitude.
 */
package com.briverex.guizhou.rider.location;

public class Location {
    public String mProvince;
    public String mCity;
    public String mAddress;
    public double mLatitude;
    public double mLongitude;
}
