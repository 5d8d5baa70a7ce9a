/*
 * Represents one option set of a menu item: a named group of selectable
 * RestaurantMenuItemChoiceItem entries plus a mandatory flag. It is parsed from a protobuf Option
 * or a JSON object, or built empty and filled through the setters and addItem. Each child entry
 * keeps a reference to this set, and a child's equality depends on this set's id.
 */
package com.dalderel.android.network.data;

import com.dalderel.android.proto.RestaurantInfoProtos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantMenuItemChoice implements Serializable{
	private static final long serialVersionUID = 3725307671383628518L;
	private List<RestaurantMenuItemChoiceItem> items = new ArrayList<RestaurantMenuItemChoiceItem>();
    private boolean mandatory;
    private String name;
    private String id;
    private String description;
    
    /**
     * Leaves id, name, description and total price null, mandatory false and the item list empty.
     * equals and hashCode read id, so setId must run before this instance is compared or hashed.
     */
    public RestaurantMenuItemChoice() {
	}
    
    public void setId(String id) {
		this.id = id;
	}
    
    public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
    
    /**
     * Child items receive this set before its own fields are assigned, so a child must not read
     * the set's id while it is being built. A null option gives an empty, non-mandatory set with
     * id, name and description "".
     */
    public RestaurantMenuItemChoice(RestaurantInfoProtos.Option option) throws ApiException {
        int itemsSize = (option != null) ? option.getItemsCount() : 0;
        
        for (int j = 0; j < itemsSize; j++) {
            RestaurantInfoProtos.OptionItem itemPB = option.getItems(j);
            RestaurantMenuItemChoiceItem item_set = new RestaurantMenuItemChoiceItem(itemPB, this);
            items.add(item_set);
        }
        
        this.id = (option != null && option.hasId()) ? String.format("%d",option.getId()) : "";
        this.name = (option != null && option.hasName()) ? option.getName() : "";
        this.description = (option != null && option.hasDescription()) ? option.getDescription() : "";
        this.mandatory = (option != null && option.hasMandatory() ? option.getMandatory() : false );
    }
    /**
     * Items come from the "options" array. The description is not read from JSON and stays null
     * unless setDesc is called. A missing or null "mandatory", "id" or "name" gives false, "" and
     * "".
     */
    public RestaurantMenuItemChoice(JSONObject optionSet) throws JSONException {
    	 this.mandatory = optionSet.isNull("mandatory") ? false : optionSet.getBoolean("mandatory");
         this.id = optionSet.isNull("id") ? "" : optionSet.getString("id");
         this.name= optionSet.isNull("name") ? "" : optionSet.getString("name");
         
         JSONArray itemsList = optionSet.isNull("options") ? null : optionSet.getJSONArray("options");
         if (itemsList != null) {
             for (int count = 0; count < itemsList.length(); count++) {
                 JSONObject jsonObject = itemsList.getJSONObject(count);
                 items.add(new RestaurantMenuItemChoiceItem(jsonObject, this));
             }
         }
    }
    
    @Override
    public String toString() {
        return "RestaurantMenuItemChoice [id=" + id + ", mandatory=" + mandatory + ", name=" + name + ", items=" + items + "]";
    }
    
    public boolean isMandatory() {
    	return mandatory;
    }
    
    public String getName() {
        return name;
    }
    
    public String getId() {
    	return id;
    }
    
    public void setDesc(String desc) {
    	this.description = desc;
    }
    
    public String getDesc() {
    	return this.description;
    }
    
    /**
     * Set only through setTotalPrice and never computed here; it is null until then.
     */
    private String totalPrice;
    public void setTotalPrice(String price) {
    	this.totalPrice = price;
    }
    
    public String getTotalPrice() {
    	return this.totalPrice;
    }
    
    public void addItem(RestaurantMenuItemChoiceItem item){
    	items.add(item);
    }
    
    public List<RestaurantMenuItemChoiceItem> getItems() {
        return items;
    }
    
    /**
     * Searches the items in order and returns the first one whose id matches, or null when none
     * does; a null item_id matches nothing.
     */
    public RestaurantMenuItemChoiceItem getItem(String item_id) {
    	for(RestaurantMenuItemChoiceItem choice : items) {
    		if(choice.getId().equals(item_id)) {
    			return choice;
    		}
    	}
    	return null;
    }
    
    @Override
    public boolean equals(Object other) {
    	if (other == this) {
    		return true;
    	}
    	
    	if (!(other instanceof RestaurantMenuItemChoice)) {
    		return false;
    	}
        RestaurantMenuItemChoice that = (RestaurantMenuItemChoice)other;
        // Sets are equal by id alone, so two sets with different items but the same id compare
        // equal.
        return this.id.equals(that.id);
    }

    @Override
    public int hashCode() {
    	return 29 * id.hashCode();
    }
}
