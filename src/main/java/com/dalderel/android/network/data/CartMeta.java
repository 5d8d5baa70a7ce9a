/*
 * Parses cart metadata from a JSON object. Every scalar key and the nested delivery_info object
 * are read with strict getters, so the constructor either fills every field or throws
 * JSONException. The inner delivery_info class reads its four delivery values the same way, and
 * CartMeta keeps one instance of it. Once built, the state is only read through getters.
 */
package com.dalderel.android.network.data;

import org.json.JSONException;
import org.json.JSONObject;

public class CartMeta {

	private int sum_items;
	private int package_price;
	private String currency;
	private String error_html_body;
	private boolean central_payment;
	private String open;
	private String current_time;
	private int sum;
	private boolean distributed;
	private String timeout_at;
	private boolean reachable;
	private boolean shared;
	private boolean preorder_allowed;
	private int discount;
	private boolean finished;
	private String submitted_at;
	private boolean preorder_available;
	private boolean preorder_times_possible;
	private String preorder_for;
	private String order_number;

	/**
	 * As a non-static inner class, delivery_info needs an enclosing CartMeta, which the
	 * constructor supplies when it builds mdelivery_info.
	 */
	public class delivery_info {
		private int min_order;
		private boolean apply_always;
		private int fee_threshold;
		private int fixed_fee;
		public delivery_info(JSONObject jsonObj) throws JSONException{
			// Each of the four delivery values is required; any missing one aborts both this and
			// the enclosing CartMeta constructor.
			min_order = jsonObj.getInt("min_order");
			apply_always = jsonObj.getBoolean("apply_always");
			fee_threshold = jsonObj.getInt("fee_threshold");
			fixed_fee = jsonObj.getInt("fixed_fee");
			
		}
		
		public int getMin_order() {
			return min_order;
		}
		public boolean isApply_always() {
			return apply_always;
		}
		public int getFee_threshold() {
			return fee_threshold;
		}
		public int getFixed_fee() {
			return fixed_fee;
		}
		
	}
	
	private delivery_info mdelivery_info;
	
	public CartMeta(JSONObject jsonObj) throws JSONException{
		// Every read uses a strict getter, so the first missing or mistyped key throws
		// JSONException out of the constructor and no CartMeta is returned. getInt truncates a
		// fraction, so 9.5 is stored as 9.
		sum_items = jsonObj.getInt("sum_items");
		package_price = jsonObj.getInt("package_price");
		currency = jsonObj.getString("currency");
		error_html_body = jsonObj.getString("error_html_body");
		central_payment = jsonObj.getBoolean("central_payment");
		// open, current_time, timeout_at, submitted_at and preorder_for are kept as raw strings;
		// nothing here parses or checks them.
		open = jsonObj.getString("open");
		current_time = jsonObj.getString("current_time");
		sum = jsonObj.getInt("sum");
		
		distributed = jsonObj.getBoolean("distributed");
		timeout_at = jsonObj.getString("timeout_at");
		reachable = jsonObj.getBoolean("reachable");
		shared = jsonObj.getBoolean("shared");
		
		preorder_allowed = jsonObj.getBoolean("preorder_allowed");
		discount = jsonObj.getInt("discount");
		finished = jsonObj.getBoolean("finished");
		submitted_at = jsonObj.getString("submitted_at");
		preorder_available = jsonObj.getBoolean("preorder_available");
		preorder_times_possible = jsonObj.getBoolean("preorder_times_possible");
		preorder_for = jsonObj.getString("preorder_for");
		order_number = jsonObj.getString("order_number");
		
		// delivery_info is read last, so a response lacking it fails only after all other keys
		// were accepted.
		mdelivery_info = new delivery_info(jsonObj.getJSONObject("delivery_info"));
		
	
	}

	public delivery_info getMdelivery_info() {
		return mdelivery_info;
	}

	public int getSum_items() {
		return sum_items;
	}

	public int getPackage_price() {
		return package_price;
	}

	public String getCurrency() {
		return currency;
	}

	public String getError_html_body() {
		return error_html_body;
	}

	public boolean isCentral_payment() {
		return central_payment;
	}

	public String getOpen() {
		return open;
	}

	public String getCurrent_time() {
		return current_time;
	}

	public int getSum() {
		return sum;
	}

	public boolean isDistributed() {
		return distributed;
	}

	public String getTimeout_at() {
		return timeout_at;
	}

	public boolean isReachable() {
		return reachable;
	}

	public boolean isShared() {
		return shared;
	}

	public boolean isPreorder_allowed() {
		return preorder_allowed;
	}

	public int getDiscount() {
		return discount;
	}

	public boolean isFinished() {
		return finished;
	}

	public String getSubmitted_at() {
		return submitted_at;
	}

	public boolean isPreorder_available() {
		return preorder_available;
	}

	public boolean isPreorder_times_possible() {
		return preorder_times_possible;
	}

	public String getPreorder_for() {
		return preorder_for;
	}

	public String getOrder_number() {
		return order_number;
	}
	
}
