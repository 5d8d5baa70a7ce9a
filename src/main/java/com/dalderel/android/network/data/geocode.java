/*
 * Reads a zip_code string and a city string from a JSON object; both keys are required, and
 * getString throws JSONException when either is missing.
 */
package com.dalderel.android.network.data;

import org.json.JSONException;
import org.json.JSONObject;

public class geocode {
	private String zip_code;
	private String city;
	
	/*"zip_code":"邮编","city":"城市"*/
	public geocode(JSONObject jsonObj) throws JSONException {
		 zip_code = jsonObj.getString("zip_code");
		 city = jsonObj.getString("city");
	}

	public String getZip_code() {
		return zip_code;
	}

	public String getCity() {
		return city;
	}
	
}
