/*
 * Holds the result of submitting a cart, built in one of two ways. The HTML constructor marks
 * success and leaves every other field at its default with an empty item list. The JSON
 * constructor reads the restaurant and order fields strictly, takes the totals from the nested
 * "order" object, and builds an order_items entry for each element of "order_items". toString
 * renders all fields and items as one text.
 */
package com.dalderel.android.network.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartSubmit {

	private boolean success;
	private boolean is_authenticated;
	private String restaurant_zipcode;

	public String getYogisoPaymentHtml() {
		return yogisoPaymentHtml;
	}

	private String yogisoPaymentHtml = "";
	
	/**
	 * Only yogisoPaymentHtml and success are set here; the remaining fields stay null, 0 or false,
	 * and mItems stays empty.
	 */
	public CartSubmit(String yogisoHtml){
		this.yogisoPaymentHtml = yogisoHtml;
		this.success = true;
	}
	private String restaurant_city;
	private String restaurant_country;
	private String restaurant_slug;
	private String restaurant_name;
	private String date;
	private String order_number;
	private int delivery_fee;
	private int full_price;

	@Override
	public String toString() {
		String info =  "CartSubmit [success=" + success + ", is_authenticated=" + is_authenticated
				+ ", restaurant_zipcode=" + restaurant_zipcode + ", restaurant_city=" + restaurant_city
				+ ", restaurant_country=" + restaurant_country + ", restaurant_slug=" + restaurant_slug
				+ ", restaurant_name=" + restaurant_name + ", date=" + date + ", order_number=" + order_number
				+ ", delivery_fee=" + delivery_fee + ", full_price=" + full_price + ", mItems=";
		
		// Appends each item's own toString; with no items the text ends in "mItems=]".
		for(order_items item: mItems){
			info += item.toString() + "]";
		}
		
		return info + "]";
	}

	public class order_items {
		@Override
		public String toString() {
			return "order_items [full_price=" + full_price + ", slug=" + slug + ", name=" + name
					+ ", quantity=" + quantity + "]";
		}

		private int full_price;
		private String slug;
		private String name;
		private int quantity;

		/**
		 * All four keys are required; a missing one throws JSONException and aborts the whole
		 * CartSubmit parse.
		 */
		public order_items(JSONObject jsonObj) throws JSONException {
			full_price = jsonObj.getInt("full_price");
			slug = jsonObj.getString("slug");
			name = jsonObj.getString("name");
			quantity = jsonObj.getInt("quantity");

		}

		public int getFull_price() {
			return full_price;
		}

		public String getSlug() {
			return slug;
		}

		public String getName() {
			return name;
		}

		public int getQuantity() {
			return quantity;
		}

	}

	/**
	 * Field initialisers run before either constructor body, so the list exists and is empty when
	 * the JSON constructor adds items or the HTML constructor leaves it alone.
	 */
	private List<order_items> mItems = new ArrayList<order_items>();

	public CartSubmit(JSONObject jsonObj) throws JSONException {
		success = jsonObj.getBoolean("success");
		is_authenticated = jsonObj.getBoolean("is_authenticated");
		restaurant_zipcode = jsonObj.getString("restaurant_zipcode");
		restaurant_city = jsonObj.getString("restaurant_city");
		restaurant_country= jsonObj.getString("restaurant_country");
		restaurant_slug= jsonObj.getString("restaurant_slug");
		restaurant_name= jsonObj.getString("restaurant_name");
		date= jsonObj.getString("date");
		order_number= jsonObj.getString("order_number");
		// Both totals come from the nested "order" object, which getJSONObject requires.
		delivery_fee = jsonObj.getJSONObject("order").getInt("delivery_fee");
		full_price = jsonObj.getJSONObject("order").getInt("full_price");
		// getJSONArray throws JSONException when "order_items" is missing, so the array is
		// required, and each element must be a JSON object or the cast fails.
		JSONArray jsonArr = jsonObj.getJSONArray("order_items");
		if (jsonArr != null) {
			for (int i = 0; i < jsonArr.length(); i++) {
				mItems.add(new order_items((JSONObject) jsonArr.get(i)));
			}
		}
	}

	public boolean isSuccess() {
		return success;
	}

	public boolean isIs_authenticated() {
		return is_authenticated;
	}

	public String getRestaurant_zipcode() {
		return restaurant_zipcode;
	}

	public String getRestaurant_city() {
		return restaurant_city;
	}

	public String getRestaurant_country() {
		return restaurant_country;
	}

	public String getRestaurant_slug() {
		return restaurant_slug;
	}

	public String getRestaurant_name() {
		return restaurant_name;
	}

	public String getDate() {
		return date;
	}

	public String getOrder_number() {
		return order_number;
	}

	public int getDelivery_fee() {
		return delivery_fee;
	}

	public int getFull_price() {
		return full_price;
	}

	public List<order_items> getmItems() {
		return mItems;
	}

}
