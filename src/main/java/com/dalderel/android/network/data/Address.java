/*
 * Holds the parts of one postal address as mutable strings, each filled by its own setter; any
 * setter accepts null and can be called in any order or again, the last call winning.
 */
package com.dalderel.android.network.data;

public class Address {

    /**
     * The whole address as one string, kept apart from the component fields below, so setting it
     * leaves them unchanged.
     */
    private String address;
    private String countryName;
    private String localityName;
    private String dependentLocalityName;
    private String thoroughfareName;

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setLocalityName(String localityName) {
        this.localityName = localityName;
    }

    public void setDependentLocalityName(String dependentLocalityName) {
        this.dependentLocalityName = dependentLocalityName;
    }

    public void setThoroughfareName(String thoroughfareName) {
        this.thoroughfareName = thoroughfareName;
    }
}
