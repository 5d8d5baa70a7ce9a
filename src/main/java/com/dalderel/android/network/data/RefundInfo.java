/*
 * Parses one refund request from JSON into text fields, a decimal price, a size-to-URL image map
 * and the ordered list of progress steps, each step built by RefundRecord.
 */
package com.dalderel.android.network.data;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundInfo {
	public String orderNumber;
	public String refundNumber;
	public String status;
	public String applicationTime;
	public String contact;
	public String reason;
	public BigDecimal price;
	/**
	 * Image URLs keyed by the pixel size they were asked for.
	 */
	public Map<Integer, String> images = new HashMap<Integer, String>();
	public List<RefundRecord> records = new ArrayList<RefundRecord>();

	public RefundInfo(JSONObject jsonObj) throws JSONException {
		orderNumber = jsonObj.optString("order_number");
		refundNumber = jsonObj.optString("refund_number");
		status = jsonObj.optString("status");
		applicationTime = jsonObj.optString("application_time");
		contact = jsonObj.optString("contact");
		reason = jsonObj.optString("reason");
		// Price is the only required key; it is read as a string and parsed by BigDecimal, so
		// "12.50" keeps its scale, while a missing key throws JSONException and a non-numeric
		// value throws NumberFormatException.
		price = new BigDecimal(jsonObj.getString("price"));
		JSONObject imagesJSON = jsonObj.optJSONObject("images");
		if (imagesJSON != null) {
			Iterator<String> keys = imagesJSON.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// Each key must be a decimal integer string or Integer.valueOf throws
				// NumberFormatException; for example "200" mapped to a URL is stored under 200.
				images.put(Integer.valueOf(key), imagesJSON.getString(key));
			}
		}
		JSONArray recordsJSON = jsonObj.optJSONArray("records");
		// Checking for null in the loop condition makes a missing array leave records empty;
		// records keep the array's order.
		for (int i = 0; recordsJSON != null && i < recordsJSON.length(); i++) {
			records.add(new RefundRecord(recordsJSON.getJSONObject(i)));
		}
	}
}
