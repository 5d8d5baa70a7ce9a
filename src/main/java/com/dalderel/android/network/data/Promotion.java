/*
 * Promotion record parsed with null-tolerant reads: missing or null strings become empty and a
 * missing or null id becomes 0. The three-argument constructor leaves the deprecated name null.
 */
package com.dalderel.android.network.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Promotion implements Serializable{

	public String logoUrl;
	public String desc;
	public int id;
	/**
	 * deprecated, use logoUrl to get promotion icon,description to get promotion name.
	 */
	@Deprecated
	public String name;

	public Promotion(JSONObject jsonObj) throws JSONException {
		logoUrl = jsonObj.isNull("logo_url") ? "" : jsonObj.getString("logo_url");
		desc = jsonObj.isNull("description") ? "" : jsonObj.getString("description");
		name = jsonObj.isNull("name") ? "" : jsonObj.getString("name");
		id = jsonObj.isNull("id") ? 0 : jsonObj.getInt("id");
	}

	public Promotion(int id, String desc, String logoUrl) {
		this.id = id;
		this.desc = desc;
		this.logoUrl = logoUrl;
	}

	public Promotion(String logoUrl, String desc, String name, int id) {
		this.logoUrl = logoUrl;
		this.desc = desc;
		this.name = name;
		this.id = id;
	}

	/**
	 * Equality and hashCode use only id, so promotions with different text but the same id are
	 * equal and collapse to one HashSet entry; all JSON promotions lacking an id share 0.
	 */
	@Override
	public boolean equals(Object o){
		return (o!= null) && (o instanceof Promotion) && (id == ((Promotion)o).id);
	}

	@Override
	public int hashCode(){
		return id;
	}
}
