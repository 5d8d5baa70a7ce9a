/*
 * Immutable location tying a location id and display label to a City; both constructors replace a
 * null city argument with City.defaultCity().
 */
package com.dalderel.android.network.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class Location implements Serializable {

	private static final long serialVersionUID = 3112069055558739813L;
	private final String label;
	private final String locationId;
	private final City city;

	public Location(JSONObject jsonObj, String label, City city) throws JSONException {
		this.label = label;
		// Only location_id comes from the JSON, because the label is passed in; a missing key
		// throws JSONException.
		locationId = jsonObj.getString("location_id");
		this.city = (city == null) ? City.defaultCity() : city;
	}

	public Location(String locationId, String label, City city) {
		this.label = label;
		this.locationId = locationId;
		this.city = (city == null) ? City.defaultCity() : city;
	}
	@Override
	public String toString() {
		return "Location [label=" + label + ", locationId=" + locationId + "]";
	}
	public String getLabel() {
		return label;
	}
	public String getLocationId() {
		return locationId;
	}
	public City getCity() {
		return city;
	}
}
