/*
 * Stand-in for the AMap location SDK (location device and geocoding server): the options of an
 * AMapLocationClient, one fix or fixes at an interval.
 */
package com.amap.api.location;

/**
 * 定位参数
 */
public class AMapLocationClientOption {

    /**
     * 定位模式
     */
    public enum AMapLocationMode {
        /**
         * Satellite and network fixes, whichever the device has.
         */
        Hight_Accuracy
    }

    private boolean onceLocation;
    private long interval = 2000;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;

    /**
     * true: one fix per startLocation; false: a fix every interval from then on.
     */
    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    public boolean isOnceLocation() {
        return onceLocation;
    }

    /**
     * @param interval milliseconds between fixes when not a single fix
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Kept; the client always asks both the satellite and the network provider.
     */
    public void setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
    }
}
