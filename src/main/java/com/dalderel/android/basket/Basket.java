/*
 * Serializable basket for one restaurant: a list of BasketItem lines with quantities, plus prices
 * derived from them and the restaurant's fee, free-delivery threshold and minimum order. Adding
 * merges a new line into an equal existing one by quantity, and removing decrements it.
 * mergeTopCategoryItem folds top-category lines into their ordinary twins and stashes them in
 * duplicateItems; divideTopCategoryItem undoes this, and the merge flag keeps the two paired.
 * updateBasket checks the lines against a freshly loaded menu, sorts affected lines into sold-out,
 * removed and changed lists, and saves through BasketManager.
 */
package com.dalderel.android.basket;

import com.dalderel.android.home.FlavorData;
import com.dalderel.android.network.data.Addition;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.network.data.RestaurantMenu;
import com.dalderel.android.network.data.RestaurantMenuCategory;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.network.data.RestaurantMenuItemChoice;
import com.dalderel.android.network.data.RestaurantMenuItemChoiceItem;
import com.dalderel.android.util.CommonUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Basket implements Serializable{
	
	private static final long serialVersionUID = 3584200220448659344L;
	/**
	 * Kept even after the items empty out; getRestaurant hides it in that case, but the fee
	 * getters still read it.
	 */
	private Restaurant restaurant;
	private List<BasketItem> items = new ArrayList<BasketItem>();
	private LinkedHashMap<String, String[]> preOrderTimes;
	/**
	 * True between mergeTopCategoryItem and divideTopCategoryItem, which stops a second merge from
	 * folding quantities in twice.
	 */
	private boolean merge = false;
	/**
	 * Top-category lines taken out of items by the merge and kept so that divide can put them
	 * back.
	 */
	private List<BasketItem> duplicateItems = new ArrayList<BasketItem>();
	
	/**
	 * Filled by updateBasket for display and reset at the start of each update.
	 */
	private List<BasketItem> soldoutItems = new ArrayList<BasketItem>();
	private List<BasketItem> removedItems = new ArrayList<BasketItem>();
	private List<BasketItem> changedItems = new ArrayList<BasketItem>();
	
	private long saveTime; 
	
	
	public Restaurant getRestaurant() {
		// An empty basket reports no restaurant, even when the field is still set.
		return items.size() == 0 ? null : restaurant;
	}
	
	public void setRestaurant(Restaurant restaurant) {
		this.restaurant = restaurant;
	}
	
	public List<BasketItem> getItems() {
		return items;
	}
	
	public void clearItems() {
		// Resetting the flag keeps a later divide from re-adding stale stashed lines.
		merge = false;
		duplicateItems.clear();
		items.clear();
		duplicateItems.clear();
		soldoutItems.clear();
		removedItems.clear();
		changedItems.clear();
	}
	
	/**
	 * Matching keeps the top-category distinction, so a top-category copy of an item stays a
	 * separate line; on a match only the quantity grows, with no cap.
	 */
	public void addItem(BasketItem newItem) {
		for (BasketItem item : items) {
			if (item.equalsWithTopCategory(newItem)) {
				item.setQuantity(item.getQuantity() + newItem.getQuantity());
				return;
			}
		}
		items.add(newItem);
	}
	
	/**
	 * Matching here ignores top category and caps the total at 999; for example, 600 in the basket
	 * plus 500 ordered again gives 999.
	 */
	public void addItemForRepeatOrder(BasketItem newItem) {
		for (BasketItem item : items) {
			if (item.equalsIgnoreTopCategory(newItem)) {
				int quantity = item.getQuantity() + newItem.getQuantity();
				if (quantity > 999) {
					quantity = 999;
				}
				item.setQuantity(quantity);
				return;
			}
		}
		items.add(newItem);
	}
	
	/**
	 * No matching is done, so history lines are appended as they are, even if an equal line
	 * already exists.
	 */
	public void addItemForHistoryOrder(BasketItem newItem) {
		items.add(newItem);
	}
	
	/**
	 * Takes off one unit whatever delItem's quantity is; removing inside the for-each works only
	 * because the break right after ends the loop before the iterator moves on.
	 */
	public void removeItem(BasketItem delItem) {
		for (BasketItem item : items) {
			if (item.equals(delItem)) {
				item.setQuantity(item.getQuantity() - 1);
				if (item.getQuantity() <= 0) {
					items.remove(item);
				}
				break;
			}
		}
	}
	
	/**
	 * Sums each line's getTotalPrice and adds each addition's price times the line quantity; for
	 * example, a line total of 20 at quantity 2 with one addition priced 3 gives 20 + 6 = 26.
	 */
	public BigDecimal getItemsPrice() {
		BigDecimal price = BigDecimal.ZERO;
		for (BasketItem item : items) {
			price = price.add(item.getTotalPrice());
			
			for (Addition addition : item.getAdditions()) {
				price = price.add(addition.getPrice().multiply(new BigDecimal(item.getQuantity())));
			}
		}
		
		return price;
	}
	
	/**
	 * The fee is zero when there is no restaurant, or when the items price reaches the threshold;
	 * with a threshold of 50, items at 50 cost no fee and items at 49.9 pay the full fee, and a
	 * null threshold always charges it.
	 */
	public BigDecimal getCalculatedDeliveryFee() {
		BigDecimal calculatedDF = BigDecimal.ZERO;
		
		if (restaurant == null) {
			calculatedDF = BigDecimal.ZERO;
		} else {
			BigDecimal itemsPrice = getItemsPrice();
			if (restaurant.getFreeDeliveryThreshold() != null && itemsPrice.compareTo(restaurant.getFreeDeliveryThreshold()) >= 0) {
				calculatedDF = BigDecimal.ZERO;
			} else {
				calculatedDF = restaurant.getDeliveryFee();	
			}
		}
		
		return calculatedDF;
	}
	
	/**
	 * Raw restaurant fee, with no threshold check, unlike getCalculatedDeliveryFee.
	 */
	public BigDecimal getDeliveryFee() {
		return restaurant == null ? BigDecimal.ZERO : restaurant.getDeliveryFee();
	}
	
	public BigDecimal getFreeDeliveryThreshold() {
		return restaurant == null ? null : restaurant.getFreeDeliveryThreshold();
	}
	
	public BigDecimal getFreeDeliveryThresholdDiff() {
		// Positive while more must be ordered for free delivery, and zero or negative once the
		// threshold is reached; null when there is no threshold.
		return getFreeDeliveryThreshold() == null ? null : getFreeDeliveryThreshold().subtract(getItemsPrice());
	}
	
	public BigDecimal getTotalPrice() {
		BigDecimal itemsPrice = getItemsPrice();
		BigDecimal deliveryPrice = getCalculatedDeliveryFee();
		
		return itemsPrice.add(deliveryPrice);
	}
	
	public BigDecimal getMinimumOrderPrice() {
		return restaurant == null ? BigDecimal.ZERO : restaurant.getMinimumOrderAmount();
	}
	
	public int getItemQuantity() {
		int quantity = 0;
		
		for (BasketItem item : items) {
			quantity += item.getQuantity();
		}
		
		return quantity;
	}
	
	public boolean isBelowMinimumOrderPrice() {
		BigDecimal itemsPrice = getItemsPrice();
		
		// The comparison is strict, so an items price exactly at the minimum counts as enough.
		return itemsPrice.compareTo(getMinimumOrderPrice()) < 0;
	}
	
	public BigDecimal getMinimunOrderPriceDiff() {
		// Zero when there is no minimum; otherwise minimum minus items price, which turns negative
		// once the minimum is passed.
		return getMinimumOrderPrice().compareTo(BigDecimal.ZERO) == 0
				? BigDecimal.ZERO
				: getMinimumOrderPrice().subtract(getItemsPrice());
	}
	
	public String getRestaurantName() {
		return restaurant == null ? "" : restaurant.getName();
	}
	
	public void setPreorderTimes(LinkedHashMap<String, String[]> preOrderTimes) {
		this.preOrderTimes = preOrderTimes;
	}
	
	public LinkedHashMap<String, String[]> getPreorderTimes() {
		return preOrderTimes;
	}
	
	public void mergeTopCategoryItem() {
		// Runs only once until divideTopCategoryItem resets the flag. Each top-category line adds
		// its quantity to every ordinary line that equals it ignoring top category, and is then
		// stashed and removed. For example, top A×2 with ordinary A×3 leaves ordinary A×5, with
		// A×2 stashed. A top line without an ordinary twin stays in items.
		if (merge == false) {
			duplicateItems.clear();
			List<BasketItem> topList = new ArrayList<BasketItem>();
			for (BasketItem item : items) {
				if (item.getItem().isTopCategory()) {
					topList.add(item);
				}
			}
			
			for (int i = 0 ; i < topList.size() ; i++) {
				BasketItem item1 = topList.get(i);
				
				for (int j = 0 ; j < items.size() ; j++ ) {
					BasketItem item2 = items.get(j);
					
					if (!item2.getItem().isTopCategory()) {
						if (item1.equalsIgnoreTopCategory(item2)) {
							item2.setQuantity(item2.getQuantity() + item1.getQuantity());
							duplicateItems.add(item1);
						}
					}
				}
			}
			
			for(BasketItem item: duplicateItems) {
				items.remove(item);
			}
			
			merge = true;
		}
	} 
	
	public void divideTopCategoryItem() {
		// For each stashed top line and its ordinary twin, the twin's quantity is compared with
		// the stashed one. Ordinary 5 with top 2 becomes ordinary 3, and top 2 is re-added. Equal
		// quantities drop the ordinary line and re-add the top line. A twin at zero or below is
		// dropped along with the stash entry. Ordinary 1 with top 2 drops the ordinary line and
		// re-adds top with quantity 1.
		if (merge == true) {
			List<BasketItem> iList = new ArrayList<BasketItem>();
			List<BasketItem> normalList = new ArrayList<BasketItem>() ;

			for (int i = 0 ; i < duplicateItems.size() ; i++) {
				BasketItem item1 = duplicateItems.get(i);
					
				for ( int j = 0; j < items.size(); j++) {
					BasketItem item2 = items.get(j);
					
					if (item1.equalsIgnoreTopCategory(item2)) {
						if (item1.getItem().isTopCategory() != item2.getItem().isTopCategory()) {
							int result = item2.getQuantity() - item1.getQuantity();
										
							if (item2.getQuantity() > item1.getQuantity()) {
								item2.setQuantity(result);
							} else if (item2.getQuantity() == item1.getQuantity()) {
								normalList.add(item2);
							}else if (item2.getQuantity() <= 0) {
								normalList.add(item2);
								iList.add(item1);
							}else if (item2.getQuantity() < item1.getQuantity()) {
								normalList.add(item2);
								item1.setQuantity(item2.getQuantity());
							}
						}
					}
				}
			}

			// Stash entries in iList are dropped here so they are not re-added below.
			for (BasketItem item : iList) {
				duplicateItems.remove(item);
			}
			
			for (BasketItem item : normalList) {
				items.remove(item);
			}
			
			// The stashed top lines that are left go back to the end of items.
			for(int i = 0 ; i < duplicateItems.size(); i++) {
				BasketItem tempItem = duplicateItems.get(i);
				items.add(tempItem);
			}
			
			duplicateItems.clear();
			// Sweeps out any line whose quantity ended at zero or below.
			removeIllegalItem();
			merge = false;
		}		
	}
	
	private void removeIllegalItem(){
		List<BasketItem> deletedList = new ArrayList<BasketItem>(); 
		
		for(int i = 0; i< items.size();i++){
			BasketItem item = items.get(i);
			if(item.getQuantity() <= 0){
				deletedList.add(item);
			}
		}
		
		for(BasketItem item:deletedList){
			items.remove(item);
		}
		
	}
	
	
	/**
	 * Deletes every line equal to item ignoring top category, both in the stash and in items, so a
	 * merged line goes together with its hidden top copy. Matches are collected first and removed
	 * afterwards, which avoids modifying a list while iterating it.
	 */
	public void deleteItem(BasketItem item) { 
		List<BasketItem> removelist = new ArrayList<BasketItem>();  
		for(BasketItem obj:duplicateItems){
			if(obj.equalsIgnoreTopCategory(item)){
				removelist.add(obj);
			}
		}
		
		for(BasketItem obj:removelist){
			duplicateItems.remove(obj);
		}
		
		List<BasketItem> removelist1 = new ArrayList<BasketItem>();  
		for(BasketItem obj:items){
			if(obj.equalsIgnoreTopCategory(item)){
				removelist1.add(obj);
			}
		}

		for(BasketItem obj:removelist1){
			items.remove(obj);
		}
		
	} 
 
	public void updateBasket(RestaurantMenu menu) {
		// The result lists are reset so they describe only this update.
		cleanChangedItem();
		// The restaurant is refreshed even for an empty basket, but with no items nothing is
		// checked or saved.
		if(menu != null){
			restaurant = menu.getRestaurant();			
		}
		if(menu != null && items.size() > 0){
			List<BasketItem> listRomve = new ArrayList<BasketItem>() ;
			for(BasketItem basketItem: items) {
				boolean soldout = true;
				for(RestaurantMenuCategory category : menu.getCategories()) {
					if(category.getItems() == null)
						continue;
					
					// Lookup relies on RestaurantMenuItem.equals; the name and price check below
					// catches content that changed under the same identity.
					int index = category.getItems().indexOf(basketItem.getItem());
					if(index < 0)
						continue;
					
					soldout = false; 
					RestaurantMenuItem newItem = category.getItems().get(index);
					// A new name or price swaps in the menu's item and marks the line changed;
					// later checks may move it to removed instead.
					if(!newItem.getName().equals(basketItem.getItem().getName()) || newItem.getPrice().compareTo(basketItem.getItem().getPrice()) != 0){
						basketItem.setItem(newItem); 
						changedItems.add(basketItem);
					}
					// A line with flavors is removed if the item lost its option sets, if the
					// mandatory rules changed, if a mandatory choice is no longer satisfied, or if
					// a chosen option set disappeared. Otherwise it is marked changed when
					// isOptionChanged finds differences, and that method also edits the flavors.
					if(basketItem.getFlavors() != null && basketItem.getFlavors().size() > 0) {
						if(!newItem.isOptionSets() || newItem.getOptionSets() == null) {
							changedItems.remove(basketItem);
							basketItem.setItem(newItem);
							listRomve.add(basketItem);
							removedItems.add(basketItem);
						}else { 
							if(isMandatoryItemChanged(newItem.getOptionSets(), basketItem.getFlavors())) {
								changedItems.remove(basketItem); 
								removedItems.add(basketItem);
								listRomve.add(basketItem);
							}else if(!isAllMandatoryItemSelected(newItem.getOptionSets(), basketItem.getFlavors()) || isOptionDeleted(newItem.getOptionSets(), basketItem.getFlavors())) {
								changedItems.remove(basketItem);
								removedItems.add(basketItem);
								listRomve.add(basketItem);
							}else {
								if(isOptionChanged(newItem.getOptionSets(), basketItem.getFlavors())) {  
									changedItems.remove(basketItem);
									basketItem.setItem(newItem); 
									changedItems.add(basketItem);
								}
							}
						}
					}else {
						// A line without flavors is removed once the item gains a mandatory
						// choice, since it has nothing selected for it.
						if(newItem.isOptionSets()) {
							if(newItem.getOptionSets() != null && haveMandatoryItem(newItem.getOptionSets())) {
								changedItems.remove(basketItem); 
								removedItems.add(basketItem);
								listRomve.add(basketItem);
							}
						}
					}
					
					// If the menu item lost all its additions, the line is removed. If any old
					// addition is missing from the menu, the line is removed and the loop stops.
					// Otherwise, name or price differences are copied into the line's additions
					// and the line is marked changed. The line then takes the menu's full addition
					// list, and any addition new to the line also marks it changed.
					if(basketItem.getAdditions().size() > 0) {
						if(newItem.getAdditions().size() > 0) {
							boolean oldDeleted = true;
							for(Addition addition: basketItem.getAdditions()) {
								int index1 = newItem.getAdditions().indexOf(addition);
								if(index1 >= 0) {
									oldDeleted = false; 
									Addition newAddition = newItem.getAdditions().get(index1);
									// Values are copied only for lines not already being removed
									// or marked changed.
									if((!addition.getName().equals(newAddition.getName()) || addition.getPrice().compareTo(newAddition.getPrice()) != 0) && !listRomve.contains(basketItem) && !changedItems.contains(basketItem)){
										addition.copyValue(newAddition);
										if(!changedItems.contains(basketItem))
											changedItems.add(basketItem);
									} 
								}else {
									oldDeleted = true;
									if(changedItems.contains(basketItem))
										changedItems.remove(basketItem);
									if(removedItems.contains(basketItem))
										removedItems.remove(basketItem);
									
									removedItems.add(basketItem);
									listRomve.add(basketItem);
									break;
								}
							}
							if(!oldDeleted) {
								if(!listRomve.contains(basketItem)){
									if(changedItems.contains(basketItem)) { 
										basketItem.getAdditions().clear();
										basketItem.getAdditions().addAll(newItem.getAdditions());
									}else {
										boolean newimte= false;
										
										for(Addition additon: newItem.getAdditions()) {
											if(basketItem.getAdditions().contains(additon) == false){
												newimte = true;
												break;
											}
										}
										if(newimte)
											changedItems.add(basketItem);
										basketItem.getAdditions().clear();
										basketItem.getAdditions().addAll(newItem.getAdditions());
									}	
								}
							}
						}else{
							changedItems.remove(basketItem);
							removedItems.remove(basketItem);
							
							removedItems.add(basketItem); 
							listRomve.add(basketItem);
						}
					}else {
						// A line with no additions picks up all of the menu's additions and is
						// marked changed, unless it is already removed.
						if(newItem.getAdditions().size() > 0 && !removedItems.contains(basketItem)) {
							basketItem.getAdditions().addAll(newItem.getAdditions()); 
							if(!changedItems.contains(basketItem))
								changedItems.add(basketItem);
						}
					}
					// Only the first category that contains the item is used.
					break;
				}
				
				// An item found in no category counts as sold out.
				if(soldout) {
					soldoutItems.add(basketItem);
					listRomve.add(basketItem);
				}
			}
			
			// Removal waits until after the loop so the list being iterated is not modified.
			items.removeAll(listRomve);
			setSaveTime(System.currentTimeMillis());
			BasketManager.getInstance().saveDataToDB();
		}
	}
	/**
	 * True when any selected flavor's choice is no longer in the menu's option sets; flavors
	 * without a choice are skipped.
	 */
	private boolean isOptionDeleted(List<RestaurantMenuItemChoice> list, List<FlavorData> selectedItems) {
		boolean delete = false;
		for(FlavorData data : selectedItems) {
			if(data.getChoice() == null)
				continue;
			
			int index = list.indexOf(data.getChoice());
			if(index < 0) {
				delete = true;
				break;
			}
		}
		return delete;
	}
	
	/**
	 * Besides returning true on any difference, this edits its input. Flavors whose choice
	 * vanished are removed from selectedItems. Ids of vanished choice items are removed from
	 * getSelected. When an item's name or price changed or it vanished, the flavor's choice is
	 * replaced with the menu's version.
	 */
	private boolean isOptionChanged(List<RestaurantMenuItemChoice> list, List<FlavorData> selectedItems) {
		boolean isChanged = false;

		ArrayList<FlavorData> removeFlavorData = new ArrayList<FlavorData>();
		for(FlavorData data : selectedItems) {
			if(data.getChoice() == null)
				continue;
			
			int index = list.indexOf(data.getChoice());
			if(index < 0) {
				removeFlavorData.add(data);
				isChanged = true;
				continue;
			}else {
				RestaurantMenuItemChoice newChoice = list.get(index);
				if(newChoice.equals(data.getChoice())) {
					List<RestaurantMenuItemChoiceItem> selectedItem = data.getSelectedItems();
					boolean itemChanegd = false;
					if(selectedItem != null) {
						for(RestaurantMenuItemChoiceItem obj: selectedItem) {
							int i = newChoice.getItems().indexOf(obj);
							if(i < 0) {
								data.getSelected().remove(obj.getId());
								isChanged = true;
								itemChanegd = true;
								continue;
							}
							
							RestaurantMenuItemChoiceItem newItem = newChoice.getItems().get(i);
							if(!newItem.getName().equals(obj.getName()) || newItem.getPrice().compareTo(obj.getPrice()) != 0)  {
								isChanged = true;
								itemChanegd = true;
								continue; 
							}
						}
						if(itemChanegd) {
							data.setChoice(newChoice);
						}
					}
				}
			}
		}
		
		for(FlavorData flavorData : removeFlavorData) {
			selectedItems.remove(flavorData);
		}
		return isChanged;
	}
	
	/**
	 * True when a chosen choice went from optional to mandatory, or a mandatory choice has more
	 * than one selection; for example, two toppings picked under a choice that is now mandatory
	 * returns true.
	 */
	private boolean isMandatoryItemChanged(List<RestaurantMenuItemChoice> list, List<FlavorData> selectedItems) {
		boolean flag = false;
		for(FlavorData data : selectedItems) {
			if(data.getChoice() == null)
				continue;
			
			int index = list.indexOf(data.getChoice());
			if(index < 0) {
				continue;
			}else {
				RestaurantMenuItemChoice newChoice = list.get(index);
				if(newChoice.equals(data.getChoice())) {
					if((!data.getChoice().isMandatory() && newChoice.isMandatory()) || (newChoice.isMandatory() && data.getSelected().size() > 1)) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * Every mandatory choice needs at least one selected item still in that choice's item list; an
	 * option list with no mandatory choices returns true.
	 */
	private boolean isAllMandatoryItemSelected(List<RestaurantMenuItemChoice> list, List<FlavorData> selectedItems) {
		boolean flag = true;
		for(RestaurantMenuItemChoice choice : list) {
			if(choice.isMandatory()) {
				boolean have = false;
				for(FlavorData data: selectedItems) {
					if(data.getChoice() != null && data.getChoice().equals(choice) && data.getSelectedItems().size() > 0) {
						for(RestaurantMenuItemChoiceItem item: data.getSelectedItems()) {
							if(choice.getItems().contains(item)) {
								have = true;
								break;
							}
						}
					}
				}
				if(!have){
					flag = false;
					break;
				}
			}
		}
		
		return flag;
	}
	
	private boolean haveMandatoryItem(List<RestaurantMenuItemChoice> list) {
		boolean flag = false;
		for(RestaurantMenuItemChoice choice : list) {
			if(choice.isMandatory()) {
				flag = true;
				break;
			}
		} 
		return flag;
	}
	
	public void cleanChangedItem() {
		// Called at the start of each updateBasket.
		soldoutItems.clear();
		changedItems.clear();
		removedItems.clear();
	}
	
	public List<BasketItem> getSoldoutItems() {
		return soldoutItems;
	}
	
	public List<BasketItem> getChangedItems() {
		return changedItems;
	}
	
	public List<BasketItem> getRemovedItems() {
		return removedItems;
	}
	
	public void setSaveTime(long time) {
		this.saveTime = time;
	}
	
	public long getSaveTime() {
		return this.saveTime;
	}
	
	/**
	 * Deep copy through a serialize and deserialize round trip, so everything reachable from the
	 * basket, including Restaurant and every BasketItem, has to be Serializable.
	 */
	public Basket cloneSelf() {
		byte[] data = CommonUtil.serialize(this);

		return (Basket) CommonUtil.deserialize(data);
	}
}
