/*
 * Parses one red packet entry from JSON into immutable strings.
 */
package com.dalderel.android.network.data;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacket {

    private final String name;
    private final String amount;
    private final String minOrder;
    private final String expires;

    /**
     * Name and amount are required and make this throw JSONException when missing; amount is kept
     * as text rather than parsed as a number, while min_order and expires fall back to the empty
     * string.
     */
    public RedPacket(JSONObject jsonObj) throws JSONException {
        name = jsonObj.getString("name");
        amount = jsonObj.getString("amount");
        minOrder = jsonObj.optString("min_order");
        expires = jsonObj.optString("expires");
    }

    public String getName() {
        return name;
    }

    public String getAmount() {
        return amount;
    }

    public String getMinOrder() {
        return minOrder;
    }

    public String getExpires() {
        return expires;
    }
}
