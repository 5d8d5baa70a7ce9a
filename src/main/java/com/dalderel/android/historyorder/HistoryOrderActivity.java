/*
 * Loads one order by the "order_id" intent extra and shows it in a ViewPager with a status
 * fragment and a detail fragment. When "form_history_order_list" is false, the tabs are hidden and
 * only the detail page exists. onCreate builds or restores both fragments, then getData starts
 * GetOrderDetailTask; its onPostExecute stores mOrder, pushes it into both fragments and refreshes
 * the title and phone button. Pull-to-refresh reuses getData through onRefresh, guarded by the
 * shared loading flag. The swipe gesture is enabled or disabled from pager drag state and from
 * touch-downs on the detail page.
 */
package com.dalderel.android.historyorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.customview.PagerSlidingTabStrip;
import com.dalderel.android.customview.SharePopupWindow;
import com.dalderel.android.customview.SwipeRefreshLayout;
import com.dalderel.android.home.RestaurantMenuActivity;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.Settings;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HistoryOrderActivity extends TitleBaseActivity implements SwipeRefreshLayout.OnRefreshListener {

	ViewPager mViewPager;
	private MyPagerAdapter mAdapter;
	public PagerSlidingTabStrip mTabs;
	SharePopupWindow mSharePopupWindow;
	private View mLoadingView;
	private View mNetworkErrorView;

	private String orderId;

	private boolean fromHistoryOrder;

	private HistoryOrderDetailFragment mOrderDetailFragment;

	private HistoryOrderStatusFragment mOrderStatusFragment;

	private HistoryOrderInfo mOrder;

	private View titleItemContainer;

	private SwipeRefreshLayout swipeLayout;
	/**
	 * Set in getData and cleared in onPostExecute; only onRefresh checks it, so an overlapping
	 * pull does not start a second task, but the retry button does not check it.
	 */
	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_order);
		orderId = getIntent().getStringExtra("order_id");
		// A missing extra defaults to true. False means a single detail page, hidden tabs, and a
		// result being reported from finish.
		fromHistoryOrder = getIntent().getBooleanExtra("form_history_order_list", true);

		initActionBarView();
		updateActionbar();
		// Fresh start: the detail fragment receives the same flag through its arguments.
		if (savedInstanceState == null) {
			mOrderDetailFragment = new HistoryOrderDetailFragment();
			Bundle b = new Bundle();
			b.putSerializable("form_history_order_list", fromHistoryOrder);
			mOrderDetailFragment.setArguments(b);
			mOrderStatusFragment = new HistoryOrderStatusFragment();
		} else {
			mOrderDetailFragment = (HistoryOrderDetailFragment) getSupportFragmentManager().getFragment(savedInstanceState, "order_detail_fragment");
			mOrderStatusFragment = (HistoryOrderStatusFragment) getSupportFragmentManager().getFragment(savedInstanceState, "order_status_fragment");
			if (mOrderStatusFragment == null) {
				mOrderStatusFragment = new HistoryOrderStatusFragment();
			}
		}

		// get the tabs from xml
		String orderTrack = getString(R.string.order_track, "");
		String buyorder = getString(R.string.order_detail, "");
		// Index order must match getItem: 0 is the status page, 1 is the detail page.
		String[] titles = { orderTrack, buyorder };
		mAdapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

		mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mTabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.common_textsize_small_2));
		mTabs.setTextColor(Color.parseColor("#4c4c4c"));
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mAdapter);

		// Converts 4dp to pixels for this screen, e.g. 8px at density 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		mViewPager.setPageMargin(pageMargin);

		mTabs.setViewPager(mViewPager);
		mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Turns off swipe-to-refresh while the user drags the pager sideways, and turns it
				// back on when the pager is idle or settling.
				setEnableSwipeLayout(state != ViewPager.SCROLL_STATE_DRAGGING);
			}

		});

		if (!fromHistoryOrder) {
			mTabs.setVisibility(View.GONE);
		}

		mLoadingView = findViewById(R.id.progressbar);
		mNetworkErrorView = findViewById(R.id.network_timeout_layout);
		swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
		// Without network the error view is shown instead; its network_timeout button retries
		// through btnClick.
		if (CommonUtil.isNetworkAvailable(this)) {
			getData(true);
		} else {
			showNetworkError(true);
		}
		mSharePopupWindow = new SharePopupWindow(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mOrderDetailFragment != null) {
			getSupportFragmentManager().putFragment(outState, "order_detail_fragment", mOrderDetailFragment);
		}
		// putFragment needs a fragment that is attached to the manager, hence the isAdded check.
		if (mOrderStatusFragment != null && mOrderStatusFragment.isAdded()) {
			getSupportFragmentManager().putFragment(outState, "order_status_fragment", mOrderStatusFragment);
		}
	}

	@Override
	public void finish() {
		// Only callers outside the history list get a result, holding the order's failed state. If
		// the order never loaded, no result is set.
		if (!fromHistoryOrder) {
			if (mOrder != null) {
				boolean failed = mOrder.isFailed();
				Intent intent = new Intent();
				intent.putExtra("failed", failed);
				setResult(Activity.RESULT_OK, intent);
			}
		}
		super.finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each touch-down on the detail page (page 1, or the only page), swipe refresh stays
		// enabled only while mOrderDetailFragment.isTop() returns true. On the status page the
		// previous setting is kept.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (!fromHistoryOrder || (mViewPager != null && mViewPager.getCurrentItem() == 1)) {
				setEnableSwipeLayout(false);
				if (mOrderDetailFragment != null && mOrderDetailFragment.isTop()) {
					setEnableSwipeLayout(true);
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HistoryOrderActivity");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HistoryOrderActivity");
	}

	private void showNetworkError(boolean toShow) {
		mNetworkErrorView.setVisibility(toShow ? View.VISIBLE : View.GONE);
	}
	private void showTitleItem(boolean toShow){
		// The call button appears only for a loaded order whose restaurant has at least one phone
		// number. INVISIBLE keeps its place in the title bar.
		if (toShow && mOrder != null && mOrder.getRestaurant() != null  && mOrder.getRestaurant().getRestaurantPhones() != null && mOrder.getRestaurant().getRestaurantPhones().size() > 0) {
			titleItemContainer.setVisibility(View.VISIBLE);
		} else {
			titleItemContainer.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void btnClick(View v) {
		super.btnClick(v);
		switch (v.getId()) {
		case R.id.right_layout:
			DHCUtil.trackEvent("click/order_detail_ui_call_restaurant", "order_detail_ui_call_restaurant", "");
			MobclickAgent.onEvent(this, "order_detail_ui_call_restaurant");
			callRestaurant();
			break;
		case R.id.share_container:
			DHCUtil.trackEvent("click/order_detail_ui_share", "order_detail_ui_share", "");
			MobclickAgent.onEvent(this, "order_detail_ui_share");
			mSharePopupWindow.show(v);
			break;
		case R.id.network_timeout:
			if (CommonUtil.isNetworkAvailable(this)) {
				getData(true);
			} else {
				showNetworkError(true);
			}
			break;
		case R.id.restaurant_container:
			// The menu opens only for online restaurants; its result code comes back through
			// onActivityResult.
			if (mOrder != null && mOrder.getRestaurant() != null) {
				if (mOrder.getRestaurant().isOnline()) {
					Intent i = new Intent(this, RestaurantMenuActivity.class);
					i.putExtra("EXTRA_RESTAURANT", mOrder.getRestaurant());
					startActivityForResult(i, 0);
				}
			}
			break;
		case R.id.order_again:
			DHCUtil.trackEvent("click/order_detail_ui_order_again", "order_detail_ui_order_again", "");
			MobclickAgent.onEvent(this, "order_detail_ui_order_again");
			if (mOrder != null && mOrder.getRestaurant() != null && mOrder.getBasket() != null) {
				DHCUtil.trackEvent("click/Repeat order", "Repeat order", "");
				MobclickAgent.onEvent(this, "Repeat order");
				// The old order's restaurant and a basket from cloneSelf go to the menu screen
				// along with the order-again flag.
				Basket orderBakset = mOrder.getBasket().cloneSelf();
				Intent intent = new Intent(this, RestaurantMenuActivity.class);
				intent.putExtra("EXTRA_RESTAURANT", mOrder.getRestaurant());
				intent.putExtra("basket", orderBakset);
				intent.putExtra("extra_order_again", true);
				startActivityForResult(intent, 0);
			}
			break;

		}
	}

	private void callRestaurant() {
		// Any exception here, including a null order or phone list, is only logged, so the tap
		// does nothing.
		try {
			final List<String> phones = mOrder.getRestaurant().getRestaurantPhones();

			// One number opens the dialer with it (ACTION_DIAL does not place the call). Otherwise
			// a list dialog lets the user pick, and which indexes pp. An empty list reaches the
			// dialog with no items.
			if (phones.size() == 1) {
				Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mOrder.getRestaurant().getRestaurantPhones().get(0)));
				startActivity(call);
			} else {
				String[] p = new String[phones.size()];
				for (int i = 0; i < p.length; i++) {
					p[i] = phones.get(i);
				}
				final String[] pp = p;
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.select_phone).setCancelable(true).setItems(pp, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						MobclickAgent.onEvent(HistoryOrderActivity.this, "restaurant_phone");
						DHCUtil.trackEvent("click/restaurant_phone", "restaurant_phone", "");
						Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + pp[which]));
						startActivity(call);
					}
				});
				Dialog dialog = builder.create();
				dialog.show();
			}
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
	}

	private void initActionBarView() {
		super.initTitleView();
		titleItemContainer = findViewById(R.id.right_layout);
		ImageView img = (ImageView) findViewById(R.id.right_btn);
		img.setImageResource(R.drawable.icon_actionbar_phone);
		img.setVisibility(View.VISIBLE);
		// Hidden until an order with phone numbers is loaded.
		showTitleItem(false);
	}

	public void updateActionbar() {
		// Falls back to the generic order-detail title until a restaurant name is known.
		if (TextUtils.isEmpty(getRestaurantName())) {
			setActionBarTitle(getString(R.string.order_detail));
		} else {
			setActionBarTitle(getRestaurantName());
		}
	}

	private String getRestaurantName() {
		return (mOrder != null && mOrder.getRestaurant() != null) ? mOrder.getRestaurant().getName() : "";
	}

	public class MyPagerAdapter extends FragmentPagerAdapter {

		private String[] mTitles;

		public MyPagerAdapter(FragmentManager fm, String[] titles) {
			super(fm);
			this.mTitles = titles;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// In single-page mode the one page is titled with the detail title at index 1.
			return fromHistoryOrder ? mTitles[position] : mTitles[1];
		}

		@Override
		public int getCount() {
			return fromHistoryOrder ? mTitles.length : 1;
		}

		@Override
		public Fragment getItem(int position) {
			// Single-page mode always returns the detail fragment; otherwise position 0 is status
			// and 1 is detail.
			return fromHistoryOrder ? (position == 0 ? mOrderStatusFragment : mOrderDetailFragment) : mOrderDetailFragment;
		}
	}

	public void setEnableSwipeLayout(boolean enable) {
		if (swipeLayout != null) {
			swipeLayout.setEnabled(enable);
		}
	}

	private class GetOrderDetailTask extends AsyncTask<Void, Void, HistoryOrderInfo> {
		private boolean refresh;
		private ApiException e;

		public GetOrderDetailTask(boolean refresh) {
			this.refresh = refresh;

		}

		@Override
		protected void onPostExecute(HistoryOrderInfo result) {
			super.onPostExecute(result);
			showLoading(false);
			// Both the full-screen and the pull spinner are cleared and loading is reset, whatever
			// the outcome.
			swipeLayout.setRefreshing(false);
			loading = false;
			// On failure a toast shows the API message, or a generic error. The error view
			// replaces content only for refresh=true loads (first load or retry), so a failed pull
			// keeps what is already shown.
			if (result == null) {
				if (e != null && !TextUtils.isEmpty(e.getMessage())) {
					CommonUtil.showToast(HistoryOrderActivity.this, e.getMessage(), Toast.LENGTH_SHORT);
				} else {
					CommonUtil.showToast(HistoryOrderActivity.this, R.string.unknow_error, Toast.LENGTH_SHORT);
				}
				if (refresh) {
					showNetworkError(true);
				}
			} else {
				mOrder = result;
				mOrderDetailFragment.updateOrder(mOrder);
				mOrderStatusFragment.updateOrder(mOrder);
				updateActionbar();
				showTitleItem(true);
			}
		}

		@Override
		protected HistoryOrderInfo doInBackground(Void... params) {
			HistoryOrderInfo order = null;
			try {
				// Runs on a worker thread. An ApiException is kept in e for onPostExecute; other
				// exceptions are not caught here.
				order = DHChinaApp.getInstance().request.getOrderDetail(orderId, Settings.getSEARCH_LOCATIONID(HistoryOrderActivity.this));
			} catch (ApiException e) {
				e.printStackTrace();
				this.e = e;
			}
			return order;
		}
	}

	private void showLoading(boolean toShow) {
		mLoadingView.setVisibility(toShow ? View.VISIBLE : View.GONE);
	}

	private void getData(boolean refresh) {
		loading = true;
		// refresh=true shows the full loading view, while a pull-to-refresh (false) relies on the
		// swipe spinner alone. THREAD_POOL_EXECUTOR lets the task run alongside other AsyncTasks
		// instead of queuing behind them.
		showLoading(refresh);
		showNetworkError(false);
		new GetOrderDetailTask(refresh).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 1111 and 1112 from the menu screen are passed on to this screen's caller.
		// Calling super.finish skips this class's finish, so that result is not replaced by the
		// "failed" extra.
		if (resultCode == 1111 || resultCode == 1112) {
			setResult(resultCode);
			super.finish();
		}
	}

	@Override
	public void onRefresh() {
		// Offline, the spinner stops at once. While a load runs the pull is ignored, and the
		// running task's onPostExecute stops the spinner.
		if (CommonUtil.isNetworkAvailable(this)) {
			if (!loading) {
				getData(false);
			}

		} else {
			swipeLayout.setRefreshing(false);
		}
	}

}
