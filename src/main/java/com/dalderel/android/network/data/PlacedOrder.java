/*
 * Immutable result of placing an order: order_id and order_number are required and throw when
 * missing, while user_point is optional and becomes 0 when absent or not a number; toString leaves
 * the points out.
 */
package com.dalderel.android.network.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PlacedOrder implements Serializable{


	private static final long serialVersionUID = 7646189097659254685L;
	private final String orderId;
	private final String orderNumber;
	private final int userPoint;


	@Override
	public String toString() {
		return "Order [orderId=" + orderId + ", orderNumber=" + orderNumber
				+ "]";
	}
	public PlacedOrder(JSONObject jsonObj) throws JSONException{
		orderId = jsonObj.getString("order_id");
		orderNumber = jsonObj.getString("order_number");
		userPoint = jsonObj.optInt("user_point");
	}

	public String getOrderId() {
		return orderId;
	}
	public String getOrderNumber() {
		return orderNumber;
	}
	public int getUserPoint() {
		return userPoint;
	}

}
