/*
 * Parses a service-status JSON object into version data, holiday data, a download link, promotions
 * and cuisines. The constructor reads every value once, and the getters return the stored values;
 * the two lists are returned directly, so callers share them. The keys api_version and
 * available_version.android are required, and getString throws JSONException when either is
 * absent. Every other key falls back to a field default or a fixed link when it is missing.
 */
package com.dalderel.android.network.data;

import com.dalderel.android.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInfo {
	private String api_version = "1.0.0";
	private String available_version = "1.0.0";
	private int version_status = 0;
	private String version_msg = null;
	private boolean holiday = false;
	private String holiday_msg = null;
	private String downloadUrl = "";
	private String holidayUrl = "";
	private ArrayList<Promotion> promotions = new ArrayList<Promotion>();
	private ArrayList<Cuisine> cuisines = new ArrayList<Cuisine>();


	public ServiceInfo(JSONObject jsonObj) throws JSONException {
		Logger.d("***service_info=" + jsonObj.toString());
		 api_version = jsonObj.getString("api_version");
		 // Only the android entry of the nested available_version object is kept.
		 available_version = jsonObj.getJSONObject("available_version").getString("android");
		 // For these optional keys the initializer values stay when a key is absent: status 0,
		 // message null, holiday false and holiday message null.
		 if (jsonObj.has("version_status")){
			 version_status = jsonObj.getInt("version_status");
		 }
		 if (jsonObj.has("version_msg")){
			 version_msg = jsonObj.getString("version_msg");
		 }
		 if (jsonObj.has("holiday")){
			 holiday = jsonObj.getBoolean("holiday");
		 }
		 if (jsonObj.has("holiday_msg")){
			 holiday_msg = jsonObj.getString("holiday_msg");
		 }
		 // isNull is true for both a missing and a JSON null holiday_url, and either case yields
		 // an empty string rather than null.
		 holidayUrl = jsonObj.isNull("holiday_url") ? "" : jsonObj.getString("holiday_url");
		 // A missing, null or empty download_url falls back to the fixed marketing link; for
		 // example, "" has length 0, so the fallback is used.
		 downloadUrl = jsonObj.isNull("download_url") ? 
			 "http://www.food-service.example/marketing/android" : jsonObj.getString("download_url").length() > 0 ? 
					 jsonObj.getString("download_url") : "http://www.food-service.example/marketing/android";
		 //活动
		 JSONArray jsonArrayApp = jsonObj.isNull("promotions") ? null : jsonObj.getJSONArray("promotions");
		 // Each element is parsed by Promotion's constructor in array order; a non-object element
		 // throws JSONException and aborts the whole parse.
		 if (jsonArrayApp != null) {
			 for (int i = 0; i < jsonArrayApp.length(); i++) {
				 Promotion appBanner = new Promotion(jsonArrayApp.getJSONObject(i));
				 promotions.add(appBanner);
			 }
		 }
		 //菜系
		 JSONArray jsonArraayCuisine = jsonObj.isNull("cuisines") ? null : jsonObj.getJSONArray("cuisines");
		 // Cuisines are parsed the same way, and a missing or null cuisines key leaves the list
		 // empty.
		 if (jsonArraayCuisine != null) {
			 for (int i = 0; i < jsonArraayCuisine.length(); i++) {
				 Cuisine cuisine = new Cuisine(jsonArraayCuisine.getJSONObject(i));
				 cuisines.add(cuisine);
			 }
		 }
	}

	public String getApi_version() {
		return api_version;
	}

	public String getAvailable_version() {
		return available_version;
	}

	public int getVersion_status() {
		return version_status;
	}

	public String getVersion_msg() {
		return version_msg;
	}

	public boolean isHoliday() {
		return holiday;
	}

	public String getHoliday_msg() {
		// The holiday message is exposed only while holiday is true; otherwise this returns null
		// even if the JSON carried a message.
		if (!holiday) {
			return null;
		}
		return holiday_msg;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public ArrayList<Promotion> getPromotions() {
		return promotions;
	}

	public ArrayList<Cuisine> getCuisines() {
		return cuisines;
	}

	public String getHolidayUrl() {
		return holidayUrl;
	}

	/**
	 * Only the two version fields are printed.
	 */
	@Override
	public String toString() {
		return "ServiceInfo [api_version=" + api_version
				+ ", available_version=" + available_version + "]";
	}
	
}
