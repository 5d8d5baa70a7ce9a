package com.dalderel.android.usercenter;

import android.support.v4.view.ViewPager;

/**
 * Keeps the activity's currentTab on the page shown.
 */
class RestaurantPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private MyRestaurantActivity act;

	RestaurantPageChangeListener(MyRestaurantActivity act) {
		this.act = act;
	}

	@Override
	public void onPageSelected(int position) {
		act.currentTab = position;
	}
}
