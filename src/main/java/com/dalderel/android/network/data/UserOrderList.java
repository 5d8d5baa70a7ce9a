/*
 * Wraps one order-list response: the total count, the not-reviewed count and the orders array.
 * Each array element is turned into a HistoryOrderInfo, in response order.
 */
package com.dalderel.android.network.data;

import com.dalderel.android.historyorder.HistoryOrderInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserOrderList {
	private final List<HistoryOrderInfo> orders = new ArrayList<HistoryOrderInfo>();
	private final int totalCount;
	private final int totalUnReviewedCount;
	
	public UserOrderList(JSONObject jsonObj) throws JSONException{
		// A missing or null count becomes 0.
		totalCount = jsonObj.isNull("order_count") ? 0 : jsonObj.getInt("order_count");
		totalUnReviewedCount = jsonObj.isNull("not_reviewed_count") ? 0 : jsonObj.getInt("not_reviewed_count");
		// Unlike the counts, orders has no default: getJSONArray throws JSONException when the key
		// is absent.
		JSONArray array = jsonObj.getJSONArray("orders");
		for(int i=0;i<array.length();i++){
			HistoryOrderInfo info = new HistoryOrderInfo(array.getJSONObject(i));
			orders.add(info);
		}
	}

	/**
	 * Returns the internal list itself, so changes made by callers affect this object.
	 */
	public List<HistoryOrderInfo> getUserOrders() {
		return orders;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getTotalUnReviewedCount() {
		return totalUnReviewedCount;
	}
}
