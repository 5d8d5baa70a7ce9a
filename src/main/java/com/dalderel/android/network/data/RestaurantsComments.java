/*
 * Parses a list of restaurant reviews: one RestaurantsCommentsItem per element of the required
 * "reviews" array, in order, plus the required "review_count" total.
 */
package com.dalderel.android.network.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantsComments {

	private int totalCount;
	 private List<RestaurantsCommentsItem> items;
	  public RestaurantsComments(JSONObject jsonObject) throws JSONException {
		super();
		this.items = new ArrayList<RestaurantsCommentsItem>();
		 JSONArray itemsList = jsonObject.getJSONArray("reviews");
	        int length = (itemsList != null) ? itemsList.length() : 0;
	        for (int i = 0; i < length; i++) {
	            JSONObject item = itemsList.getJSONObject(i);
	            items.add(new RestaurantsCommentsItem(item));
	        }
	        // The total is read from its own key, not counted from the array. A missing key throws
	        // JSONException after all items are parsed.
	        this.totalCount = jsonObject.getInt("review_count");
	}
	  public List<RestaurantsCommentsItem> getItems() {
		return items;
	}
	  public int getTotalCount() {
		return totalCount;
	}
}
