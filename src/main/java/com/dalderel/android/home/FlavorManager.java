/*
 * Wraps a menu item's option sets in FlavorData objects, one per set in getOptionSets order, and
 * tracks a current position among them for stepping through the sets.
 */
package com.dalderel.android.home;

import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.network.data.RestaurantMenuItemChoice;

import java.util.ArrayList;

public class FlavorManager {
	private final RestaurantMenuItem menuItem;
	private int position = 0;
	private final ArrayList<FlavorData> flavorList = new ArrayList<FlavorData>();

	public FlavorManager(RestaurantMenuItem menuItem) {
		this.position = 0;
		this.menuItem = menuItem;
		for (RestaurantMenuItemChoice choice : menuItem.getOptionSets()) {
			flavorList.add(new FlavorData(choice));
		}
	}

	public int getCount() {
		return this.flavorList.size();
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getPosition() {
		return this.position;
	}

	public ArrayList<FlavorData> getFlavorList() {
		return this.flavorList;
	}

	/**
	 * Returns null for an out-of-range index instead of throwing.
	 */
	public FlavorData getFlavorData(int position) {
		return position >= 0 && position < this.flavorList.size() ? this.flavorList
				.get(position) : null;
	}

	/**
	 * Unlike getFlavorData, this does no range check, because setPosition stores any value.
	 */
	public FlavorData getCurrentFlavorData() {
		return this.flavorList.get(this.position);
	}

	public RestaurantMenuItem getMenuItem() {
		return menuItem;
	}
}
