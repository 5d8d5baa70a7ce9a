/*
 * Describes one selectable entry inside an option set: its id, name, description and price, plus a
 * reference to its owning RestaurantMenuItemChoice. It is built from a protobuf OptionItem or a
 * JSON object. On both paths, missing text fields become "" and a missing price becomes zero. The
 * price is rounded to two decimals through the same ".##" format-and-parse step used for menu
 * items.
 */
package com.dalderel.android.network.data;

import com.dalderel.android.proto.RestaurantInfoProtos;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantMenuItemChoiceItem implements Serializable{
	private static final long serialVersionUID = -3153382640333900979L;
	private final String id;
    private final String name;
    private final String description;
    private final BigDecimal price;
    private final RestaurantMenuItemChoice choice;

    public RestaurantMenuItemChoiceItem(RestaurantInfoProtos.OptionItem optionItem,RestaurantMenuItemChoice choice) throws ApiException {
    	this.choice = choice;
        this.id = (optionItem != null && optionItem.hasId()) ? String.format("%d",optionItem.getId()) : "";
        this.name = (optionItem != null && optionItem.hasName()) ? optionItem.getName() : "";
        this.description = (optionItem != null && optionItem.hasDescription()) ? optionItem.getDescription() : "";
        // A null optionItem yields id, name and description "" and a price of zero; the given
        // choice is stored as passed.
        this.price = (optionItem != null && optionItem.hasPrice()) ? new BigDecimal(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US)).format(optionItem.getPrice())) : BigDecimal.ZERO;
    }
    
    public RestaurantMenuItemChoiceItem(JSONObject optionItem, RestaurantMenuItemChoice choice) throws JSONException {
    	this.choice = choice;
        // optDouble returns NaN for a price it cannot read as a number, and the BigDecimal
        // constructor then rejects the formatted NaN text with NumberFormatException.
        this.price = optionItem.isNull("price") ? BigDecimal.ZERO : (new BigDecimal(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US)).format(optionItem.optDouble("price"))));
        this.description = optionItem.isNull("description") ? "" : optionItem.getString("description");
        this.id = optionItem.isNull("id") ? "" : optionItem.getString("id");
        this.name = optionItem.isNull("name") ? "" : optionItem.getString("name");
    }
    
    @Override
    public String toString() {
        return "RestaurantMenuItemChoiceItem [id=" + id + ", name=" + name + ", description=" + description
                + ", price=" + price + "]";
    }

	public RestaurantMenuItemChoice getChoice() {
		return choice;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
	
	@Override
    public boolean equals(Object other) {
    	if (other == this) {
    		return true;
    	}
    	
    	if (!(other instanceof RestaurantMenuItemChoiceItem)) {
    		return false;
    	}
        RestaurantMenuItemChoiceItem that = (RestaurantMenuItemChoiceItem)other;
        // Equal entries need the same id inside equal owning sets, so the same id under two
        // different sets does not match, and choice must be non-null here. hashCode uses only id,
        // which stays consistent because equal entries share an id.
        return this.choice.equals(that.choice)
        		&& this.id.equals(that.id);
    }

    @Override
    public int hashCode() {
    	return 23 * id.hashCode() ;
    }
}
