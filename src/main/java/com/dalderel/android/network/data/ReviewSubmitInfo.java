/*
 * Holds one review submission as strings: an order id, four star ratings, the review text and a
 * delivery time. The constructor stores them and the getters return them unchanged. There are no
 * setters, so values stay fixed after construction, and the class is Serializable so instances can
 * go through Java serialization.
 */
package com.dalderel.android.network.data;

import java.io.Serializable;

public class ReviewSubmitInfo implements Serializable{
	/**
	 * Keep this value when editing the fields; changing it makes previously serialized instances
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 8115590584310549712L;
	
	private String orderId;
	private String totalStar;
	private String tasteStar;
	private String serviceStar;
	private String speedstar;
	private String reviewContent;
	private String deliveryTime;
	
	/**
	 * The parameters are stored in declaration order, and the speedStar argument lands in the
	 * speedstar field that getSpeedStar returns.
	 */
	public ReviewSubmitInfo(String orderId,String totalStar, String tasteStar, String serviceStar,String speedStar,String reviewContent,String deliveryTime) {
		this.orderId = orderId;
		this.totalStar = totalStar;
		this.tasteStar = tasteStar;
		this.serviceStar = serviceStar;
		this.speedstar = speedStar;
		this.reviewContent = reviewContent;
		this.deliveryTime = deliveryTime;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getTotalStar() {
		return totalStar;
	}

	public String getTasetStar() {
		return tasteStar;
	}

	public String getServiceStar() {
		return serviceStar;
	}

	public String getSpeedStar() {
		return speedstar;
	}

	public String getReviewContent() {
		return reviewContent;
	}

	public String getDeliveryTime() {
		return deliveryTime;
	}
	
	
}
