/*
 * Holds the image, description and link strings of one banner read from JSON. Each key that is
 * absent or null becomes an empty string, so the getters never return null.
 */
package com.dalderel.android.network.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner implements Serializable{
	
	private String description;
	private String imgUrlBig;
	private String imgUrlSamll;
	private String linkUrl;
	
	public Banner(JSONObject jsonObj) throws JSONException{
		imgUrlBig = jsonObj.isNull("image_big_url") ? "" : jsonObj.getString("image_big_url");
		imgUrlSamll = jsonObj.isNull("image_small_url") ? "" : jsonObj.getString("image_small_url");
		description = jsonObj.isNull("description") ? "" : jsonObj.getString("description");
		linkUrl = jsonObj.isNull("link_url") ? "" : jsonObj.getString("link_url");
	}

	public String getImageUrlBig() {
		return imgUrlBig;
	}

	public String getImageUrlSmall() {
		return imgUrlSamll;
	}
	
	public String getDescription() {
		return description;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
	
}
