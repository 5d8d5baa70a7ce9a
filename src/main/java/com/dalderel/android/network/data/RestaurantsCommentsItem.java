/*
 * Holds one review read from JSON: its text, time, user name, star count, the replies with their
 * times, the order id and the dish names. Each text field falls back to "" when its key is absent
 * or null, and the star count, kept as text, falls back to "0".
 */
package com.dalderel.android.network.data;

import com.dalderel.android.util.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantsCommentsItem {
	private String comment;
	private String totalStar;
	private String created_at;
	private String nickname;
	private String restaurantFeedback;
	private String restaurantFeedbackTime;
	private String feedback;
	private String feedbackTime;
	private String orderId;
	private ArrayList<String> dishNames = new ArrayList<>();

	public RestaurantsCommentsItem(JSONObject jsonObject) throws JSONException {
		super();
		this.comment = jsonObject.isNull("review_text") ? "" : jsonObject
				.getString("review_text");
		this.created_at = jsonObject.isNull("review_at") ? "" : jsonObject
				.getString("review_at");
		this.nickname = jsonObject.isNull("username") ? "" : jsonObject
				.getString("username");
		this.totalStar = jsonObject.isNull("total_star") ? "0" : jsonObject
				.getString("total_star");
		this.restaurantFeedback = jsonObject.isNull("restaurant_feedback") ? ""
				: jsonObject.getString("restaurant_feedback");
		this.restaurantFeedbackTime = jsonObject
				.isNull("restaurant_feedback_at") ? "" : jsonObject
				.getString("restaurant_feedback_at");
		this.feedback = jsonObject.isNull("feedback") ? "" : jsonObject
				.getString("feedback");
		this.feedbackTime = jsonObject.isNull("feedback_at") ? "" : jsonObject
				.getString("feedback_at");
		this.orderId = jsonObject.isNull("order_id") ? "" : jsonObject
				.getString("order_id");
		// optJSONArray gives null when "dish_names" is not an array, which leaves dishNames empty.
		// Each element is read with getString, in array order.
		JSONArray dishes = jsonObject.isNull("dish_names") ? null : jsonObject
				.optJSONArray("dish_names");
		if (dishes != null && dishes.length() > 0) {
			for (int i = 0; i < dishes.length(); i++) {
				dishNames.add(dishes.getString(i));
			}
		}
	}

	public String getComment() {
		return comment;
	}

	/**
	 * Parses the stored star text as an integer: "4" gives 4. For "4.5" or any other non-integer
	 * text the parse throws, the exception message is logged and 0 is returned.
	 */
	public int getRating() {
		int rate = 0;
		try {
			rate = Integer.valueOf(totalStar);
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
		return rate;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRestaurantFeedback() {
		return restaurantFeedback;
	}

	public String getRestaurantFeedbackTime() {
		return restaurantFeedbackTime;
	}

	/**
	 * True when the review text, the restaurant's reply or the feedback is non-empty; the
	 * nickname, times, stars and dishes do not count.
	 */
	public boolean haveContent() {
		return !comment.equals("") || !restaurantFeedback.equals("")
				|| !feedback.equals("");
	}

	public String getFeedback() {
		return feedback;
	}

	public String getFeedbackTime() {
		return feedbackTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public ArrayList<String> getDishNames() {
		return dishNames;
	}
}
