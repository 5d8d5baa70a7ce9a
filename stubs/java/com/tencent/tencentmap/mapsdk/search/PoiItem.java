// Stand-in for the Tencent map SDK's place: name, address and point.
package com.tencent.tencentmap.mapsdk.search;

public class PoiItem {
    public String name;
    public String address;
    public GeoPoint point;
}
