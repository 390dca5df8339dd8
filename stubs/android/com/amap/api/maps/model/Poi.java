/*
 * Stand-in for the AMap map SDK (map and navigation app): a named point of a route.
 */
package com.amap.api.maps.model;

/**
 * 兴趣点
 */
public class Poi {

    private final String name;
    private final LatLng coordinate;

    /**
     * @param poiId the point's id in the map service; a geo: intent has no use for it
     */
    public Poi(String name, LatLng coordinate, String poiId) {
        this.name = name;
        this.coordinate = coordinate;
    }

    public String getName() {
        return name;
    }

    public LatLng getCoordinate() {
        return coordinate;
    }
}
