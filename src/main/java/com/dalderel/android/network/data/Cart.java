/*
 * Wraps the CartMeta parsed from the required "meta" object; a missing key makes the constructor
 * throw JSONException.
 */
package com.dalderel.android.network.data;

import org.json.JSONException;
import org.json.JSONObject;

public class Cart {

	private CartMeta mCartMeta;
	
	public Cart(JSONObject jsonObj) throws JSONException{

		mCartMeta = new CartMeta(jsonObj.getJSONObject("meta"));
	}

	public CartMeta getmCartMeta() {
		return mCartMeta;
	}

}
