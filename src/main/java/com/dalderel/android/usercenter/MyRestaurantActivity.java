/*
 * Hosts two tabs of restaurants, favorites and ordered-from, each a fragment inside a ViewPager
 * with a sliding tab strip. The activity keeps its own references to both fragments, either
 * creating them fresh or pulling them back from saved state under fixed keys, and TabAdapter hands
 * out those same instances. Clicks, activity results and refresh requests pass through the
 * activity to the fragments: viewClick reaches only the current tab, while onActivityResult
 * reaches both. The go* methods and openRestaurantMenu start other screens, whose results come
 * back through onActivityResult.
 */
package com.dalderel.android.usercenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.R;
import com.dalderel.android.customview.PagerSlidingTabStrip;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.home.AddressActivity;
import com.dalderel.android.home.RestaurantListActivity;
import com.dalderel.android.home.RestaurantMenuActivity;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;

public class MyRestaurantActivity extends TitleBaseActivity {
	private static final int TAB_FAVORITE = 0;
	private static final int TAB_ORDER = 1;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private TabAdapter pagerAdapter;
	private FragmentManager fragmentManager;
	private FavoriteRestaurantFragment favoriteFragment;
	private OrderRestaurantFragment orderFragment;
	
	int currentTab = TAB_FAVORITE;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_restaurant);
		fragmentManager = getSupportFragmentManager();
		// On a fresh start new fragments are created. After recreation, the ones stored in
		// onSaveInstanceState are looked up by the same two keys, so the keys in both places must
		// match.
		if (savedInstanceState == null){
			favoriteFragment = new FavoriteRestaurantFragment();
			orderFragment = new OrderRestaurantFragment();
		}else{
			favoriteFragment = (FavoriteRestaurantFragment)fragmentManager.getFragment(savedInstanceState, "favorite_restaurant");
			orderFragment = (OrderRestaurantFragment)fragmentManager.getFragment(savedInstanceState, "order_restaurant");
		}
		initTitleBar();		
		initTabs();
	}
	
	public void initTitleBar(){
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.my_restaurant));
		findViewById(R.id.right_layout).setVisibility(View.GONE);
	}
	
	private void initTabs(){
		String titles[]={
				getString(R.string.had_favorite_restaurant),
				getString(R.string.had_order_restaurant),
		};
		// The adapter is built only when missing, so running initTabs again does not replace it.
		if (pagerAdapter == null){
			pagerAdapter = new TabAdapter(getSupportFragmentManager(), titles);
		}
		tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
		tabStrip.setTextSize(getResources().getDimensionPixelSize(
				R.dimen.common_textsize_small_2));
		tabStrip.setTextColor(Color.parseColor("#4c4c4c"));
		viewPager = (ViewPager)findViewById(R.id.pager);
		// The page change listener is set on the tab strip rather than on the pager; setViewPager
		// then links the strip to the pager.
		tabStrip.setOnPageChangeListener(new RestaurantPageChangeListener(this));
		viewPager.setAdapter(pagerAdapter);
		// Converts four density-independent pixels to pixels; for example, a density of 2.0 gives
		// 8 pixels between pages.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
		tabStrip.setViewPager(viewPager);
	}
	
    /**
     * The page count comes from the titles array, which has two entries here. getItem returns the
     * activity's fragment fields rather than building new fragments.
     */
    public class TabAdapter extends android.support.v4.app.FragmentPagerAdapter {
    	private String[] titles;
    	
    	public TabAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			this.titles = titles;
		}

		@Override  
        public CharSequence getPageTitle(int position) {  
            return  titles[position];
        }  
   
        @Override  
        public int getCount() {  
            return  titles.length;
        }  

        @Override  
        public Fragment getItem(int position) {  
            // Position 0 yields the favorites fragment, and every other position yields the orders
            // fragment.
            if (position == TAB_FAVORITE){
            	return favoriteFragment;            	
            }else{
            	return orderFragment;
            }
        }  
    }


	/**
	 * Reads the pager's current item so that only the visible tab's fragment handles the click; a
	 * null pager or fragment drops the click.
	 */
	public void viewClick(View view){
		if (viewPager != null){
			int currentTab = viewPager.getCurrentItem();
			if (TAB_FAVORITE == currentTab){
				if (favoriteFragment != null){
					favoriteFragment.viewClick(view);
				}
			}else if (TAB_ORDER == currentTab){
				if (orderFragment != null){
					orderFragment.viewClick(view);
				}
			}
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Each fragment is stored only when non-null, under the keys that onCreate reads back.
		if(favoriteFragment != null){
			fragmentManager.putFragment(outState, "favorite_restaurant", favoriteFragment);
		}
		if (orderFragment != null){
			fragmentManager.putFragment(outState, "order_restaurant", orderFragment);
		}
	}

	public void goLogin(){
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
        intent.putExtra("login_type", 0);        
        startActivityForResult(intent, 0);
	}
	
	public void goRestaurantList(){
		Intent intent = new Intent(this, RestaurantListActivity.class);
		startActivity(intent);
	}
	
	public void goAddressList(){
		Intent intent = new Intent(this,AddressActivity.class);
		startActivityForResult(intent, 6);
	}
	
	
	public void openRestaurantMenu(Restaurant restaurant) {
		// Does nothing when no network is available.
		if (CommonUtil.isNetworkAvailableNoDialog(this)){
            Logger.d("restaurant info="+restaurant.toString());
            Intent intent = new Intent(this, RestaurantMenuActivity.class);
            intent.putExtra("EXTRA_RESTAURANT", restaurant);
            startActivityForResult(intent, 12);        
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both fragments get every result, whatever the request code.
		if(favoriteFragment != null){
			favoriteFragment.handleActivityResult(requestCode, resultCode, data);
		}
		if(orderFragment != null){
			orderFragment.handleActivityResult(requestCode, resultCode, data);
		}
	}
	public void addRestaurant(boolean isOrderFinished, Restaurant r){
		// True adds the restaurant to the order tab's list, and false adds it to favorites.
		if(isOrderFinished){
			orderFragment.addRestaurant(r);
		}else{
			favoriteFragment.addRestaurant(r);
		}
	}
	
	public void refreshOrderList(){
		// The refresh is skipped when the fragment is missing or the user is not logged in.
		if(orderFragment != null && CommonUtil.haveLogined()){
			orderFragment.refresh();
		}
	}
	
	public void refreshFavoriteList(){
		if(favoriteFragment != null && CommonUtil.haveLogined()){
			favoriteFragment.refresh();
		}
	}
}
