/*
 * Holds one serializable menu item parsed from a protobuf MenuItem or a JSON object, with its
 * option sets (RestaurantMenuItemChoice) and additions built child by child in source order. The
 * two paths differ on absent data: protobuf gives "" for a missing description and zero for a
 * missing price, while JSON gives null for both. Only the JSON path can set the restaurant and the
 * option flag. Both paths round prices to at most two decimals: they format the double with the
 * pattern ".##" under US symbols and parse the text back into a BigDecimal. Equality and hashing
 * use the id alone.
 */
package com.dalderel.android.network.data;

import com.dalderel.android.proto.RestaurantInfoProtos;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantMenuItem implements Serializable {

	private static final long serialVersionUID = 1871306795651249919L;
	private final String name;
	private final String description;
	private final BigDecimal price;
	private final String id;
	private final String logoUrl;
	private final int orderCount;
	private final Restaurant restaurant;
    private final List<RestaurantMenuItemChoice> optionSets = new ArrayList<RestaurantMenuItemChoice>();
    private final List<Addition> additions = new ArrayList<Addition>();
	/**
	 * Neither constructor fills this; it stays false until setIsTopCategory is called.
	 */
	private boolean isTopCategory = false;

	private boolean isOption=false;
    /**
     * A null item gives an empty item: id, name, description and logo URL "", price zero, order
     * count 0 and no restaurant.
     */
    public RestaurantMenuItem(RestaurantInfoProtos.MenuItem item) throws ApiException {
        int itemsSize = (item != null) ? item.getOptionsCount() : 0;
        
        for (int j = 0; j < itemsSize; j++) {
            RestaurantInfoProtos.Option itemPB = item.getOptions(j);
            RestaurantMenuItemChoice item_set = new RestaurantMenuItemChoice(itemPB);
            optionSets.add(item_set);
        }
        
        int additionsSize = (item != null) ? item.getAdditionsCount() : 0;
        for (int j = 0; j < additionsSize; j++) {
            RestaurantInfoProtos.Addition itemPB = item.getAdditions(j);
            additions.add(new Addition(itemPB));
        }

        this.id = (item != null && item.hasId()) ? String.format("%d",item.getId()) : "";
        this.name = (item != null && item.hasName()) ? item.getName() : "";
        this.description = (item != null && item.hasDescription()) ? item.getDescription() : "";
        // Example: a proto price of 4.256 formats as "4.26" and becomes BigDecimal 4.26. A price
        // of 0.5 formats as ".5", because the pattern asks for no integer digit, and BigDecimal
        // accepts that text too.
        this.price = (item != null && item.hasPrice()) ? (new BigDecimal(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US)).format(item.getPrice()))) : BigDecimal.ZERO;
        this.logoUrl = (item != null && item.hasLogoUrl()) ? item.getLogoUrl() : "";        
        this.orderCount = (item != null && item.hasOrderCount()) ? item.getOrderCount() : 0;
        this.restaurant=null;
    }
	public RestaurantMenuItem(JSONObject item) throws JSONException {
        this.id = item.isNull("id") ? "" : item.getString("id");
        this.name = item.isNull("name") ? "" : item.getString("name");
        
		// The description is null when the key is absent or null. The protobuf path gives "" instead.
		this.description = item.isNull("description") ? null : item.getString("description");
        // A price key that is absent or null leaves price null, so callers of getPrice must handle
        // null for JSON-built items.
        this.price = item.isNull("price") ? null :  (new BigDecimal(new DecimalFormat(".##", new DecimalFormatSymbols(Locale.US)).format(item.getDouble("price"))));
        
        JSONArray itemsList = item.isNull("option_sets") ? null : item.getJSONArray("option_sets");
        if (itemsList != null) {
            for (int count = 0; count < itemsList.length(); count++) {
                JSONObject menuItem = itemsList.getJSONObject(count);
                optionSets.add(new RestaurantMenuItemChoice(menuItem));
            }
        }

        JSONArray additionsList = item.isNull("additions") ? null : item.getJSONArray("additions");
        if (additionsList != null) {
            for (int count = 0; count < additionsList.length(); count++) {
                JSONObject menuAddition = additionsList.getJSONObject(count);
                additions.add(new Addition(menuAddition));
            }
        }
        
        this.logoUrl= item.optString("logo_url");
        
		// optInt yields 0 when "order_count" is absent or cannot be read as a number.
		this.orderCount= item.optInt("order_count");
		
		this.restaurant= item.isNull("restaurant") ? null : new Restaurant(item.getJSONObject("restaurant"));
		
		 // isOption stays false unless "has_option" is present and its integer value is above
		 // zero; a value optInt cannot read counts as 0 and so as false.
		 if (!item.isNull("has_option")) {
			 this.isOption=item.optInt("has_option")>0;
		 }
    }

    @Override
    public String toString() {
        return "RestaurantMenuItem [description=" + description + ", name=" + name + ", price=" + price + ", id=" + id + ", items=" + optionSets + "]";
    }

    public boolean isTopCategory() {
		return isTopCategory;
	}

	public void setIsTopCategory(boolean boo) {
		isTopCategory = boo;
	}

	public String getDescription() {
		return description;
	}

	public String getName() {
		return name;
	}

	public BigDecimal getPrice() {
		return price;
	}
	
	public String getId() {
		return id;
	}
	
	public List<RestaurantMenuItemChoice> getOptionSets() {
		return optionSets;
	}
    
	/**
	 * True when at least one option set was parsed.
	 */
	public boolean isOptionSets() {
		
		return optionSets.size() != 0 ;
	}
    
    @Override
    public boolean equals(Object other) {
    	if (other == this) {
    		return true;
    	}
    	
    	if (!(other instanceof RestaurantMenuItem)) {
    		return false;
    	}
        RestaurantMenuItem that = (RestaurantMenuItem)other;
        // Two items with the same id are equal whatever their other fields, including two items
        // whose id defaulted to "".
        return this.id.equals(that.id);
    }

    @Override
    public int hashCode() {
    	return 19 * id.hashCode();
    }
    	
	

	public String getLogoUrl() {
		return logoUrl;
	}
	public int getOrderCount() {
		return this.orderCount;
	}
	
	public Restaurant getRestaurant(){
		return this.restaurant;
	}

	public boolean isOption() {
		return isOption;
	}
	
	public List<Addition> getAdditions() {
		return additions;
	}
	
	/**
	 * Builds a new list on each call, holding only the additions whose isVisible is true, in their
	 * original order; the list is empty, not null, when none qualify.
	 */
	public List<Addition> getVisibleAdditions() {
		List<Addition> lis=new ArrayList<Addition>();
		for (Addition addition : additions) {
			if (addition.isVisible()) {
				lis.add(addition);
			}
		}
		return lis;
	}
}
