/*
 * Pairs one menu item option set with the ids of its currently selected choices, and is
 * Serializable so the pair can travel together. setSelected ignores ids unknown to the option set,
 * and in mandatory sets it clears earlier picks first, so at most one id remains after each call.
 */
package com.dalderel.android.home;

import com.dalderel.android.network.data.RestaurantMenuItemChoice;
import com.dalderel.android.network.data.RestaurantMenuItemChoiceItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Every OptionSet has its data and result of selecting
public class FlavorData implements Serializable{
	private static final long serialVersionUID = -2753499013559949497L;
	private RestaurantMenuItemChoice flavor;
	/**
	 * Ids matched against RestaurantMenuItemChoiceItem.getId(); being a set, repeated picks
	 * collapse.
	 */
	private final Set<String> selected;

	public FlavorData(RestaurantMenuItemChoice flavor) {
		super();
		this.flavor = flavor;
		this.selected = new HashSet<String>();
	}

	public boolean isSelected() {
		return !selected.isEmpty();
	}

	public void setSelected(String id, boolean bSelected) {
		// choose a non-existing one
		if (flavor.getItem(id) == null) {
			return;
		}

		// Gives radio-button behaviour; deselecting in a mandatory set leaves it empty.
		if (flavor.isMandatory()) {
			selected.clear();
		}

		if (bSelected) {
			selected.add(id);
		} else {
			selected.remove(id);
		}
	}

	public Set<String> getSelected() {
		return selected;
	}

	/**
	 * The selection is kept, so ids from the previous option set may remain.
	 */
	public void setChoice(RestaurantMenuItemChoice choice) {
		this.flavor = choice;
	}

	public RestaurantMenuItemChoice getChoice() {
		return flavor;
	}

	public List<RestaurantMenuItemChoiceItem> getItems() {
		return flavor.getItems();
	}

	public boolean isMandatory() {
		return flavor.isMandatory();
	}

	/**
	 * Follows the option set's item order, not the order of selection.
	 */
	public List<RestaurantMenuItemChoiceItem> getSelectedItems() {
		final List<RestaurantMenuItemChoiceItem> items = new ArrayList<RestaurantMenuItemChoiceItem>();
		for (RestaurantMenuItemChoiceItem item : getItems()) {
			if (selected.contains(item.getId())) {
				items.add(item);
			}
		}
		return items;
	}

	public boolean isSelected(String id) {
		return selected.contains(id);
	}
}
