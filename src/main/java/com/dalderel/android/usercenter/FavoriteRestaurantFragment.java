/*
 * Shows the signed-in account's restaurants in a list and loads them through load(), which
 * OrderRestaurantFragment overrides to fetch ordered restaurants instead. onCreateView wires up
 * the list and then either refreshes or, when logged out, shows the login prompt. refresh() shows
 * only the spinner, fetches on a background task and refills the restaurants list in place for the
 * adapter. The host must be a MyRestaurantActivity, and viewClick and handleActivityResult are
 * public entry points through which it can pass on clicks and results.
 */
package com.dalderel.android.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.home.RestaurantListAdapter;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's favourite restaurants; a row opens the restaurant's menu.
 */
public class FavoriteRestaurantFragment extends DHCBaseFragment {
	/**
	 * Never reassigned: refresh and addRestaurant change it in place, and row taps index into it
	 * by position.
	 */
	private List<Restaurant> restaurants = new ArrayList<Restaurant>();
	private RestaurantListAdapter adapter;
	private View noDataLayout, loginBtn, networkTimeoutLayout, progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_my_restaurant, container, false);
		noDataLayout = v.findViewById(R.id.no_data);
		loginBtn = v.findViewById(R.id.login);
		networkTimeoutLayout = v.findViewById(R.id.network_timeout_layout);
		progressBar = v.findViewById(R.id.progressbar);
		ListView listView = (ListView) v.findViewById(R.id.listview);
		adapter = new RestaurantListAdapter(getActivity(), R.layout.restaurantlist_item, restaurants,
				RestaurantListAdapter.ADDRESSMODE_RESTAURANT);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((MyRestaurantActivity) getActivity()).openRestaurantMenu(restaurants.get(position));
			}
		});
		// When logged out, no request is made and the list stays empty until a later refresh.
		if (CommonUtil.haveLogined()) {
			refresh();
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			loginBtn.setVisibility(View.VISIBLE);
		}
		return v;
	}

	/**
	 * Runs on the background thread, and an ApiException here ends with the timeout layout shown.
	 */
	List<Restaurant> load(String locationId) throws ApiException {
		return DHChinaApp.getInstance().request.getFavoriteRestaurants(locationId);
	}

	public void refresh() {
		loginBtn.setVisibility(View.GONE);
		noDataLayout.setVisibility(View.GONE);
		networkTimeoutLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		final String locationId = Settings.getSEARCH_LOCATIONID(getActivity());
		new AsyncTask<Void, Void, List<Restaurant>>() {
			@Override
			protected List<Restaurant> doInBackground(Void... params) {
				try {
					return load(locationId);
				} catch (ApiException e) {
					// null marks a failure, unlike an empty list, which is a valid answer.
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<Restaurant> result) {
				progressBar.setVisibility(View.GONE);
				if (result == null) {
					// On failure the old rows stay, and a network_timeout click in viewClick calls
					// refresh again.
					networkTimeoutLayout.setVisibility(View.VISIBLE);
					return;
				}
				restaurants.clear();
				restaurants.addAll(result);
				adapter.notifyDataSetChanged();
				// Example: an account with no favourites shows no_data over an empty list, while
				// three rows hide it.
				noDataLayout.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}

	/**
	 * Local only: there is no server call and no duplicate check, and no_data is hidden because at
	 * least one row now exists.
	 */
	public void addRestaurant(Restaurant restaurant) {
		restaurants.add(restaurant);
		adapter.notifyDataSetChanged();
		noDataLayout.setVisibility(View.GONE);
	}

	public void viewClick(View view) {
		switch (view.getId()) {
		case R.id.login:
			((MyRestaurantActivity) getActivity()).goLogin();
			break;
		case R.id.network_timeout:
			refresh();
			break;
		}
	}

	/**
	 * A login (request 0, result 1111) or a visit to a menu (request 12) may change the list.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 12 refreshes for any resultCode, but still only when logged in.
		if ((requestCode == 0 && resultCode == 1111) || requestCode == 12) {
			if (CommonUtil.haveLogined()) {
				refresh();
			}
		}
	}
}
