// Stand-in for the AMap search SDK's place: one entry of the stand-in's own place list.
package com.amap.api.services.core;

/**
 * Holds one place's title, snippet, point, city, province and city code as given.
 */
public class PoiItem {
    private String title;
    private String snippet;
    private LatLonPoint latLonPoint;
    private String cityName;
    private String provinceName;
    private String cityCode;

    public PoiItem(String title, String snippet, LatLonPoint latLonPoint, String cityName,
                   String provinceName, String cityCode) {
        this.title = title;
        this.snippet = snippet;
        this.latLonPoint = latLonPoint;
        this.cityName = cityName;
        this.provinceName = provinceName;
        this.cityCode = cityCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityCode() {
        return cityCode;
    }
}
