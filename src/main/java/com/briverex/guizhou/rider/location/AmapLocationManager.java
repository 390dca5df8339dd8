/*
 * Wraps the AMap location SDK behind a lazily created singleton that holds two separate clients:
 * one for a single position fix and one for repeated fixes every 20 seconds. Both run in
 * high-accuracy mode and report to whatever listener the caller passes in. A third method sends an
 * address-suggestion query that is limited to one city and returns its results asynchronously. The
 * clients and their option objects are built once, in the constructor, and reused by every later
 * call.
 */
package com.briverex.guizhou.rider.location;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;

public class AmapLocationManager {
    private static AmapLocationManager sInstance;
    private Context mContext;
    public AMapLocationClient mLocationClient;
    public AMapLocationClient mContinuedLocationClient;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationClientOption mContinuedLocationOption = null;
    public String locationName = "";

    /**
     * Builds both clients and both option objects up front, so each request method only
     * reconfigures and restarts an existing client.
     */
    private AmapLocationManager(Context context) {
        this.mContext = context;
        mLocationClient = new AMapLocationClient(context);
        mContinuedLocationClient = new AMapLocationClient(context);
        mLocationOption = new AMapLocationClientOption();
        mContinuedLocationOption = new AMapLocationClientOption();
    }

    /**
     * Created on the first call only, so the context from that first call is the one kept;
     * contexts passed on later calls are ignored.
     */
    public static AmapLocationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AmapLocationManager(context);
        }
        return sInstance;
    }

    /**
     * Reuses the shared one-shot client and option object, setting once-mode, the accuracy mode
     * and the caller's listener before each start.
     */
    public void getLocation(AMapLocationListener listener) {
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setOnceLocation(true);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(listener);
        mLocationClient.startLocation();
    }

    public void getContinuedLocation(AMapLocationListener listener) {
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mContinuedLocationOption.setOnceLocation(false);
        mContinuedLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The interval is in milliseconds, so 20*1000 means one fix every 20 seconds until the
        // client is stopped.
        mContinuedLocationOption.setInterval(20*1000);
        // 设置定位监听
        mContinuedLocationClient.setLocationOption(mContinuedLocationOption);
        mContinuedLocationClient.setLocationListener(listener);
        mContinuedLocationClient.startLocation();
    }

    //搜索地址提示
    public void getLocationList(String newText, String cityName,Inputtips.InputtipsListener listener) {
        // The keyword and city name go into the query; setCityLimit(true) keeps suggestions inside
        // that city, and results reach the listener asynchronously.
        InputtipsQuery inputQuery = new InputtipsQuery(newText, cityName);
        inputQuery.setCityLimit(true);//限制在当前城市
        Inputtips inputTips = new Inputtips(mContext, inputQuery);
        inputTips.setInputtipsListener(listener);
        inputTips.requestInputtipsAsyn();
    }
}
