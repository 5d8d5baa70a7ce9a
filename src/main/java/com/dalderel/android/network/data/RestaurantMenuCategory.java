/*
 * Builds a serializable menu category from either a protobuf MenuSection or a JSON object: its id,
 * name, description, recommended flag and the list of its menu items. Each constructor creates one
 * RestaurantMenuItem per child entry, in source order, so parsing a category parses its whole item
 * tree. Both paths turn a description of "none", in any letter case, into null.
 */
package com.dalderel.android.network.data;

import com.dalderel.android.proto.RestaurantInfoProtos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurantMenuCategory  implements Serializable{
	

	private static final long serialVersionUID = 4379392777235831149L;
	private final String name;
	private final String id;
	private final String description;
	private final List<RestaurantMenuItem> items = new ArrayList<RestaurantMenuItem>();
    private final boolean recommended;
	
	/**
	 * A null section gives an empty category: no items, an id, name and description of "", and not
	 * recommended. The id is the numeric proto id printed in decimal, so an id of 0 becomes "0"
	 * and counts as the top category.
	 */
	public RestaurantMenuCategory(RestaurantInfoProtos.MenuSection menu) throws ApiException {
		int itemsSize = (menu != null) ? menu.getItemsCount() : 0;
        for (int j = 0; j < itemsSize; j++) {
            RestaurantInfoProtos.MenuItem itemPB = menu.getItems(j);
            RestaurantMenuItem item = new RestaurantMenuItem(itemPB);
            items.add(item);
        }
        this.id = (menu != null && menu.hasId()) ? String.format("%d",menu.getId()) : "";
        this.name = (menu != null && menu.hasName()) ? menu.getName() : "";
        
        String desc = (menu != null && menu.hasDescription()) ? menu.getDescription() : "";
        
        this.description = desc != null && desc.equalsIgnoreCase("none") ? null : desc ;
        
        boolean recommend = (menu != null && menu.hasRecommended() ? menu.getRecommended() : false );
        this.recommended = recommend;
	}
	
	/**
	 * Unlike the protobuf path, "name" and "id" are required here, and a missing one throws
	 * JSONException. A missing or null "description" gives null, and a missing "recommended" gives
	 * false.
	 */
	public RestaurantMenuCategory(JSONObject groups) throws JSONException {
		int itemsSize = 0;
        this.name = groups.getString("name");
        this.id = groups.getString("id");
        
		String desc;
        if (groups.isNull("description")) {
            desc = null;
        } else {
            desc = groups.getString("description");
        }
		this.description = desc != null && desc.equalsIgnoreCase("none") ? null : desc ;

        if (!groups.isNull("menu_items")) {
            JSONArray menu_itemsList = groups.getJSONArray("menu_items");
            itemsSize = menu_itemsList.length();
            for (int count = 0; count < itemsSize; count++) {
                JSONObject item = menu_itemsList.getJSONObject(count);
                items.add(new RestaurantMenuItem(item));
            }
        }
        
        recommended = groups.optBoolean("recommended");
	}
	
	@Override
    public String toString() {
        return "RestaurantMenuCategory [name=" + name + ", id=" + id + ", description=" + description + ", items=" + items + "]";
    }
	
	private static final String TOP_CATEGORY="0";

	/**
	 * Compares the string id, so only a category whose id is exactly "0" is the top one.
	 */
	public boolean isTopCategory() {
		return id.equals(TOP_CATEGORY);
	}
	
	public String getName() {
		return name;
	}
	
	public String getId() {
		return  id;
	}
	
	/**
	 * Returns the backing list itself, so changes a caller makes show up in this category and in
	 * getItemCount.
	 */
	public List<RestaurantMenuItem> getItems(){
		return items;
	}
	
	public int getItemCount(){
		return items.size();
	}

    public String getDescription() {
        return description;
    }

    public boolean isRecommended() {
        return recommended;
    }
}
