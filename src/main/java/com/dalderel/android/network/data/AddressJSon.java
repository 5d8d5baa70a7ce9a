/*
 * Collects AddressJSonItem entries from a JSON array. Each setAddress call appends to the same
 * list, so repeated calls accumulate items, and a null array changes nothing.
 */
package com.dalderel.android.network.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AddressJSon {
	private List<AddressJSonItem> items = new ArrayList<AddressJSonItem>();
	
	public AddressJSon() throws JSONException{
		items = new ArrayList<AddressJSonItem>();
	}
	
	public void setAddress(JSONArray jsonArr) throws JSONException{
		if(jsonArr == null)
			return;
		for(int i=0; i<jsonArr.length(); i++){  
			items.add(new AddressJSonItem((JSONObject)jsonArr.get(i)));      
		}  
	}

	public List<AddressJSonItem> getItems() {
		return items;
	}
	
}
