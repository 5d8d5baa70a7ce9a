/*
 * Immutable city record built from JSON or from explicit values; the JSON constructor takes the
 * local name from "name_zh". Cities match by code, ignoring case, and currentName picks the
 * English name when CommonUtil.isEnglish() is true and an English name is present.
 */
package com.dalderel.android.network.data;

import com.dalderel.android.util.CommonUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class City implements Serializable {

    private static final long serialVersionUID = -694047153393370350L;

    public static final String ID = "id";
    public static final String CODE = "code";
    public static final String NAME = "name";
    public static final String NAME_EN = "name_en";

    private final String id;
    private final String code;
    private final String name;
    private final String name_en;

    public City(JSONObject jsonObj) throws JSONException {
        id = jsonObj.getString("id");
        code = jsonObj.getString("code");
        name = jsonObj.getString("name_zh");
        name_en = jsonObj.getString("name_en");
    }

    public City(String id, String code, String name, String name_en) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.name_en = name_en;
    }

    public static City defaultCity() {
        return new City("1", "021", "上海", "Shanghai");
    }

    /**
     * This overload takes a City, so Object-typed calls such as collection lookups still use
     * identity. It returns false when either code is null.
     */
    public boolean equals(City item) {
        return this.code != null && item != null && item.code != null ? this.code.equalsIgnoreCase(item.code) : false;
    }

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String currentName() {
        // Falls back to the local name when name_en is null or empty.
        return CommonUtil.isEnglish() && name_en != null && name_en.length() > 0 ? name_en : name;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return name_en;
    }

}
