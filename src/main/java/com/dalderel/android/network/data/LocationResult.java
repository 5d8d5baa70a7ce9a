/*
 * Immutable geocoding hit holding an address label with its coordinates, read from address_text,
 * lat and lng or supplied directly.
 */
package com.dalderel.android.network.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationResult implements Serializable {

	@Override
	public String toString() {
		return "districtsItem [label=" + label + ", longitude=" + longitude + ", latitude="
				+ latitude + "]";
	}
	private static final long serialVersionUID = 2417926078205679345L;
	private final double longitude;
	private final double latitude;
	private final String label;

	public LocationResult(JSONObject jsonObj) throws JSONException{
		label = jsonObj.getString("address_text");
		longitude = jsonObj.getDouble("lng");
		latitude = jsonObj.getDouble("lat");
	}

	/**
	 * Argument order is latitude then longitude, while the fields and toString list longitude
	 * first; swapping them silently moves the point.
	 */
	public LocationResult(double latitude, double longitude, String label) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.label = label;
	}

	public String getLabel(){
		return label;
	}
	public double getLongitude() {
		return longitude;
	}
	public double getLatitude() {
		return latitude;
	}
}
