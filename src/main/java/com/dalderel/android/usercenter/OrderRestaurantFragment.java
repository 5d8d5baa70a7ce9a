package com.dalderel.android.usercenter;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.Restaurant;

import java.util.List;

/**
 * The restaurants the account has placed orders with, most recent first.
 */
public class OrderRestaurantFragment extends FavoriteRestaurantFragment {

	@Override
	List<Restaurant> load(String locationId) throws ApiException {
		return DHChinaApp.getInstance().request.getOrderedRestaurants(locationId);
	}
}
