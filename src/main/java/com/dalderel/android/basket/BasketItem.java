/*
 * Represents one basket entry: a menu item, the flavor option sets chosen for it, its additions
 * and a quantity, plus prices and a display name. An entry is built either from a live
 * RestaurantMenuItem or from a JSON order record. When that record has no "detail" object,
 * haveDetail is set to true, and price, name and flavor text then come from the record's stored
 * fields instead of being computed from menuItem and flavors. Entries are compared by menu item
 * and by the set of selected option items, with an optional topCategory check.
 */
package com.dalderel.android.basket;

import com.dalderel.android.home.FlavorData;
import com.dalderel.android.network.data.Addition;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.network.data.RestaurantMenuItemChoice;
import com.dalderel.android.network.data.RestaurantMenuItemChoiceItem;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BasketItem implements Serializable {
	
	private static final long serialVersionUID = 6034724827761653253L;
	
	private RestaurantMenuItem menuItem;
	private List<FlavorData> flavors = new ArrayList<FlavorData>();
	List<Addition> additions=new ArrayList<Addition>();
	/**
	 * Entries built from a menu item start at 1; the JSON constructor sets 0 when "quantity" is
	 * missing.
	 */
	private int quantity = 1;
	private BigDecimal singlePrice;
	private BigDecimal fullPrice;
	/**
	 * Set only from the detail "price" field, so it stays null for the menu-item constructor and
	 * for records without detail.
	 */
	private BigDecimal itemSinglePrice;
	private String itemName;
	private String flavorReadableStr;
	private boolean haveDetail = false;

	public BasketItem(RestaurantMenuItem item) {
		this.menuItem = item;
		additions.clear();
		// Copies the menu item's additions into this entry's own list, so later changes to this
		// list leave the menu item's list alone.
		additions.addAll(item.getAdditions());
	}
	public BasketItem(JSONObject jsonObj) throws JSONException {
		// A missing quantity gives 0, which makes getTotalPrice zero.
		quantity = !jsonObj.isNull("quantity") ? jsonObj.getInt("quantity")
				: 0;
		flavorReadableStr = jsonObj.isNull("ingredient_name") ? ""
				: jsonObj.getString("ingredient_name");
		// Prices are read as strings and parsed exactly by BigDecimal; a missing field becomes
		// ZERO, and non-numeric text throws NumberFormatException.
		singlePrice = jsonObj.isNull("single_price") ? BigDecimal.ZERO
				: new BigDecimal(jsonObj.getString("single_price"));
		fullPrice = jsonObj.isNull("full_price") ? BigDecimal.ZERO
				: new BigDecimal(jsonObj.getString("full_price"));
		itemName = jsonObj.isNull("name") ? "" : jsonObj.getString("name");
		
		// optJSONObject returns null when "detail" is absent or not an object, which selects the
		// stored-field branch below.
		JSONObject detail = jsonObj.optJSONObject("detail");
		if (detail != null) {
			menuItem = new RestaurantMenuItem(detail);

			JSONArray originalFlavors = detail.isNull("options") ? null
					: detail.getJSONArray("options");
			itemSinglePrice = detail.isNull("price") ? BigDecimal.ZERO
					: new BigDecimal(detail.getString("price"));
			
			
			if (originalFlavors != null) {
				List<RestaurantMenuItemChoiceItem> items = new ArrayList<RestaurantMenuItemChoiceItem>();
				for (int i = 0; i < originalFlavors.length(); i++) {
					// Each options entry gets a fresh choice carrying its option_set_id and
					// mandatory flag, and the choice item is built from the same JSON object.
					JSONObject favorObj = originalFlavors.getJSONObject(i);
					RestaurantMenuItemChoice option = new RestaurantMenuItemChoice();
					option.setId(favorObj.optString("option_set_id"));
					option.setMandatory(favorObj.optBoolean("mandatory"));
					items.add(new RestaurantMenuItemChoiceItem(favorObj, option));
				}
				handleOptions(items);
			}
			
			JSONArray originalAdditions = detail.isNull("additions") ? null
					: detail.getJSONArray("additions");
			if(originalAdditions!=null)
			{
				for (int i = 0; i < originalAdditions.length(); i++) {
					JSONObject obj = originalAdditions.getJSONObject(i);
					additions.add(new Addition(obj));
				}
			}
		} else {
			haveDetail = true;
		}
	}

	/**
	 * Empties the given list while collecting the choice of each item taken from its front into
	 * optionSet. Each collected choice then becomes a FlavorData with all of its items marked
	 * selected by id, appended to flavors.
	 */
	private void handleOptions(List<RestaurantMenuItemChoiceItem> favors) {

		List<RestaurantMenuItemChoice> optionSet = new ArrayList<RestaurantMenuItemChoice>();

		while (favors.size() > 0) {
			// grab the first one to compare
			RestaurantMenuItemChoiceItem curr = favors.get(0);
			RestaurantMenuItemChoice currChoice = curr.getChoice();
			optionSet.add(currChoice);
			currChoice.addItem(curr);
			if (favors.size() > 1) {
				List<RestaurantMenuItemChoiceItem> toBeRemoved = new ArrayList<RestaurantMenuItemChoiceItem>();
				for (int i = 1; i < favors.size(); i++) {
					RestaurantMenuItemChoiceItem next = favors.get(i);
					if (next.equals(curr)) {
						currChoice.addItem(curr);
						toBeRemoved.add(curr);
					}
				}
				favors.removeAll(toBeRemoved);
			}
			favors.remove(curr);
		}

		for (RestaurantMenuItemChoice optionRestored : optionSet) {
			FlavorData f = new FlavorData(optionRestored);
			for (RestaurantMenuItemChoiceItem option : optionRestored
					.getItems()) {
					f.setSelected(option.getId(), true);
			}
			flavors.add(f);
		}
	}

	public RestaurantMenuItem getItem() {
		return menuItem;
	}

	public void setItem(RestaurantMenuItem item) {
		this.menuItem = item;
	}

	/**
	 * Adds the flavor only if menuItem has an option set with the same id; otherwise the call does
	 * nothing. menuItem must be non-null.
	 */
	public void addFlavor(FlavorData f) {
		for(RestaurantMenuItemChoice o : menuItem.getOptionSets())
		{
			if(o.getId().equals(f.getChoice().getId()))
			{
				flavors.add(f);
				break;
			}
		}
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int newQuantity) {
		quantity = newQuantity;
	}

	/**
	 * Computed price is the base price plus every selected option item, e.g. base 10.00 with items
	 * at 1.50 and 0.50 gives 12.00.
	 */
	public BigDecimal getItemPrice() {
		BigDecimal price = BigDecimal.ZERO;
		if(haveDetail)
		{
			price = singlePrice;
		}
		else
		{
			price = menuItem.getPrice();
			for (FlavorData f : flavors) {
				for (RestaurantMenuItemChoiceItem o : f.getSelectedItems()) {
					price=price.add(o.getPrice());
				}
			}
		}
		return price;
	}
	
	public BigDecimal getItemSinglePrice(){
		return itemSinglePrice;
	}

	public BigDecimal getTotalPrice() {
		// For example, 12.00 with quantity 3 gives 36.00.
		return getItemPrice().multiply(new BigDecimal(quantity));
	}

	public List<FlavorData> getFlavors() {
		return flavors;
	}

	public List<RestaurantMenuItemChoiceItem> getSelectedFlavors() {
		List<RestaurantMenuItemChoiceItem> selected = new LinkedList<RestaurantMenuItemChoiceItem>();
		for (FlavorData flavor : flavors) {
			selected.addAll(flavor.getSelectedItems());
		}
		return selected;
	}
	
	public String getName(){
		return haveDetail?itemName:menuItem.getName();
	}
	
	public String getSelectedFlavorString(){
		String s = "";
		if(haveDetail)
		{
			s = flavorReadableStr;
		}
		else
		{
			StringBuilder flavor = new StringBuilder();
			for(int i=0;i<getSelectedFlavors().size();i++)
			{
				// Names are joined with "/", e.g. two selections give "Spicy/Large".
				s=(i==0?"":"/") + getSelectedFlavors().get(i).getName();
				flavor.append(s);
			}
			s = flavor.toString();
		}
		return s;
	}

	/**
	 * Compares selected items as sets in both directions, so duplicates don't matter: [A, A]
	 * matches [A]. menuItem must be non-null on this entry.
	 */
	public boolean equalsIgnoreTopCategory(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof BasketItem))
			return false;
		BasketItem obj = (BasketItem) o;
		if (!menuItem.equals(obj.menuItem))
			return false;
		List<RestaurantMenuItemChoiceItem> mine = this.getSelectedFlavors();
		List<RestaurantMenuItemChoiceItem> target = obj.getSelectedFlavors();
		for (RestaurantMenuItemChoiceItem ob : mine) {
			if (!target.contains(ob))
				return false;
		}
		for (RestaurantMenuItemChoiceItem ob : target) {
			if (!mine.contains(ob))
				return false;
		}
		return true;
	}

	public boolean equalsWithTopCategory(Object o) {
		if(equalsIgnoreTopCategory(o)) {
			// The cast holds because equalsIgnoreTopCategory returns true only for a BasketItem.
			BasketItem obj = (BasketItem) o;
			if(obj.getItem().isTopCategory() == this.getItem().isTopCategory())
				return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Only menuItem feeds the hash, so entries with the same item but different flavors share
		// a hash code.
		return this.menuItem.hashCode() * 17;
	}
	public List<Addition> getAdditions(){
		return additions;
	}
}
