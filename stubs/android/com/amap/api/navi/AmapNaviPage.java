/*
 * Stand-in for the AMap navigation SDK (navigation app): hands the route's end point to the
 * device's navigation app as a geo: intent.
 */
package com.amap.api.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Poi;

/**
 * 导航页面入口
 */
public class AmapNaviPage {

    private static final AmapNaviPage sInstance = new AmapNaviPage();

    private AmapNaviPage() {
    }

    public static AmapNaviPage getInstance() {
        return sInstance;
    }

    /**
     * Starts ACTION_VIEW of "geo:lat,lon?q=lat,lon(name)" for the end point.
     *
     * @param callback not used: the navigation app reports nothing back
     */
    public void showRouteActivity(Context context, AmapNaviParams params, INaviInfoCallback callback) {
        Poi end = params.getEnd();
        LatLng point = end.getCoordinate();
        String latLon = point.latitude + "," + point.longitude;
        Uri uri = Uri.parse("geo:" + latLon + "?q=" + latLon + "(" + Uri.encode(end.getName()) + ")");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
