/*
 * Stand-in for the AMap navigation SDK (navigation app): the route handed to AmapNaviPage.
 */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

/**
 * 导航参数
 */
public class AmapNaviParams {

    private final Poi end;

    /**
     * Only the end point is handed on: a geo: intent leaves the start (the device's own
     * position), the way points and the way of travel to the navigation app.
     */
    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType type) {
        this.end = end;
    }

    public Poi getEnd() {
        return end;
    }
}
