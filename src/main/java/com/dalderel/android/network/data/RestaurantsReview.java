/*
 * Holds a single review read from JSON: its comment, numeric rating, phone and time.
 */
package com.dalderel.android.network.data;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantsReview {
	private String comment;
	private double rating;
	private String phone;
	private String time;

	/**
	 * All four keys are required, and a missing one throws JSONException. getDouble also accepts a
	 * numeric string for "rating".
	 */
	public RestaurantsReview(JSONObject jsonObject) throws JSONException {
		super();
		this.comment = jsonObject.getString("comment");
		this.rating = jsonObject.getDouble("rating");
		this.phone = jsonObject.getString("phone");
		this.time = jsonObject.getString("time");
		toString();
	}

	public String getComment() {
		return comment;
	}

	public double getRating() {
		return rating;
	}

	public String getPhone() {
		return phone;
	}

	public String getTime() {
		return time;
	}

	@Override
	public String toString() {
		return "restaurantsReview [comment=" + comment + ", rating=" + rating
				+ ", phone=" + phone + ", time=" + time + "]";
	}
}
