/*
 * Shows the cart for one restaurant and lets the user change quantities, delete lines, clear
 * everything or go on to checkout. onCreate fetches the basket from BasketManager by the
 * restaurant_id extra and copies its items into mListViewItems. onResume rebuilds every row
 * through setView and addItem, and updateUI recomputes the additions, total, delivery fee and
 * confirm button after each change. Item rows always come first in mContainerView, with aggregated
 * addition rows after them, and updateAdditionsView depends on that order. Quantity changes are
 * followed by BasketManager.saveDataToDB, and leaving returns RESULT_OK or forwards result codes
 * from the order screen.
 */
package com.dalderel.android.basket;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.network.data.Addition;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * cart的界面和逻辑
 */
public class BasketActivity extends TitleBaseActivity {
	/**
	 * Cart for the restaurant_id extra; mListViewItems holds the same BasketItem objects, so
	 * quantity changes made through the list also change this basket.
	 */
	private Basket basket;

	/**
	 * Holds one inflated row per item in list order, followed by one row per distinct addition.
	 */
	private ViewGroup mContainerView;
	private TextView mDeliveryFeeView;
	private TextView mTotalMoneyView;
	private TextView mFreeDeliveryThresholdDiffView;
	private Button mConfirmBtn;
	private LinearLayout mContentLayout;
	private View mEmptyView;

	private List<BasketItem> mListViewItems = new ArrayList<BasketItem>();

	private boolean mShowDeleteAllBtn = true;

	/**
	 * Divides top-category items, saves and returns RESULT_OK; onCreate merges them only when the
	 * merge_topcategory extra is true, and the title-bar back button in btnClick runs the same
	 * steps.
	 */
	@Override
	public void onBackPressed() {
		basket.divideTopCategoryItem();
		BasketManager.getInstance().saveDataToDB();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basket);

		String restaurantId = getIntent().getStringExtra(
				"restaurant_id");
		basket = BasketManager.getInstance().getCart(restaurantId);
		if (getIntent().getBooleanExtra("merge_topcategory", false)) {
			basket.mergeTopCategoryItem();
		}

