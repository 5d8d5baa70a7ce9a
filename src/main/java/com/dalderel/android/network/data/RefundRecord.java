/*
 * Reads one refund progress step from JSON; text, time and operator each become the empty string
 * when their key is missing.
 */
package com.dalderel.android.network.data;

import org.json.JSONObject;

public class RefundRecord {
	public String text;
	public String time;
	public String operator;

	public RefundRecord(JSONObject jsonObj) {
		text = jsonObj.optString("text");
		time = jsonObj.optString("time");
		operator = jsonObj.optString("operator");
	}
}
