// Stand-in for the AMap search SDK's reverse-geocoding query: a point and a radius in metres (the
// coordinate type is not used by the stand-in).
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private LatLonPoint point;
    private float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public float getRadius() {
        return radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
