/*
 * Models an addition record built either from a RestaurantInfoProtos.Addition message or from a
 * JSON object, putting fixed defaults in place of absent fields. Both paths round the price to at
 * most two decimals by formatting it with DecimalFormat before making a BigDecimal. Identity rests
 * on the id string alone: equals and hashCode compare only id, while copyValue refreshes the other
 * values.
 */
package com.dalderel.android.network.data;

import com.dalderel.android.proto.RestaurantInfoProtos;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONObject;

public class Addition implements Serializable {

    private boolean visible;

    private boolean isValid;

    private String name;

    private BigDecimal price;

    private String logoUrl;

    private String id;

    /**
     * Neither constructor sets quantity, so every new Addition starts at 1 until setQuantity
     * changes it.
     */
    private int quantity = 1;

    public Addition(RestaurantInfoProtos.Addition protoAddition) {
        // A null message gives visible false, an empty name, logo and id, and a zero price, with
        // isValid still true.
        this.visible = protoAddition != null && protoAddition.hasVisible() ? protoAddition.getVisible() : false;
        this.isValid = true;
        this.name = protoAddition != null && protoAddition.hasName() ? protoAddition.getName() : "";
        // The ".##" pattern with US symbols uses a dot and no grouping, so BigDecimal can parse
        // the text on any device locale; 3.456 becomes "3.46" and 5.0 becomes "5".
        this.price = protoAddition != null && protoAddition.hasPrice() ? new BigDecimal(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US)).format(protoAddition.getPrice())) : BigDecimal.ZERO;
        this.logoUrl = protoAddition != null && protoAddition.hasLogoUrl() ? protoAddition.getLogoUrl() : "";
        this.id = protoAddition != null && protoAddition.hasId() ? protoAddition.getId() + "" : "";
    }

    public Addition(JSONObject json) {
        this.visible = json.isNull("visible") ? false : json.optBoolean("visible");
        // is_valid defaults to true when missing or null, while visible defaults to false.
        this.isValid = json.isNull("is_valid") ? true : json.optBoolean("is_valid");
        this.name = json.isNull("name") ? "" : json.optString("name");
        this.price = json.isNull("price") ? BigDecimal.ZERO : new BigDecimal(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US)).format(json.optDouble("price")));
        this.logoUrl = json.isNull("logo_url") ? "" : json.optString("logo_url");
        this.id = json.isNull("id") ? "" : json.optString("id");
    }

    /**
     * Copies all values except id and quantity, so the target keeps its identity and count.
     */
    public void copyValue(Addition addition) {
        this.name = addition.name;
        this.price = addition.price;
        this.visible = addition.visible;
        this.isValid = addition.isValid;
        this.logoUrl = addition.logoUrl;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isValid() {
        return isValid;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getId() {
        return id;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getQuantity() {
        return quantity;
    }

    @Override
    public boolean equals(Object object) {
        boolean ret = false;
        if (object != null) {
            if (object == this) {
                ret = true;
            } else if (object instanceof Addition) {
                Addition addition = (Addition) object;
                // Two additions that both have empty ids count as equal.
                ret = this.id.equals(addition.id);
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
