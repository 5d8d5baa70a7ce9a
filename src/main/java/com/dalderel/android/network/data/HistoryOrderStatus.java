/*
 * One step in an order's status history, read with opt getters, so missing keys give status 0 and
 * empty strings instead of throwing.
 */
package com.dalderel.android.network.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryOrderStatus implements Serializable {
	public int status;
	public String time;
	public String statusDesc;
	public String logoUrl;
	public HistoryOrderStatus(JSONObject jsonObj) throws JSONException {
		status = jsonObj.optInt("status");
		time = jsonObj.optString("date_time");
		statusDesc = jsonObj.optString("status_desc");
		logoUrl = jsonObj.optString("logo_url");
	}
}
