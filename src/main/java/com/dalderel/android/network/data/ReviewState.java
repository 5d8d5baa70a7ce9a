/*
 * Holds a review summary, read from JSON or given directly: the review count, the average rating
 * and a result code.
 */
package com.dalderel.android.network.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ReviewState {
	/**
	 * Named codes 0, 1 and 2 for result; neither constructor checks result against them.
	 */
	public static final int DISABLE = 0;
	public static final int ENABLE = 1;
	public static final int DONE = 2;

	private int totalCount;
	private double average;
	private int result;

	public ReviewState(JSONObject jsonObject) throws JSONException {
		super();
		this.totalCount = jsonObject.getInt("total_count");
		this.average = jsonObject.getDouble("average");
		this.result = jsonObject.getInt("result");
	}

	/**
	 * The parameter order is average, totalCount, result; count and result are both int, so
	 * swapped arguments still compile.
	 */
	public ReviewState(double average, int totalCount, int result) {
		super();
		this.average=average;
		this.totalCount=totalCount;
		this.result=result;
	}
	
	public int getResult() {
		return result;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public double getAverage() {
		return average;
	}

	@Override
	public String toString() {
		return "ReviewState [result=" + result + ", totalCount=" + totalCount
				+ ", average=" + average + "]";
	}

}
