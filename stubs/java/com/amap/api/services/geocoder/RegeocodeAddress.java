// Stand-in for the AMap search SDK's reverse-geocoded address.
package com.amap.api.services.geocoder;

/**
 * Holds a formatted address, city, province and city code as given.
 */
public class RegeocodeAddress {
    private String formatAddress;
    private String city;
    private String province;
    private String cityCode;

    public RegeocodeAddress(String formatAddress, String city, String province, String cityCode) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.province = province;
        this.cityCode = cityCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCityCode() {
        return cityCode;
    }
}
