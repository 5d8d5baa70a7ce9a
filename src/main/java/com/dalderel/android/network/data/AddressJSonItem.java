/*
 * Keeps the long_name and short_name strings of one JSON object; the constructor throws
 * JSONException when either key is missing.
 */
package com.dalderel.android.network.data;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AddressJSonItem {

    private String long_name;

    private String short_name;

    public AddressJSonItem(JSONObject jsonObj) throws JSONException {
        this.long_name = jsonObj.getString("long_name");
        this.short_name = jsonObj.getString("short_name");
    }

    public String getLong_name() {
        return long_name;
    }

    public String getShort_name() {
        return short_name;
    }
}