		// Copies the item references into a separate list, so removing a row from the list does
		// not by itself remove it from the basket; deleteItem does both.
		for (int i = 0; i < basket.getItems().size(); i++) {
			mListViewItems.add(basket.getItems().get(i));
		}
		showChangedInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds every row on each resume, including after returning from the order screen; the
		// analytics page start pairs with onPageEnd in onPause.
		setView();
		MobclickAgent.onPageStart("Cart");
	}

	private void showChangedInfo() {
		// Shows the price/name-change notice once, then clears the changed set and saves it, so
		// the next visit does not repeat it.
		List<BasketItem> changedItem = basket.getChangedItems();
		if (changedItem.size() > 0) {
			CommonUtil.showToast(this, R.string.menu_price_name_changed,
					Toast.LENGTH_LONG);
			basket.cleanChangedItem();
			BasketManager.getInstance().saveDataToDB();
		}
	}

	private void setView() {
		initActionBarView();
		mTotalMoneyView = (TextView) findViewById(R.id.basket_total);
		mFreeDeliveryThresholdDiffView = (TextView) findViewById(R.id.price_diff_no_delivery_fee);

		mDeliveryFeeView = (TextView) findViewById(R.id.delivery_fee);
		// Needs only mDeliveryFeeView, which is looked up just above, so it can run before the
		// other views are found.
		updateDeliveryFee();

		mConfirmBtn = (Button) findViewById(R.id.basket_btn);
		mContentLayout = (LinearLayout) findViewById(R.id.content_layout);
		mEmptyView = findViewById(R.id.emptyView);
		mContainerView = (ViewGroup) findViewById(R.id.container);
		// Clears old rows first so that a second onResume does not add the same items twice.
		mContainerView.removeAllViews();
		for (int i = 0; i < mListViewItems.size(); i++) {
			BasketItem item = mListViewItems.get(i);
			addItem(i, false, item, null);
		}

		// A basket without a restaurant shows the empty view instead of the content layout.
		if (basket.getRestaurant() == null) {
			mShowDeleteAllBtn = false;
			mContentLayout.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mShowDeleteAllBtn = true;
			mContentLayout.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}

		updateUI();
	}

	/**
	 * Drops every row after the item rows, then adds one row per distinct addition whose quantity
	 * is the sum of the quantities of the items carrying it. Example: item A (quantity 2) and item
	 * B (quantity 3) both carry addition X, so one X row with quantity 5 is shown.
	 */
	private void updateAdditionsView() {
		int size = mListViewItems.size();
		// Item rows occupy the first size children, so anything past them is an old addition row
		// from the previous update.
		if (mContainerView.getChildCount() > size) {
			mContainerView.removeViews(size, mContainerView.getChildCount()
					- size);
		}

		List<Addition> additions = new ArrayList<Addition>();
		for (int i = 0; i < mListViewItems.size(); i++) {
			BasketItem item = mListViewItems.get(i);
			if (item.getAdditions().size() > 0) {
				for (Addition addition : item.getAdditions()) {
					// Matching uses List.contains and indexOf, so it follows Addition.equals.
					if (additions.contains(addition)) {
						int index = additions.indexOf(addition);
						Addition a = additions.get(index);
						int quantity = a.getQuantity();
						quantity += item.getQuantity();
						a.setQuantity(quantity);
					} else {
						// The first occurrence resets the addition's quantity to this item's
						// quantity before later items add to it.
						addition.setQuantity(item.getQuantity());
						additions.add(addition);
					}
				}
			}
		}

		for (Addition addition : additions) {
			addItem(-1, true, null, addition);
		}
	}

	private void initActionBarView() {
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.cart));
		findViewById(R.id.right_layout).setVisibility(View.VISIBLE);
		ImageView img = (ImageView) findViewById(R.id.right_btn);
		img.setImageResource(R.drawable.delete);
		img.setVisibility(View.VISIBLE);
	}

	private void setTotalMoneyView(BigDecimal total) {
		// Builds the subtotal text from the formatted money string.
		String totalStr = getString(R.string.subtotal,
				CommonUtil.formatMoney(DHCUtil.formatRMB(this, total)
						.toString()));
		try {
			SpannableString msp = new SpannableString(totalStr);
			// Shrinks the first three characters to 70% of the text size.
			msp.setSpan(new RelativeSizeSpan(0.7f), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			mTotalMoneyView.setText(msp);
		} catch (Exception e) {
			mTotalMoneyView.setText(totalStr);
		}

	}

	/**
	 * Handles the minus and plus buttons for one item, where parent is that item's row. Minus on a
	 * quantity of 1 drops it to 0 and removes the row; when no items remain, the screen finishes
	 * with RESULT_OK. Minus on a larger quantity just decrements it. Plus caps the quantity at
	 * 999. Example: quantity 999 plus stays at 999.
	 */
	public void itemListener(final View parent, View v, final BasketItem item) {
		Integer position = mListViewItems.indexOf(item);
		switch (v.getId()) {
		case R.id.item_btn_minus:
			 if (position >= 0) {
			 // Checks whether this decrement reaches zero or below.
			 if (mListViewItems.get(position).getQuantity() - 1 <= 0) {
			 mListViewItems.get(position)
			 .setQuantity(mListViewItems.get(position).getQuantity() - 1);
			 // deleteItem also clears the basket through deleteAll once the last item is removed.
			 if (mListViewItems.get(position).getQuantity() <= 0)
			 deleteItem(parent, position);
			
			 if (mListViewItems.size() == 0) {
			 mShowDeleteAllBtn = false;
			 setResult(RESULT_OK);
			 finish();
			 } else {
			 mShowDeleteAllBtn = true;
			 mContentLayout.setVisibility(View.VISIBLE);
			 mEmptyView.setVisibility(View.GONE);
			 }
			 invalidateOptionsMenu();
			 updateUI();
			 } else {
			 mListViewItems.get(position)
			 .setQuantity(mListViewItems.get(position).getQuantity() - 1);
			 updateUI();
			 }
			 // Saves after either branch of the minus case.
			 BasketManager.getInstance().saveDataToDB();
			 }
			break;
		case R.id.item_btn_plus:
			mListViewItems.get(position).setQuantity(
					Math.min(mListViewItems.get(position).getQuantity() + 1, 999));
			updateUI();
			BasketManager.getInstance().saveDataToDB();
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Cart");
	}

	@Override
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			// Same steps as onBackPressed: divide, save, return RESULT_OK.
			basket.divideTopCategoryItem();
			BasketManager.getInstance().saveDataToDB();
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.right_layout:
			// Asks for confirmation only when the cart has items; deleteAll runs only on the
			// positive button.
			if (mListViewItems.size() != 0) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.yogiyo)
						.setMessage(getString(R.string.confirm_delete_all))
						.setPositiveButton(getString(R.string.btn_ok),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										deleteAll();

									}

								})
						.setNegativeButton(getString(R.string.btn_cancel), null)
						.show();
			}
			break;
		case R.id.basket_btn:
			// Checkout is only started when DHCUtil.isHoliday returns false.
			if (!DHCUtil.isHoliday(this)) {
				btnOrderData();
				MobclickAgent.onEvent(this, "Check out");
			}
			break;
		case R.id.check_nearby_restaurant:
			// Passes result code 1111 straight back to the caller.
			setResult(1111);
			finish();
			break;
		}
	}

	/**
	 * Clears the cart table, the local list and the basket, saves, and then finishes with
	 * RESULT_OK because the list is now empty.
	 */
	private void deleteAll() {

		DHCUtil.trackEvent("click/deleteAll", "delete all menu item", "");

		DBHelper.getInstance().deleteCART_TABLE();
		mListViewItems.clear();
		basket.clearItems();

		BasketManager.getInstance().saveDataToDB();

		if (mListViewItems.size() == 0) {
			mShowDeleteAllBtn = false;
			setResult(RESULT_OK);
			finish();
		} else {
			mShowDeleteAllBtn = true;
			mContentLayout.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
		invalidateOptionsMenu();
	}

	private void btnOrderData() {
		gotoBasketOrderActivity();
	}

	/**
	 * Opens the order screen for the same restaurant_id with request code 1000; its result codes
	 * are handled in onActivityResult.
	 */
	private void gotoBasketOrderActivity() {
		Logger.v("goto order activity");
		Intent intent = new Intent(this, BasketOrderActivity.class);
		intent.putExtra("restaurant_id", getIntent()
				.getStringExtra("restaurant_id"));
		startActivityForResult(intent, 1000);
	}

	/* 更新数据显示 */
	private void updateUI() {
		// Rebuilds the addition rows first, then computes the total as the item price plus the
		// delivery fee when that fee is above zero. The confirm button is enabled when the item
		// price is zero or more and the minimum-order difference is null or at most zero.
		// Otherwise it is disabled and grey, and when the difference is positive its text shows
		// the amount still missing.
		updateAdditionsView();
		basket.getFreeDeliveryThresholdDiff();
		mFreeDeliveryThresholdDiffView.setVisibility(View.GONE);
		BigDecimal total = basket.getItemsPrice();
		
		BigDecimal deliveryFee = basket.getCalculatedDeliveryFee();
		// A null or zero delivery fee leaves the total equal to the item price.
		if(deliveryFee != null  && deliveryFee.compareTo(BigDecimal.ZERO) > 0)
			total = total.add(deliveryFee);
		BigDecimal minimunOrderPriceDiff = basket.getMinimunOrderPriceDiff();

		if (basket.getItemsPrice().compareTo(BigDecimal.ZERO) >= 0
				&& (minimunOrderPriceDiff == null || minimunOrderPriceDiff
						.compareTo(BigDecimal.ZERO) <= 0)) {
			mConfirmBtn.setText(getResources().getString(R.string.submit));
			mConfirmBtn.setEnabled(true);
			mConfirmBtn.setTextColor(0xFFFFFFFF);
			mConfirmBtn
					.setBackgroundResource(R.drawable.border_green_no_corners_s);
		} else {

			// Example: a difference of 5 shows the price_diff_delivery text with 5 formatted as
			// money.
			if (minimunOrderPriceDiff.compareTo(BigDecimal.ZERO) > 0) {
				mConfirmBtn
						.setText(getResources().getString(
								R.string.price_diff_delivery,
								CommonUtil.formatMoney(
										DHCUtil.formatRMB(this,
												minimunOrderPriceDiff)
												.toString())));
			} else {
				mConfirmBtn.setText(getResources().getString(
						R.string.submit));
			}

			mConfirmBtn.setEnabled(false);
			mConfirmBtn.setTextColor(0xFFFFFFFF);
			mConfirmBtn.setBackgroundColor(Color.parseColor("#a7a7a7"));

		}
		// The delivery fee view is refreshed as well, since quantity changes can change the
		// calculated fee.
		setTotalMoneyView(total);
		updateDeliveryFee();
	}

	/**
	 * Inflates one row and appends it to mContainerView. Items get working minus and plus buttons,
	 * an editable count and long-press deletion. Additions get hidden buttons and a disabled
	 * count, and they show no flavor text. position is only stored as a tag on the buttons.
	 */
	private void addItem(int position, boolean isAddition, final BasketItem item, Addition addition) {
		LayoutInflater mInflater = LayoutInflater
				.from(this);
		final ViewGroup v = (ViewGroup) mInflater.inflate(
				R.layout.basket_item, mContainerView, false);

		v.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View view) {
				// Addition rows pass a null item, so a long press on them opens no dialog.
				if(item != null){
					new AlertDialog.Builder(BasketActivity.this).setTitle(R.string.yogiyo).setMessage(R.string.confirm_delete_item)
		            .setPositiveButton(R.string.alert_dialog_ok,new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int whichButton) {
		                	// Looks the index up when the dialog is confirmed, because earlier
		                	// deletions shift positions after the row was built.
		                	deleteItem(v, mListViewItems.indexOf(item));
		                }
		            })
		             .setNegativeButton(R.string.alert_dialog_cancel, null)
		            .create().show();
				}
				
				return true;
			}
			
		});
		final BasketAdapter.ViewHolder holder = new BasketAdapter.ViewHolder();

		holder.nameView = (TextView) v.findViewById(R.id.item_name);
		holder.descView = (TextView) v.findViewById(R.id.item_flavor);
		holder.priceView = (TextView) v.findViewById(R.id.item_price);
		holder.countView = (EditText) v.findViewById(R.id.item_count);
		holder.minusView = (ImageButton) v.findViewById(R.id.item_btn_minus);
		holder.plusView = (ImageButton) v.findViewById(R.id.item_btn_plus);

		if(isAddition){
			holder.minusView.setVisibility(View.INVISIBLE);
        	holder.plusView.setVisibility(View.INVISIBLE);
        	holder.countView.setEnabled(false);
		}
		
		if (isAddition == false) {
			holder.minusView.setTag(position);
			holder.minusView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					itemListener(v, view, item);
					// Setting the count text also fires the TextWatcher below, which writes the
					// same quantity back and calls updateUI again.
					holder.countView.setText("" + item.getQuantity());
				}

			});
			holder.plusView.setTag(position);
			holder.plusView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					itemListener(v, view, item);
					holder.countView.setText("" + item.getQuantity());
				}

			});

			holder.nameView.setText(item.getName());
			String flavor = item.getSelectedFlavorString();
			if (flavor.equals("")) {
				holder.descView.setVisibility(View.GONE);
			} else {
				holder.descView.setVisibility(View.VISIBLE);
				holder.descView.setText(flavor);
			}

			holder.priceView.setText(CommonUtil.formatMoney(DHCUtil.formatRMB(
					this, item.getItemPrice()).toString()) + " x");
			holder.countView.setText("" + item.getQuantity());

			holder.countView.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Normalizes typed input before using it. A leading zero is removed, and text
					// longer than three characters is cut to three, matching the 999 cap on plus.
					// Each edit fires this method again. Only text that needs neither change, and
					// is not empty, is parsed into the quantity. Example: "0" becomes empty and is
					// ignored; "1234" becomes "123" and is then applied.
					String temp = s.toString();

					// 如果起始位是0,删除该0
					if (temp.length() > 0 && temp.charAt(0) == '0') {
						s.delete(0, 1);
					}
					// 如果输入长度大于3,删除多余的字符
					else if (temp.length() > 3) {
						s.delete(3, temp.length());
					} else if (!temp.equals("")) {

						item.setQuantity(Integer.valueOf(temp));
						updateUI();
					}

				}
			});

			holder.countView
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							// On losing focus with an empty field, restores the last applied
							// quantity.
							if (hasFocus == false) {
								if (holder.countView.getEditableText().toString()
										.equals("")) {
									holder.countView.setText(item.getQuantity()+"");
								}
							}
						}

					});
			mContainerView.addView(v);
		} else {
			// Addition rows have no flavor, so the description line is hidden.
			holder.descView.setVisibility(View.GONE);

			holder.nameView.setText(addition.getName());

			holder.priceView.setText(CommonUtil.formatMoney(DHCUtil.formatRMB(
					this, addition.getPrice()).toString()) + " x");
			holder.countView.setText("" + addition.getQuantity());
			mContainerView.addView(v);
		}
	}

	/**
	 * Zeros the item's quantity, removes it from the basket, the list and the container, and
	 * clears everything through deleteAll when the list becomes empty. The UI is then updated and
	 * the basket saved.
	 */
	private void deleteItem(View parent, int position) {
		DHCUtil.trackEvent("click/deleteItem", "delete menu item", "");

		mListViewItems.get(position).setQuantity(0);
		basket.deleteItem(mListViewItems.get(position));
		mListViewItems.remove(mListViewItems.get(position));
		mContainerView.removeView(parent);
		if (mListViewItems.size() <= 0) {
			deleteAll();
		}
		updateUI();
		BasketManager.getInstance().saveDataToDB();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards result codes 1111 and 1112 from the order screen to this screen's caller and
		// closes it.
		if (resultCode == 1111) {
			setResult(1111);
			finish();
		} else if (resultCode == 1112) {
			setResult(1112);
			finish();
		}
	}

	/**
	 * Shows the delivery fee line only when the calculated fee is non-null and above zero.
	 */
	private void updateDeliveryFee() {
		BigDecimal deliveryFee = basket.getCalculatedDeliveryFee();
		if (deliveryFee != null && deliveryFee.compareTo(BigDecimal.ZERO) > 0) {
			mDeliveryFeeView.setVisibility(View.VISIBLE);
			mDeliveryFeeView.setText(getResources().getString(
					R.string.bakset_delivery_fee,
					CommonUtil.formatMoney(DHCUtil.formatRMB(this, deliveryFee)
							.toString())));
		} else {
			mDeliveryFeeView.setVisibility(View.GONE);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch-down outside input fields hides the soft keyboard when a focused view is
		// attached to a window.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			System.out.println("down");

			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				CommonUtil.hideSoftInputWindow(this);
			}
		}

		return super.onTouchEvent(event);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.activity_close_in_anim,
				R.anim.activity_close_out_anim);
	}
}
