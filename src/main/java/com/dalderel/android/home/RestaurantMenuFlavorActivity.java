/*
 * Lets the user pick flavor choices for one menu item and add the configured item to a
 * restaurant's basket. The menu item and restaurant arrive as serialized byte arrays in the
 * intent, and a FlavorManager built from the menu item holds the groups and selections shown by
 * the expandable-list adapter. Each tap goes to dialogCheckListener, which toggles a choice,
 * recomputes the per-group summaries and the total, updates the confirm button, and refreshes the
 * list. Confirming is allowed only when every mandatory group has a selection. It adds a
 * BasketItem with the flavor groups to the restaurant's basket, copies the pre-order times, and
 * finishes with RESULT_OK.
 */
package com.dalderel.android.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketItem;
import com.dalderel.android.basket.BasketManager;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.network.data.RestaurantMenu;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.network.data.RestaurantMenuItemChoiceItem;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Settings;

import java.math.BigDecimal;
import java.util.ArrayList;

public class RestaurantMenuFlavorActivity extends TitleBaseActivity  {
	
	FlavorManager mFlavorManager;
	RestaurantMenuItem mMenuItem=null;
	private RestaurantMenuFlavorAdapter mListAdapter;
	private ExpandableListView mListView;
	private TextView mTotalMoneyTextView;
	private Button mConfirmBtn;
	/**
	 * Running total shown at the bottom: the item's base price plus the price of every selected
	 * choice.
	 */
	private BigDecimal mTotalMoney = BigDecimal.ZERO;
	private Restaurant restaurant;
	/**
	 * Set by updateAddFlavorBtnStatus; btnClick ignores the confirm button while this is false.
	 */
	private boolean isAddFlavorEnable = false;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.restaurantmenu_flavor_main);
		byte[] data=getIntent().getByteArrayExtra("menu_item");
		mMenuItem=(RestaurantMenuItem)CommonUtil.deserialize(data);
		// mMenuItem and mFlavorManager must exist before setView, because the title and the
		// adapter both read them.
		mFlavorManager=new FlavorManager(mMenuItem);
		mTotalMoney = mMenuItem.getPrice();
		byte[] restaurantData = getIntent().getByteArrayExtra("restaurant");
		restaurant = (Restaurant)CommonUtil.deserialize(restaurantData);
		setView();
	}

	private void setView(){
		initActionBarView();
		mListView=(ExpandableListView)findViewById(R.id.expandableListView);		
		mListView.setGroupIndicator(null);
		mListView.setChildIndicator(null);

		mListAdapter = new RestaurantMenuFlavorAdapter(this, mMenuItem, mFlavorManager);
		mListView.setFooterDividersEnabled(false);
		mListView.setAdapter(mListAdapter);
		// The first group starts expanded; later groups open one by one as mandatory choices are
		// made.
		mListView.expandGroup(0);
		mTotalMoneyTextView = (TextView)findViewById(R.id.basket_total);
		mTotalMoneyTextView.setText(getResources().getString(R.string.flavor_total_money, DHCUtil.formatRMB(this,mTotalMoney)));
		// The first three characters of the total text are shrunk to 70% size. If the text is
		// shorter than three characters, setSpan throws, and the exception leaves the plain text
		// in place.
		try {
			SpannableString msp = new SpannableString(mTotalMoneyTextView.getText());
			msp.setSpan(new RelativeSizeSpan(0.7f), 0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTotalMoneyTextView.setText(msp);
		}catch(Exception  e){}
		mConfirmBtn = (Button) findViewById(R.id.basket_btn);
		updateAddFlavorBtnStatus();
	}

    public void initActionBarView(){
    	super.initTitleView();
        setActionBarTitle(mMenuItem.getName());
    }
    
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {	
		case android.R.id.home:{
			finish();
		}break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * The tapped view's tag must be an int array: group index at 0 and choice index within that
	 * group at 1.
	 */
	public void dialogCheckListener(View v) {

		int[] position = (int[]) v.getTag();
		FlavorData flavorData = mFlavorManager.getFlavorList().get(position[0]);
		RestaurantMenuItemChoiceItem item = flavorData.getItems().get(position[1]);
		// after choosing a mandatory flavor, move on to the next group
		if (flavorData.isMandatory() && position[0]+1 < mFlavorManager.getFlavorList().size()) {
			final int groupPosition = position[0]+1;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < mListAdapter.getGroupCount(); i++) {
						if(groupPosition != i  && mListView.isGroupExpanded(i)){//if it is opened, collapse it
							mListView.collapseGroup(i);
						}
						if(groupPosition == i  && !mListView.isGroupExpanded(i)){//if it is closed, expand it
							mListView.expandGroup(groupPosition);
						}
					}
				}
			},100);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					 mListView.smoothScrollToPosition(groupPosition);
				}
			},500);
		}
		boolean select = !flavorData.isSelected(item.getId());
		// A tap that would deselect a choice in a mandatory group is ignored, so a mandatory group
		// can change its choice but can't become empty.
		if (select||!flavorData.isMandatory())
			flavorData.setSelected(item.getId(), select);
		updateContent(position[0]);
		updateAddFlavorBtnStatus();
		mListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void btnClick(View v) {
		super.btnClick(v);
		switch (v.getId()) {
		case R.id.basket_btn: {
			if (isAddFlavorEnable){
				addToCart(mFlavorManager.getMenuItem(), mFlavorManager);
				setResult(RESULT_OK);
				finish();
			}
		}break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds every group's summary and the total from scratch. For example, a base price of 10
	 * with choices A at 2 and B at 3 selected in one group gives the description "A/B", a group
	 * price of 5 and a total of 15.
	 */
	private void updateContent(int groupPosition){
		ArrayList<FlavorData> flavorList = mFlavorManager.getFlavorList();
		mTotalMoney = mMenuItem.getPrice();
		for(FlavorData flavor : flavorList){
			String desc = "";
			BigDecimal price = BigDecimal.ZERO;
			// The description and price are cleared first, so groups with no selection show empty
			// values.
			flavor.getChoice().setDesc("");
			flavor.getChoice().setTotalPrice("");
			if (flavor.isSelected()){
				for (int i = 0; i < flavor.getSelectedItems().size(); i++){
					RestaurantMenuItemChoiceItem item = flavor.getSelectedItems().get(i);
					mTotalMoney = mTotalMoney.add(item.getPrice());
					desc += i == 0?"":"/";
					desc += item.getName();
					price = price.add(item.getPrice());
				}

			}
			flavor.getChoice().setDesc(desc);
			
			flavor.getChoice().setTotalPrice(DHCUtil.formatRMB(this,price).toString());	
		}
		mTotalMoneyTextView.setText(getResources().getString(R.string.flavor_total_money, DHCUtil.formatRMB(this,mTotalMoney)));
		try {
			SpannableString msp = new SpannableString(mTotalMoneyTextView.getText());
			msp.setSpan(new RelativeSizeSpan(0.7f), 0,3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTotalMoneyTextView.setText(msp);
		}catch(Exception  e){}
		
	}
	
	/**
	 * The button is enabled only if no mandatory group lacks a selection; otherwise it is disabled
	 * and drawn with a grey background.
	 */
	private void updateAddFlavorBtnStatus(){
		ArrayList<FlavorData> flavorList = mFlavorManager.getFlavorList();
		boolean enable = true;
		for(FlavorData flavor : flavorList){
			if (flavor.isMandatory() && !flavor.isSelected()){
				enable = false;				
			}
		}
		isAddFlavorEnable = enable;
		if(!isAddFlavorEnable) {
			mConfirmBtn.setEnabled(false);
			mConfirmBtn.setTextColor(Color.WHITE);
			mConfirmBtn.setBackgroundColor(Color.parseColor("#a7a7a7"));
		} else {
			mConfirmBtn.setEnabled(true);
			mConfirmBtn.setBackgroundResource(R.drawable.border_green_no_corners_s);
		}
	}
	
	private void addToCart(RestaurantMenuItem item, FlavorManager flavorManager){
		// The search location is copied as the order location when the item is added.
		Location location = Settings.getSEARCH_LOCATION(this);
		Settings.setORDER_LOCATION(this, location);
		Basket basket = BasketManager.getInstance().getCart(restaurant.getId());
		basket.setRestaurant(restaurant);
		BasketItem bitem = new BasketItem(item);
		if (flavorManager != null){
			// Each flavor group, selected or not, is passed to addFlavor.
			for(FlavorData flav : flavorManager.getFlavorList()){
				bitem.addFlavor(flav);
			}
		}
		basket.addItem(bitem);

		addPreorderTime();
	}

	/**
	 * Pre-order times come from the optional "restaurant_menu" extra and are copied only when the
	 * basket holds at least one item.
	 */
	private void addPreorderTime(){
		Basket basket = BasketManager.getInstance().getCart(restaurant.getId());
		if(basket.getItemQuantity() > 0) {// only when the basket holds something
			RestaurantMenu menu = (RestaurantMenu) getIntent().getSerializableExtra("restaurant_menu");
			if(menu != null) {
				basket.setPreorderTimes(menu.getPreorderTimes());
			}
		}
	}
		
	@Override
	public void finish() {
		super.finish();
	}
}
