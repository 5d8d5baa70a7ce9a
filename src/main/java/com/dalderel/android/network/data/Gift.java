/*
 * Builds an immutable, serializable gift record from one JSON object and then only exposes its
 * fields through getters.
 */
package com.dalderel.android.network.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Gift implements Serializable {

    private static final long serialVersionUID = 5028314669217430561L;
    private final String id;
    private final String name;
    private final int cost;
    private final String imgUrl;

    /**
     * The id, name and cost keys are required: getString and getInt throw JSONException if a key
     * is missing or cost is not numeric, so no half-built Gift is returned; img_url is optional
     * and becomes the empty string when absent.
     */
    public Gift(JSONObject jsonObj) throws JSONException {
        id = jsonObj.getString("id");
        name = jsonObj.getString("name");
        cost = jsonObj.getInt("cost");
        imgUrl = jsonObj.optString("img_url");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCost() {
        return cost;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
