/*
 * Holds one serializable review read from a JSON object. It carries the total, taste, service and
 * speed stars, the review text and time, the restaurant's reply and its time, and a follow-up
 * feedback and its time. Stars are stored as doubles and rounded to whole numbers by the getters.
 */
package com.dalderel.android.network.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewInfo  implements Serializable{
	private static final long serialVersionUID = 8115590584310549712L;
	private double totalStar;
	private double tasteStar;
	private double serviceStar;
	private double speedstar;
	private String reviewContent;
	private String reviewTime;
	private String restaurantFeedback;
	private String restaurantFeedbackTime;
	private String feedback;
	private String feedbackTime;

	public ReviewInfo(JSONObject jsonObject) throws JSONException {
		super();
		this.totalStar = jsonObject.isNull("total_star") ? 0.0
				: jsonObject.getDouble("total_star");
		// The taste, service and speed stars become 0.0 when the key is absent or null, or when
		// its string form is empty. Otherwise getDouble reads them, and text that is not numeric
		// throws JSONException.
		this.tasteStar = jsonObject.isNull("taste_star") ? 0.0
				: (jsonObject.getString("taste_star").length() > 0 ? jsonObject
						.getDouble("taste_star") : 0.0);
		this.serviceStar = jsonObject.isNull("service_star") ? 0.0
				: (jsonObject.getString("service_star").length() > 0 ? jsonObject
						.getDouble("service_star") : 0.0);
		this.speedstar = jsonObject.isNull("speed_star") ? 0.0
				: (jsonObject.getString("speed_star").length() > 0 ? jsonObject
						.getDouble("speed_star") : 0.0);
		// These four keys are required, and a missing one throws; only the feedback and its time
		// default to "".
		this.reviewContent = jsonObject.getString("review_text");
		this.reviewTime = jsonObject.getString("review_at");
		this.restaurantFeedback = jsonObject.getString("restaurant_feedback");
		this.restaurantFeedbackTime = jsonObject.getString("restaurant_feedback_at");
		this.feedback = jsonObject.isNull("feedback") ? "" : jsonObject
				.getString("feedback");
		this.feedbackTime = 
				jsonObject.isNull("feedback_at") ? ""
						: jsonObject.getString("feedback_at");
	}

	public int getTotalStar() {
		// Math.round rounds halves up, so 3.5 gives 4 and 2.4 gives 2; the other star getters work
		// the same way.
		return (int) Math.round(totalStar);
	}

	public int getTasteStar() {
		return (int) Math.round(tasteStar);
	}

	public int getServiceStar() {
		return (int) Math.round(serviceStar);
	}

	public int getSpeedStar() {
		return (int) Math.round(speedstar);
	}

	public String getReviewContent() {
		return reviewContent;
	}

	public String getReviewTime() {
		return reviewTime;
	}

	public String getRestaurantFeedback() {
		return restaurantFeedback;
	}

	public String getRestaurantFeedbackTime() {
		return restaurantFeedbackTime;
	}

	public String getFeedback() {
		return feedback;
	}

	public String getFeedbackTime() {
		return feedbackTime;
	}
	
}
