/*
 * Mutable cuisine record read from JSON, where a missing or null name, slug or logo URL becomes an
 * empty string; the two-argument constructor leaves slug null.
 */
package com.dalderel.android.network.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Cuisine {

	public String name;
	public String logoUrl;
	public String slug;

	public Cuisine(JSONObject jsonObj) throws JSONException {
		logoUrl = jsonObj.isNull("logo_url") ? "" : jsonObj.getString("logo_url");
		slug = jsonObj.isNull("slug") ? "" : jsonObj.getString("slug");
		name =  jsonObj.isNull("name") ? "" : jsonObj.getString("name");
	}

	public Cuisine(String name, String logoUrl) {
		this.name = name;
		this.logoUrl = logoUrl;
	}
}
