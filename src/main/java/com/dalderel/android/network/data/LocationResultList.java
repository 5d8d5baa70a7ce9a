/*
 * Parses the "results" array of a JSON reply into LocationResult objects, kept in array order and
 * exposed as a list and a count.
 */
package com.dalderel.android.network.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationResultList {

	@Override
	public String toString() {
		return "LocationResultList [locations=" + locations
				+ "]";
	}

	private final List<LocationResult> locations = new ArrayList<LocationResult>();
	

	public LocationResultList(JSONObject jsonObj) throws JSONException{

		// A missing "results" key, or any element lacking address_text, lat or lng, throws, so no
		// partly filled list is ever returned.
		JSONArray jsonArray = jsonObj.getJSONArray("results");
		for (int i=0; i<jsonArray.length(); i++){
			locations.add(new LocationResult(jsonArray.getJSONObject(i)));
		}
	}

	public List<LocationResult> getLocations() {
		return locations;
	}
	public int getLocationsCount(){
		return locations.size();
	}
}
