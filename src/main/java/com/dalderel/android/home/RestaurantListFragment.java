/*
 * Shows a paged restaurant list for the saved search location, which the user can sort and filter.
 * It sits inside a pull-to-refresh layout under a quick-return tab header. A fetch starts from
 * getData, refreshData, or getDataNext when scrolling near the end; it runs
 * GetRestaurantListThread, whose pages are appended to mTotalItems while their promotions are
 * collected into the promotion menu. handleItems then copies, sorts and filters that list into
 * mTmpItems on a worker thread, and message 1986 on mHandler copies the result into mHandleItems,
 * the list behind the adapter. Three popup menus set mOrderSelectID, mCuisineSelectID and
 * mSelectedPromotion and rerun handleItems. switchStatus decides which empty, error or no-address
 * view is shown, and a 30-second 1985 message turns a stalled fetch into the network error state.
 */
package com.dalderel.android.home;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.customview.SwipeRefreshLayout;
import com.dalderel.android.mypage.FeedbackActivity;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.Cuisine;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.Pagenated;
import com.dalderel.android.network.data.Promotion;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.network.data.RestaurantFilterData;
import com.dalderel.android.network.thread.ServiceCitiesThread;
import com.dalderel.android.network.thread.ServiceInfoThread;
import com.dalderel.android.network.thread.SetFavoriteRestaurantThread;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.DHCLocationManager;
import com.dalderel.android.util.ImageUtils;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.Settings;
import com.manuelpeinado.quickreturnheader.QuickReturnHeaderHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The host must be a RestaurantListActivity: getActivity() is cast to it for refetchData, the
 * search icon, the view pager and the hot food fragment. Pull-to-refresh gestures arrive through
 * onRefresh.
 */
public class RestaurantListFragment extends DHCBaseFragment implements SwipeRefreshLayout.OnRefreshListener{
	/**
	 * Page size passed to restaurantList. The scroll listener asks for another page only while
	 * mTotalItems holds exactly listPage * 20 items, that is, while every page so far came back
	 * full.
	 */
	private static final int OBJECTS_PER_PAGE = 20;
	/**
	 * UI states kept in mUIStatus. switchStatus first hides the views of the old state, then shows
	 * those of the new one.
	 */
	private static final int STATUS_NORMAL = 0;
	private static final int STATUS_NETWORK_ERROR = 1;
	private static final int STATUS_NO_RESTAURANT = 2;
	private static final int STATUS_NO_ADDRESS = 3;
	private static final int STATUS_NO_SUIT_RESTAURANT = 4;
	private View root;
	private View mTopBtn;
	private View mShadowView;
	private View mNoRestaurantView;
	private View mNoSuitableRestaurantView;
	private View mNetworkTimeoutView;
	private View mNoAddressLayout;
	private View mLoadingView;
	private TextView mLoadingTxt;
	private ListView mListView;
	private RestaurantListAdapter mListViewAdapter;
	/**
	 * Order menu entries. The index matches mOrderSelectID and the R.array.order strings, and
	 * position 0 is the default status-and-favorite order.
	 */
	private List<RestaurantFilterData> mOrderFilterData;

	private List<RestaurantFilterData> mActivityFilterData;

	/**
	 * Index into the order menu. 0 keeps the default grouping, and 1 to 4 pick a comparator in
	 * sort() before the grouping runs.
	 */
	private int mOrderSelectID;
	/**
	 * Index into mCusines. 0 is the "all cuisines" entry added first, so 0 means no cuisine
	 * filter.
	 */
	private int mCuisineSelectID;
	/**
	 * Promotion picked from mActivitys. null, or the "all" entry with id -1, means no promotion
	 * filter in filterActivity.
	 */
	private Promotion mSelectedPromotion;
	
	/**
	 * Grid of the open cuisine popup. The dismiss listener sets it to null, so message 1992 only
	 * refreshes a grid that is still on screen.
	 */
	GridView mCuisineGridView;
	private ImageView mSpinner1Img;
	private ImageView mSpinner2Img;
	private ImageView mSpinner3Img;
	private TextView mSpinner1Text;
	private TextView mSpinner2Text;
	private TextView mSpinner3Text;
	private View mTabContainer;
	private GetRestaurantListThread mGetRestaurantListTread;
	/**
	 * Set in getData and read in doInBackground to log how long the first page took to arrive.
	 */
	private long startTimeForListing;
	private long endTimeForListing;
	
	/**
	 * Every restaurant fetched so far across pages. It is cleared when page 1 arrives, and
	 * reloadHandleItems locks on it while copying.
	 */
	List<Restaurant> mTotalItems = new ArrayList<Restaurant>();
	/**
	 * List handed to the adapter. Message 1986 replaces its contents on the main thread after each
	 * processing run.
	 */
	private List<Restaurant> mHandleItems = new ArrayList<Restaurant>();
	/**
	 * Work list that the handleItems worker thread copies, sorts and filters before message 1986
	 * publishes it.
	 */
	private List<Restaurant> mTmpItems = new ArrayList<Restaurant>();
	
	PopupWindow  mPopWindow;
	/**
	 * Set by setNeedLoadData. onSelected fetches only while it is true, and doInBackground clears
	 * it once a fetch starts.
	 */
	private boolean mNeedLoadData=false;
	/**
	 * 1-based page being requested. getData and refreshData reset it to 1, and getDataNext
	 * increments it before fetching.
	 */
	private int listPage = 1;
	/**
	 * Page count from the last response. Scroll loading stops once listPage reaches it.
	 */
	private int mPageTotal = 1;

	/**
	 * Cuisine choices: an "all" entry at index 0 followed by the cuisines from service info.
	 * mCuisineSelectID indexes into it.
	 */
	private ArrayList<Cuisine> mCusines = new ArrayList<Cuisine>();
	
	/**
	 * Promotion menu: an "all" entry with id -1, then every collected promotion. It is rebuilt
	 * after each page arrives.
	 */
	private ArrayList<Promotion> mActivitys = new ArrayList<Promotion>();
	/**
	 * Distinct promotions gathered from all fetched pages, deduplicated through contains
	 * (Promotion.equals). It is cleared when page 1 arrives.
	 */
	private ArrayList<Promotion> promotions = new ArrayList<Promotion>();
	
	/**
	 * Spinner inside the cuisine popup. Message 1992 hides it once the cuisines are available.
	 */
	View cuisineLoadingView;

	/**
	 * Current UI state. switchStatus reads it to hide the old state's views before overwriting it.
	 */
	private int mUIStatus = STATUS_NORMAL;
	boolean mCheckLocation = true;

	/**
	 * True while the progress view is up. Tab clicks open no popup while it is set, and onResume
	 * shows progress again if it is still set.
	 */
	private boolean mLoading = false;
	/**
	 * Set by onRefresh and cleared in stopRefresh, so one pull cannot start two overlapping
	 * refreshes.
	 */
	private boolean mSwipRefresing = false;
	MyReceiver mReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The popup and both menu lists are built here, before onCreateView, so they are not
		// rebuilt when the view is recreated.
		initPopupWindow();
		initFilterData();
		// Favorite changes made on other screens arrive here so the rows and their grouping can
		// follow. The receiver is registered on the activity and removed in onDestroy.
		IntentFilter filter = new IntentFilter();
	    filter.addAction("com.dalderel.android.RESTAURANT_FLAVORITE_STATUS_CHANGED");
        mReceiver = new MyReceiver();
        getActivity().registerReceiver(mReceiver, filter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Uses the same activity the receiver was registered on in onCreate.
		getActivity().unregisterReceiver(mReceiver);
	}
	

	/**
	 * Shows progress at once. The fetch itself waits until onSelected runs with the flag still
	 * set.
	 */
	public void setNeedLoadData(boolean boo) {
		mNeedLoadData = boo;
		showProgress();
	}

	/**
	 * Called when this page is selected. It loads only if setNeedLoadData asked for it and no
	 * fetch has cleared the flag since.
	 */
	public void onSelected() {
		if (mNeedLoadData) {
			getData();
		}
	}

	/**
	 * Builds the order and activity menus from string arrays. The order entries must stay in the
	 * index order that sort() and the R.array.order labels assume. A short array throws partway
	 * through; the exception is logged and the lists keep the entries added so far.
	 */
	private void initFilterData() {
		mOrderFilterData = new ArrayList<RestaurantFilterData>();
		mActivityFilterData = new ArrayList<RestaurantFilterData>();
		try {
			String[] orerArray = getActivity().getResources().getStringArray(
					R.array.order);
			mOrderFilterData.add(new RestaurantFilterData(
					R.drawable.filter_all, orerArray[0], 0));
			mOrderFilterData.add(new RestaurantFilterData(
					R.drawable.filter_delivery_price, orerArray[1], 0));
			mOrderFilterData
					.add(new RestaurantFilterData(R.drawable.filter_sales,
							orerArray[2], 0));
			mOrderFilterData.add(new RestaurantFilterData(
					R.drawable.filter_delivery_time, orerArray[3], 0));
			mOrderFilterData.add(new RestaurantFilterData(
					R.drawable.filter_comment, orerArray[4], 0));

			String[] activityArray = getActivity().getResources()
					.getStringArray(R.array.activity);

			String[] activityArrayDesc = getActivity().getResources()
					.getStringArray(R.array.activity_desc);
			// Each activity label is the name at an index of R.array.activity joined with the
			// description at the same index of R.array.activity_desc.
			mActivityFilterData.add(new RestaurantFilterData(
					R.drawable.filter_all, activityArray[0]
							+ activityArrayDesc[0], 0));
			mActivityFilterData.add(new RestaurantFilterData(
					R.drawable.sticker_coupon, activityArray[1]
							+ activityArrayDesc[1], 0));
			mActivityFilterData.add(new RestaurantFilterData(
					R.drawable.sticker_7yuan, activityArray[2]
							+ activityArrayDesc[2], 0));
			mActivityFilterData.add(new RestaurantFilterData(
					R.drawable.sticker_discount, activityArray[3]
							+ activityArrayDesc[3], 0));
			mActivityFilterData.add(new RestaurantFilterData(
					R.drawable.sticker_gift, activityArray[4]
							+ activityArrayDesc[4], 0));
			mActivityFilterData.add(new RestaurantFilterData(
					R.drawable.sticker_drink, activityArray[5]
							+ activityArrayDesc[5], 0));
		} catch (Exception e) {
		    Logger.e(e.getMessage());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    // Inflated without a parent; the view is attached to the container by the fragment
	    // machinery after this returns.
	    root = inflater.inflate(R.layout.restaurantlist,null);
	    setView(root);
	    initView();
	    // Starts a load through the activity as soon as the views exist, or shows the network
	    // error state when offline.
	    refetchData();
	    return root;
	}

	/**
	 * Creates the shared popup only once. The order, cuisine and activity menus all reuse it by
	 * swapping its content view.
	 */
	private void initPopupWindow() {
		if (mPopWindow == null) {
		    try {
		        mPopWindow = new PopupWindow(getActivity());
		        mPopWindow
		                .setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
		                        ViewGroup.LayoutParams.WRAP_CONTENT);
		        mPopWindow.setFocusable(true);
		        mPopWindow.setTouchable(true);
		        mPopWindow.setOutsideTouchable(true);
		        // A background drawable is set so that outside touches and the back key can
		        // dismiss the popup.
		        mPopWindow.setBackgroundDrawable(new PaintDrawable());
		        mPopWindow.setAnimationStyle(R.style.AnimationPopup);
		        // On dismiss, the cuisine grid reference is dropped, the shadow fades out and
		        // every tab arrow points down again.
		        mPopWindow
		                .setOnDismissListener(new PopupWindow.OnDismissListener() {
		                    @Override
		                    public void onDismiss() {
		                        mCuisineGridView = null;
		                        hideShadow();
		                        mSpinner1Img
		                                .setBackgroundResource(R.drawable.arrow_home_tab_down);
		                        mSpinner2Img
		                                .setBackgroundResource(R.drawable.arrow_home_tab_down);
		                        mSpinner3Img
		                                .setBackgroundResource(R.drawable.arrow_home_tab_down);
		                    }
		                });
		    } catch (Exception e) {
		        Logger.e(e.getMessage());
		   }
		}
	}

	
	/**
	 * Binds the views, sets up pull-to-refresh and the quick-return header, and attaches the
	 * list's scroll, click and long-press listeners.
	 */
	private void setView(View root) {
		// Labels each category button from its Category entry; buttons missing from this layout
		// are skipped.
		for(Category cat: Category.values()) {
			Button button = (Button)root.findViewById(cat.getButtonId());
			if (button != null) {
				button.setText(getString(cat.getLabelId()));
			}
		}
		mTopBtn = root.findViewById(R.id.btn_top);
		mTopBtn.setVisibility(View.GONE);
		mShadowView = root.findViewById(R.id.shadow);
		mShadowView.setVisibility(View.GONE);

		mNoRestaurantView = root.findViewById(R.id.home_no_restaurant);
		mNoSuitableRestaurantView = root.findViewById(R.id.no_suitable_restaurant);
		mNetworkTimeoutView = root.findViewById(R.id.network_timeout_layout);
		mNoAddressLayout = root.findViewById(R.id.home_no_address_layout);
		// Keeps the error screen up on a recreated view when the last state was a network error,
		// or shows it when no network is available now.
		if (mUIStatus == STATUS_NETWORK_ERROR || !CommonUtil.isNetworkAvailableNoDialog(getActivity())) {
			showNetworkErrorUI(true);
		}
		
		swipeLayout = (SwipeRefreshLayout)root.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, 
				R.color.holo_orange_light, R.color.holo_red_light);
		// Pull-to-refresh starts disabled. onScrollTop enables it only while the list is at the
		// top, so pulling down mid-list scrolls instead of refreshing.
		swipeLayout.setEnabled(false);
		
		// The helper wraps the list layout with the tab_home header, which slides away on scroll
		// and returns. Both scroll callbacks must be forwarded to it.
		final QuickReturnHeaderHelper helper = new QuickReturnHeaderHelper(getActivity(),R.layout.activity_listview,R.layout.tab_home);
        View view = helper.createView();
        mTabContainer = view.findViewById(R.id.tab_home);
        ViewGroup swipChild = (ViewGroup)root.findViewById(R.id.swipe_child);
        swipChild.addView(view);
        mListView = (ListView) view.findViewById(android.R.id.list);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
                helper.onScrollStateChanged(v, scrollState);
            }

            @Override
            public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                helper.onScroll(v, firstVisibleItem, visibleItemCount, totalItemCount);
                // Example: with listPage 2, mPageTotal 5 and 40 items, reaching the last row calls
                // getDataNext. That raises listPage to 3, so 40 no longer equals 60 and further
                // scroll events ask for nothing until page 3 adds 20 more. A short page leaves the
                // sizes unequal, so no more pages are requested.
                if (firstVisibleItem + visibleItemCount == totalItemCount && listPage < mPageTotal
                        && mTotalItems.size() == listPage * OBJECTS_PER_PAGE) {
                    getDataNext();
                }
            }
        });
        
        // The adapter survives view recreation and wraps mHandleItems. Message 1986 may replace it
        // with a new one.
        if (mListViewAdapter == null) {
        	mListViewAdapter = new RestaurantListAdapter(getActivity(), R.layout.restaurantlist_item, mHandleItems, 1);
        }
        mListView.setAdapter(mListViewAdapter);
        mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
            public void onItemClick(AdapterView<?> adp, View v, int position, long id) {
			    try {
			        Logger.i("position=" + position
			                + ", list header count="
			                + mListView.getHeaderViewsCount());
			        // The row is read through the list's own adapter, which includes any header
			        // views, so position is not used against mHandleItems directly.
			        goToRestaurantMenuActivity((Restaurant)mListView.getAdapter().getItem(position), v);
					MobclickAgent.onEvent(RestaurantListFragment.this.getActivity(), "enter_restaurant_menu_from_restaurantlist");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
        mListView.setOnItemLongClickListener(new OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // A long press offers a favorite toggle for the pressed row. The listener returns
                // true so no normal click follows.
                final Restaurant restaurant = (Restaurant)mListView.getAdapter().getItem(position);
                if (restaurant != null) {
                    CharSequence items[] = new CharSequence[2];
                    items[0] = getString(restaurant.isFavorite() ? R.string.favorite_restaurant_cancel : R.string.favorite_restaurant);
                    items[1] = getString(R.string.btn_cancel);
                    
                    final AlertDialog b = new AlertDialog.Builder(getActivity())
                    .setItems(items,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Index 1 is the cancel entry; index 0 toggles the favorite.
                                    if (which == 1) {
                                        dialog.cancel();
                                    } else {
                                        if (CommonUtil.haveLoginWithDialog(getActivity(), 0)) {
                                            // The flag is flipped and the row redrawn before any
                                            // server call, so the change shows even offline. The
                                            // thread then sends "1" or "0" for the new state.
                                            restaurant.setFavorite(restaurant.isFavorite() ? false : true);
                                            mListViewAdapter.notifyDataSetChanged();
                                            if (!CommonUtil.isNetworkAvailableNoDialog(getActivity())) {
                                                CommonUtil.showToast(getActivity(), R.string.setting_network, Toast.LENGTH_SHORT);
                                            } else {
                                                new SetFavoriteRestaurantThread(getActivity(),
                                                        restaurant.getId(), restaurant.isFavorite() ? "1"
                                                                : "0").start();
                                            }
                                        }
                                    }
                                }
                    }).create();
                    b.show();
                }
                return true;
            }
        });
        
		// Only the scroll-top callback acts: the top button hides at the top, and pull-to-refresh
		// is enabled only there.
		helper.setOnSnappedChangeListener(new QuickReturnHeaderHelper.OnSnappedChangeListener() {
			@Override
			public void onSnappedChange(boolean snapped) {
			}
			@Override
			public void onScrollTop(boolean top) {
				mTopBtn.setVisibility(top?View.GONE:View.VISIBLE);
        		swipeLayout.setEnabled(top);
			}
		});
		mLoadingView = root.findViewById(R.id.progressbar);
		mLoadingTxt = (TextView)root.findViewById(R.id.progresstxt);
	}

	/**
	 * Does nothing on holidays. When checkAmap is true it also needs an English locale or an
	 * available network. It starts the service city load, then opens AddressActivity from the
	 * activity with request code 1000, so the result goes to the activity.
	 */
	public void gotoAddressActivity(boolean checkAmap) {
		if (!DHCUtil.isHoliday(getActivity()) && (!checkAmap || CommonUtil.isEnglish() || CommonUtil.isNetworkAvailable(getActivity()))) {
			getServiceCities();
			Intent intent = new Intent(getActivity(), AddressActivity.class);
			getActivity().startActivityForResult(intent, 1000);
		}
	}

	@Override
	public void onResume() {
		Logger.i("Home onResume");
		super.onResume();
		// A load still running from before pause or view recreation gets its progress view back.
		if (mLoading) {
			showProgress();
		}
		// The app holds mHandler while this screen is in the foreground; onPause releases it
		// through enterBackground.
		DHChinaApp.getInstance().enterForeground(mHandler);
		if (mListViewAdapter != null) {
			 mListViewAdapter.notifyDataSetChanged();
		}
		MobclickAgent.onPageStart("RestaurantList");
		// May show the one-time guide overlay now that the list can be measured.
		showOperiteGuide();
	}

	@Override
	public void onPause() {
		super.onPause();
		DHChinaApp.getInstance().enterBackground();
		MobclickAgent.onPageEnd("RestaurantList");
	}
	
	/**
	 * One-time overlay that highlights the first row. It returns early if the guide was shown
	 * before, if the host pager is not on page 0, if the fragment is hidden or if the list is
	 * empty.
	 */
	void showOperiteGuide() {
		if (getActivity() == null || Settings.getOPERITE_GUIDE_RESTAURANT_LIST(getActivity())) {
			return;
		}
		RestaurantListActivity home = (RestaurantListActivity)getActivity();
		if (home == null || (((RestaurantListActivity)getActivity()).mViewPager != null && ((RestaurantListActivity)getActivity()).mViewPager.getCurrentItem() != 0) 
				|| !this.isVisible() || mListViewAdapter == null || mListViewAdapter.getCount() <= 0) {
			return;
		}
		try {
			// The shown flag is saved before the overlay is built, so a failure below still keeps
			// the guide from appearing again.
			Settings.setOPERITE_GUIDE_RESTAURANT_LIST(getActivity());
			final PopupWindow popWindow = new PopupWindow(getActivity());
			popWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			popWindow.setFocusable(true);
			popWindow.setTouchable(true);
			popWindow.setOutsideTouchable(true);
			ColorDrawable dw = new ColorDrawable(0);
			popWindow.setBackgroundDrawable(dw);
			popWindow.setAnimationStyle(R.style.AnimationPopup);
			FrameLayout container = new FrameLayout(getActivity());
			container.setBackgroundColor(Color.parseColor("#72000000"));
			container.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					popWindow.dismiss();
					
				}
			});

			FrameLayout imageContainer = new FrameLayout(getActivity());
			// A fresh copy of row 0 is built through the adapter with no convertView and laid over
			// the list at the row's window position.
			final View image = mListViewAdapter.getView(0, null, null);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			final int[] imageLocation = new int[2];
			mListView.getLocationInWindow(imageLocation);
			final int headerHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.tab_h);
			// Example: a list at window y 200px with tab_h of 96px puts the copied row's top at
			// 296px.
			params.topMargin = imageLocation[1] + headerHeight;
			imageContainer.addView(image);
			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(getActivity(), 5));
			View divider = new View(getActivity());
			divider.setBackgroundColor(Color.parseColor("#72000000"));
			p.gravity = Gravity.BOTTOM;
			imageContainer.addView(divider, p);
			container.addView(imageContainer, params);
			final FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params1.gravity = Gravity.RIGHT;
			params1.rightMargin = CommonUtil.dip2px(getActivity(), 30);
			ImageView imageView = new ImageView(getActivity());
			imageView.setBackgroundResource(R.drawable.operite_guide_1);
			final ViewTreeObserver vto = image.getViewTreeObserver();  
		    vto.addOnPreDrawListener(new OnPreDrawListener() {
		         @Override    
		         public boolean onPreDraw() {
			         // Recomputed on every pre-draw, once the row's height is known. Example at
			         // density 2, with the list at 200px, a 240px row and a 96px header: 200 + 240
			         // - 10 - 30 + 96 = 496px.
			         params1.topMargin = imageLocation[1] + image.getHeight() - CommonUtil.dip2px(getActivity(), 5) - CommonUtil.dip2px(getActivity(), 15) + headerHeight;
			         return true;    
			     }    
			});


			container.addView(imageView, params1);
			
			
			popWindow.setContentView(container);
			// Shown at the top-left of the window, covering the whole screen; a tap anywhere on
			// the dim layer dismisses it.
			popWindow.showAtLocation(root,Gravity.TOP|Gravity.LEFT, 0, 0);
		} catch (Exception e) {
		    Logger.e(e.getMessage());
		}
	}

	@Override
	public void onStop() {
		Logger.i("Home onStop");
		// Hides progress and stops location updates whenever the fragment stops.
		dissmissProgress();
		DHCLocationManager.getInstance(getActivity().getApplicationContext())
				.stopLocation();
		super.onStop();
	}

	/**
	 * Click dispatcher for the buttons of this screen. The three tab popups open only when no load
	 * is running.
	 */
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.want_order:
            Intent nilRestaurantIntent = new Intent(getActivity(), FeedbackActivity.class);
            nilRestaurantIntent.putExtra("send_address_feedback",
                    true);
            // Started from the fragment with request 1234, so the result comes back to this
            // onActivityResult.
            startActivityForResult(nilRestaurantIntent,
                    1234);
			break;
		case R.id.btn_top: {
			MobclickAgent.onEvent(getActivity(), "To the top");
			// Posted so the scroll runs after any pending layout of the list.
			mListView.post(new Runnable() {
				@SuppressLint("NewApi")
				@Override
				public void run() {
					// Below API 11 smoothScrollToPositionFromTop is not available, so
					// stack-from-bottom is switched on and back off to reset the position. From
					// API 11 on the list scrolls to row 0 over 500 ms.
					if (Build.VERSION.SDK_INT < 11)
					{
						if (!mListView.isStackFromBottom()) {
							mListView.setStackFromBottom(true);
						}
						mListView.setStackFromBottom(false);
					}
					else
					{
						mListView.smoothScrollToPositionFromTop(0, 0, 500);
					}
				}
			});
			break;
		}
		case R.id.network_timeout:
			DHCUtil.trackEvent("click/retry", "network error click retry", "");
			// Retries only when a network is now available: the error view is hidden, progress is
			// shown, and the activity reloads.
			if (CommonUtil.isNetworkAvailable(getActivity())) {
				showNetworkErrorUI(false);
				showProgress();
				RestaurantListActivity act = (RestaurantListActivity) getActivity();
				act.refetchData();
			}
			break;
		case R.id.enter_address:
			Intent intent = new Intent(getActivity(), AddressActivity.class);
			// Started from the activity with request code 6, so the result goes to the activity.
			getActivity().startActivityForResult(intent, 6);
			break;
		case R.id.tab_order:
			if (!mLoading) {
			    DHCUtil.trackEvent("click/restaurant_ui_tab_order", "restaurant_ui_tab_order", "");
			    MobclickAgent.onEvent(getActivity(), "restaurant_ui_tab_order");
				makePopupWindow(getActivity(), v,mOrderFilterData);
			}
			
			break;
		case R.id.tab_hot_dish:
			if (!mLoading) {
			    DHCUtil.trackEvent("click/restaurant_ui_tab_cusine", "restaurant_ui_tab_cusine", "");
			    MobclickAgent.onEvent(getActivity(), "restaurant_ui_tab_cusine");
				makeCuisinePopupWindow(getActivity(), v);
			}
			break;
		case R.id.tab_activity:
			if (!mLoading) {
			    DHCUtil.trackEvent("click/restaurant_ui_tab_activity", "restaurant_ui_tab_activity", "");
			    MobclickAgent.onEvent(getActivity(), "restaurant_ui_tab_activity");
				makeActivityPopupWindow(getActivity(), v);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Hides the list and shows the spinner. mLoading is set only when the spinner view exists, so
	 * before onCreateView it stays false.
	 */
	private void showProgress() {
		if (mListView!= null) {
			mListView.setVisibility(View.GONE);
		}
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.VISIBLE);
			mLoading = true;
		}
	}
	
	/**
	 * Undoes showProgress: the list is visible again and mLoading is cleared.
	 */
	void dissmissProgress() {
		if (mListView!= null) {
			mListView.setVisibility(View.VISIBLE);
		}
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.GONE);
			mLoading = false;
		}
	}
	
	/**
	 * Hides the list and shows the spinner in the same way as showProgress(), and sets mLoading
	 * with it.
	 */
	private void showProgress(int txtId) {
		if (mListView!= null) {
			mListView.setVisibility(View.GONE);
		}
		if (mLoadingView != null) {
			mLoadingView.setVisibility(View.VISIBLE);
			mLoading = true;
		}
		if (mLoadingTxt != null) {
		}
	}
	
	/**
	 * The request itself is made by RestaurantListActivity.refetchData. Offline, the list is left
	 * as it is and the network error state is shown.
	 */
	void refetchData() {
		if (CommonUtil.isNetworkAvailable(getActivity())) {
			showProgress();
			RestaurantListActivity act = (RestaurantListActivity) getActivity();
			act.refetchData();
		} else {
			dissmissProgress();
			switchStatus(STATUS_NETWORK_ERROR);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.i("HomeActivity", "onActivityResult():requestCode=" + requestCode + ", resultCode=" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 12){
			if (mListViewAdapter != null) {
				mListViewAdapter.notifyDataSetChanged();
			}
			if (getActivity() != null) {
				RestaurantListActivity act = (RestaurantListActivity) getActivity();
				act.notifySearchDataChanged();
			}
		}
		if(resultCode == 1112){
			getData();
		}
	}
	
	private void initView()
	{
		// Restores the tab labels from the saved selections after view recreation. A selection of
		// 0 shows the default label.
		mSpinner1Text = (TextView)mTabContainer.findViewById(R.id.hot_dish);
		// The > 0 guard keeps the default case from reading mCusines, which may still be empty.
		String s = mCuisineSelectID>0?mCusines.get(mCuisineSelectID).name : "";
		mSpinner1Text.setText(mCuisineSelectID == 0 ? getResources().getString(R.string.hot_dish):s);
		mSpinner2Text = (TextView)mTabContainer.findViewById(R.id.activity);
		String txt2 = mSelectedPromotion != null ? mSelectedPromotion .desc:getResources().getString(R.string.activity);
		mSpinner2Text.setText(txt2);
		mSpinner3Text = (TextView)mTabContainer.findViewById(R.id.home_tab_order);
		mSpinner3Text.setText(mOrderSelectID == 0 ? getResources().getString(R.string.home_tab_order) : getResources().getStringArray(R.array.order)[mOrderSelectID ]);

		mSpinner1Img = (ImageView)mTabContainer.findViewById(R.id.order_img);
		mSpinner2Img = (ImageView)mTabContainer.findViewById(R.id.hot_dish_img);
		mSpinner3Img = (ImageView)mTabContainer.findViewById(R.id.activity_img);
	}
	
	/**
	 * Clears all three selections and their labels. The list itself is not reprocessed here.
	 */
	void resetHomeTab() {
        mCuisineSelectID = 0;
        mOrderSelectID = 0;
        mSelectedPromotion = null;
        if(mSpinner1Text != null){
        	mSpinner1Text.setText(getResources().getString(R.string.hot_dish));
        }
        if (mSpinner2Text != null) {
        	mSpinner2Text.setText(getResources().getString(R.string.activity));
        }
        if (mSpinner3Text != null) {
        	mSpinner3Text.setText(getResources().getString(R.string.home_tab_order));
        }
	}

	/**
	 * Opens only when a saved search location with a label exists. The menu drops down under the
	 * tab while the shadow fades in over 500 ms.
	 */
	private void makePopupWindow(Context cx,View v,List<RestaurantFilterData> filterData){
	    if(!isLocationNull()){
	 		initPopupWindow();
			dismissPopWindow();
			
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout main = (LinearLayout)inflater.inflate(R.layout.pop_window_list, null);
			ListView listView = (ListView)main.findViewById(R.id.list);
			PopupAdapter adapter = new PopupAdapter(getActivity(), filterData);
			listView.setAdapter(adapter);
			listView.setTextFilterEnabled(true);  
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE); 
			// The current order is checked and passed to the adapter, which draws its divider in
			// red.
			listView.setItemChecked(mOrderSelectID, true);
			adapter.setSelectedPos(mOrderSelectID);
			mSpinner1Img.setBackgroundResource(R.drawable.arrow_home_tab_up);
			listView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					MobclickAgent.onEvent(getActivity(), "Sorted");
					DHCUtil.trackEvent("click/home_tab_order", "click home tab order", "");
					// Stores the choice, updates the label, closes the menu and reprocesses the
					// list with progress shown.
					mOrderSelectID = position;
					mSpinner3Text.setText(position == 0 ? getResources().getString(R.string.home_tab_order):getResources().getStringArray(R.array.order)[mOrderSelectID ]);
					dismissPopWindow();
					handleItems(true);
					switch (position) {
					case 0:
						MobclickAgent.onEvent(getActivity(), "Sorted-minimum price");
						break;
					case 1:
						MobclickAgent.onEvent(getActivity(), "Sorted-sales");
						break;
					case 2:
						MobclickAgent.onEvent(getActivity(), "Sorted-speed");
						break;
					case 3:
						MobclickAgent.onEvent(getActivity(), "Sorted-rating");
						break;

					default:
						break;
					}
					
				}
			});
			mPopWindow.setContentView(main);
			mPopWindow.setFocusable(true);
			mPopWindow.setTouchable(true);

			mPopWindow.setOutsideTouchable(true);
			mPopWindow.showAsDropDown(v);
			mShadowView.setVisibility(View.VISIBLE);
			AlphaAnimation animation = new AlphaAnimation(0,1);
            animation.setDuration(500);
            mShadowView.startAnimation(animation);
	    }
	}
	
	/**
	 * Lists mActivitys. indexOf uses Promotion.equals and returns -1 when nothing is chosen, so no
	 * row is then marked.
	 */
	private void makeActivityPopupWindow(Context cx,View v){
        if(!isLocationNull()){
     		initPopupWindow();
    		dismissPopWindow();
    		
    		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout main = (LinearLayout)inflater.inflate(R.layout.pop_window_list, null);
            ListView listView = (ListView)main.findViewById(R.id.list);
            ActivityAdapter adapter = new ActivityAdapter(getActivity(), mActivitys);
            listView.setAdapter(adapter);
            listView.setTextFilterEnabled(true);  
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE); 
            int index = mActivitys.indexOf(mSelectedPromotion);
            listView.setItemChecked(index, true);
            adapter.setSelectedPos(index);
            mSpinner3Img.setBackgroundResource(R.drawable.arrow_home_tab_up);
            listView.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) { 
                	MobclickAgent.onEvent(getActivity(), "Promotion");
                	DHCUtil.trackEvent("click/home_tab_activity", "click home tab activity", "");
                	// Position 0 is the "all" entry with id -1, which filterActivity treats as no
                	// filter.
                	mSelectedPromotion = mActivitys.get(position);
                	String desc = mActivitys.get(position).desc;
                    mSpinner2Text.setText(position == 0 ? getResources().getString(R.string.activity):desc);
                    dismissPopWindow();
                    handleItems(true);
                    
                }
            });
            mPopWindow.setContentView(main);
            mPopWindow.setFocusable(true);
            mPopWindow.setTouchable(true);

            mPopWindow.setOutsideTouchable(true);
            mPopWindow.showAsDropDown(v);
            mShadowView.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0,1);
            animation.setDuration(500);
            mShadowView.startAnimation(animation);
        }
    }
	
	/**
	 * Reuses the popup created in onCreate. mCusines is rebuilt from the cached service info when
	 * present. Otherwise a ServiceInfoThread is started with mHandler, and its 1992 message fills
	 * the grid later.
	 */
	private void makeCuisinePopupWindow(Context cx,View v){
		if(!isLocationNull()){
    		dismissPopWindow();
    		
    		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout main = (LinearLayout)inflater.inflate(R.layout.pop_window_cuisine, null);
    		mCuisineGridView = (GridView)main.findViewById(R.id.gridview);
    		if (DHChinaApp.serviceInfo != null && DHChinaApp.serviceInfo.getCuisines() != null) {
    			mCusines.clear();
    			Cuisine all = new Cuisine(getActivity().getString(R.string.all_cuisine), "");
    			mCusines.add(all);
    			mCusines.addAll(DHChinaApp.serviceInfo.getCuisines());
    		} else {
    			new ServiceInfoThread(mHandler).start();
    		}
    		CuisineAdapter mCuisineAdapter = new CuisineAdapter(getActivity(), mCusines);
    		mCuisineGridView.setAdapter(mCuisineAdapter);
    		cuisineLoadingView = main.findViewById(R.id.progressbar);
    		// status 1: service info is still being loaded
    		if (DHChinaApp.mServiceInfoStatus == 1) {
    			mCuisineGridView.setVisibility(View.GONE);
    			main.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
    		} else {
    			main.findViewById(R.id.progressbar).setVisibility(View.GONE);
    		}
    		
    		mSpinner2Img.setBackgroundResource(R.drawable.arrow_home_tab_up);
    		
    		mCuisineGridView.setOnItemClickListener(new OnItemClickListener() {
    			 @Override
    			 public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    				    MobclickAgent.onEvent(getActivity(), "Cuisine");
    				    DHCUtil.trackEvent("click/home_tab_cuisine", "click home tab cuisine", "");
    					dismissPopWindow();
    					// Tapping the cuisine already chosen only closes the popup, without
    					// reprocessing the list.
    					if(mCuisineSelectID!=position)
    					{
    						mCuisineSelectID = position;
    						String name = mCusines.get(position).name;
    						mSpinner1Text.setText(position == 0 ? getResources().getString(R.string.hot_dish):name);
    					    handleItems(true);
    					}
    			 }
    			});
    		mPopWindow.setContentView(main);
    		mPopWindow.showAsDropDown(v );
    		mShadowView.setVisibility(View.VISIBLE);
            AlphaAnimation animation = new AlphaAnimation(0,1);
            animation.setDuration(500);
            mShadowView.startAnimation(animation);
        }
	}
	
	
	public void dismissPopWindow()
	{
		if(mPopWindow!=null){
			mPopWindow.dismiss();
		}
	}
	
	
	
	/**
	 * Rounds to the nearest pixel. Example: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5px.
	 */
	public int dipToPixel(float dipValue) {
		float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
	

	
	/**
	 * Rows of the order menu. getItem returns null, so the click handler works from the position
	 * only.
	 */
	private class PopupAdapter extends BaseAdapter
	{

		int selectedPos = 0;
		Context mContext;
		
		List<RestaurantFilterData> objs;
		
		public PopupAdapter(Context context,List<RestaurantFilterData> objs)
		{
			mContext = context;
			this.objs = objs;
		}
		
		public void setSelectedPos(int position)
		{
			selectedPos = position;
		}
		
		@Override
		public int getCount() {
			return objs == null?0:objs.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PopupViewHolder viewHolder = null;
			RestaurantFilterData  item = objs.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_list_item, null);
				viewHolder = new PopupViewHolder();
				viewHolder.titleTextView = (TextView)convertView.findViewById(R.id.title);
				viewHolder.iconImageView = (ImageView)convertView.findViewById(R.id.icon);
				viewHolder.divider = convertView.findViewById(R.id.divider);
				convertView.setTag(viewHolder);
			}
			viewHolder = (PopupViewHolder)convertView.getTag();
			// The selected row gets a red divider; the others use the pressed-list color.
			viewHolder.divider.setBackgroundColor(selectedPos == position?Color.RED:getResources().getColor(R.color.restaurant_menu_list_pressed));
			viewHolder.titleTextView.setText(item.getText());
			if(item.getLeftIcon() != 0){
				viewHolder.titleTextView.setCompoundDrawablesWithIntrinsicBounds(item.getLeftIcon(), 0, 0, 0);
			}
			if (item.getRightIcon() != 0) {
				viewHolder.iconImageView.setVisibility(View.VISIBLE);
				viewHolder.iconImageView.setBackgroundResource(item.getRightIcon());
			} else {
				viewHolder.iconImageView.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
	}
	/**
	 * View holder shared by all three popup adapters. Cuisine cells fill only the title and icon.
	 */
	private class PopupViewHolder 
	{
		TextView titleTextView;
		ImageView iconImageView;
		View divider;
	}
	
	/**
	 * Grid of mCusines. It marks the selection by comparing with mCuisineSelectID directly instead
	 * of keeping its own selected position.
	 */
	public class CuisineAdapter extends BaseAdapter
	{
		private ArrayList<Cuisine> objs;
		private Context mContext;
		
		public CuisineAdapter(Context context,ArrayList<Cuisine> objs)
		{
			this.objs = objs;
			mContext = context;
		}
		
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			Cuisine item = (Cuisine)getItem(position);
			if(v == null)
			{
				PopupViewHolder viewHolder = new PopupViewHolder();
				v = LayoutInflater.from(mContext).inflate(R.layout.cuisine_item, null);
				viewHolder.titleTextView = (TextView)v.findViewById(R.id.txt);
				viewHolder.iconImageView = (ImageView)v.findViewById(R.id.img);
				v.setTag(viewHolder);
			}
			PopupViewHolder viewHolder = (PopupViewHolder)v.getTag();
			// The "all" entry is built with an empty logo URL, so it shows the bundled icon.
			if(item.logoUrl.length()>0){
				ImageUtils.loadImageWithBigMiddleImage(item.logoUrl, viewHolder.iconImageView);
			}else{
				// show default logo
				viewHolder.iconImageView.setImageResource(R.drawable.cuisine_all);
			}
			
			viewHolder.titleTextView.setText(item.name);
			// -1 is opaque white for cells that are not selected.
			v.setBackgroundColor(mCuisineSelectID == position?Color.parseColor("#eeeeee"):-1);
			
			return v;
		}

		@Override
		public int getCount() {
			return objs.size();
		}

		@Override
		public Object getItem(int position) {
			return objs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
	}
	
	/**
	 * Rows of the promotion menu over mActivitys, marking selectedPos with a red divider.
	 */
	public class ActivityAdapter extends BaseAdapter
	{
		int selectedPos = 0;
		private ArrayList<Promotion> objs;
		private Context mContext;
		
		public ActivityAdapter(Context context, ArrayList<Promotion> objs)
		{
			this.objs = objs;
			mContext = context;
		}
		
		public void setSelectedPos(int position)
		{
			selectedPos = position;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PopupViewHolder viewHolder = null;
			Promotion item = objs.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_window_list_item_1, null);
				viewHolder = new PopupViewHolder();
				viewHolder.titleTextView = (TextView)convertView.findViewById(R.id.title);
				viewHolder.iconImageView = (ImageView)convertView.findViewById(R.id.icon);
				viewHolder.divider = convertView.findViewById(R.id.divider);
				convertView.setTag(viewHolder);
			}
			viewHolder = (PopupViewHolder)convertView.getTag();
			viewHolder.divider.setBackgroundColor(selectedPos == position ? Color.RED : getResources().getColor(R.color.restaurant_menu_list_pressed));
			String text;
			// A promotion without a description shows an empty title rather than the text "null".
			if (item.desc == null) {
				text = "";
			} else {
				text = item.desc;
			}
			viewHolder.titleTextView.setText(text);
			if(item.logoUrl.length()>0){
				ImageUtils.loadImage(item.logoUrl, viewHolder.iconImageView);
			}else{
				// show default logo
				viewHolder.iconImageView.setImageResource(R.drawable.filter_all);
			}
			return convertView;
		}
		
		@Override
		public int getCount() {
			return objs.size();
		}

		@Override
		public Object getItem(int position) {
			return objs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	}
	
	

	/**
	 * Full reload from page 1 with progress shown. It arms the 30-second 1985 timeout, which
	 * onPostExecute removes when a result arrives.
	 */
	public void getData() {

		if (!CommonUtil.isNetworkAvailable(getActivity()))
		{
			showNetworkErrorUI(true);
		} else {
			showProgress(R.string.loading_restaurant_list);
			startTimeForListing = System.currentTimeMillis();
			listPage = 1;
			mHandler.sendEmptyMessageDelayed(1985, 30*1000);
			startRestaurantListThread();
		}
	}
	
	private void startRestaurantListThread()
	{
			// Runs on the shared thread pool rather than AsyncTask's default serial queue, so this
			// fetch is not queued behind other tasks.
			new GetRestaurantListThread().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Pull-to-refresh path: no progress view, so the current list stays visible. Without a token,
	 * it ends the refresh and shows the network error state.
	 */
	private void refreshData()
	{
		if (CommonUtil.isTokenNull()){
			dissmissProgress();
			stopRefresh();
			showNetworkErrorUI(true);
		}else{
			listPage = 1;
			mHandler.sendEmptyMessageDelayed(1985, 30*1000);
			startRestaurantListThread();
		}
	}
	
	/**
	 * Reapplies the current state's views and puts the fragment's adapter back on the list.
	 */
	public void revertData() {
		switchStatus(mUIStatus);
		if (mListView!= null && mListViewAdapter != null) {
			mListView.setAdapter(mListViewAdapter);
		}
	}
	
	
	/**
	 * Fades the shadow out over 300 ms. GONE is set only at the end, so the fade stays visible.
	 */
	private void hideShadow()
	{
		if(mShadowView!=null)
		{
			/**
			 * Add alpha animation
			 */
        	AlphaAnimation animation = new AlphaAnimation(1 , 0);  
        	animation.setDuration(300);
        	animation.setAnimationListener(new AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					mShadowView.clearAnimation();
		        	mShadowView.setVisibility(View.GONE);
				}
			});
        	
        	mShadowView.startAnimation(animation);  
		}
	}
	
	/**
	 * Runs the processing steps off the main thread: copy, sort, cuisine filter, promotion filter,
	 * then message 1986. With progress shown it first waits 600 ms.
	 */
	private void handleItems(final boolean showProgress)
	{
		if (showProgress) {
			showProgress();
		}
		new Thread(){

			@Override
			public void run() {
				if (showProgress) {
					try {
						Thread.sleep(600);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				reloadHandleItems();
				sort();
				filterCuisine();
				filterActivity();
				// arg1 is 1 when progress was shown. For a later page, 0 lets message 1986 keep
				// the current adapter and scroll position.
				mHandler.obtainMessage(1986, showProgress ? 1 : 0, 0).sendToTarget();
			}
		}.start();
		
		
	}
	
	/**
	 * Copies mTotalItems into mTmpItems while holding the lock on mTotalItems, so the copy is
	 * consistent.
	 */
	private synchronized void reloadHandleItems()
	{
		mTmpItems.clear();
		synchronized (mTotalItems) {
			for (int i = 0; i < mTotalItems.size(); i++) {
				mTmpItems.add(mTotalItems.get(i));
			}
		}
	}
	
	/**
	 * Order 0 uses only the status-and-favorite grouping. Otherwise the comparator sort runs
	 * first, and the grouping keeps that order inside each group because it appends items in list
	 * order.
	 */
	private synchronized void sort()
	{
		if(mOrderSelectID == 0)
		{
			sortRestaurantByStatusAndFavorte(mTmpItems);
		}
		else
		{
			Comparator<Restaurant> comparator = null;
			if(mOrderSelectID == 1){
				comparator = new ComparatorMinimumOrderAmount();
			} else if (mOrderSelectID == 2) {
				comparator = new ComparatorSales();
			} else if(mOrderSelectID == 3){
				comparator = new ComparatorDeliveryTime();
			} else if (mOrderSelectID == 4) {
				comparator = new ComparatorReview();
			}
			Collections.sort(mTmpItems,comparator);
			sortRestaurantByStatusAndFavorte(mTmpItems);
		}
	}
	
	/**
	 * Keeps only restaurants whose main cuisine equals the chosen cuisine's name. Misses are
	 * collected first and removed afterwards, so mTmpItems is not changed while it is being
	 * iterated.
	 */
	private synchronized void filterCuisine()
	{
		if( mCuisineSelectID != 0)
		{
			List<Restaurant> tmp = new ArrayList<Restaurant>();
			for (int i = 0; i < mTmpItems.size(); i++) {
				Restaurant restaurant = mTmpItems.get(i);
				if(!mCusines.get(mCuisineSelectID).name.equals(restaurant.getMainCuisine()))
				{
					tmp.add(restaurant);
				}
			}
			for(Restaurant restaurant : tmp){
				mTmpItems.remove(restaurant);
			}
		}
	}
	
	/**
	 * Keeps only restaurants whose promotion list contains the chosen promotion, judged by
	 * Promotion.equals.
	 */
	private synchronized void filterActivity()
	{
		if(mSelectedPromotion != null && mSelectedPromotion.id != -1)
		{
			List<Restaurant> tmp = new ArrayList<Restaurant>();
			for (int i = 0; i < mTmpItems.size(); i++) {
				Restaurant restaurant = mTmpItems.get(i);
				boolean contain = mSelectedPromotion == null ? false:restaurant.getPromotionList().contains(mSelectedPromotion);
				if(contain)
				{
					tmp.add(restaurant);
				}
			}
			mTmpItems.clear();
			mTmpItems.addAll(tmp);
		}
	}
	
	

	/**
	 * Compares minimum order amounts as floats, ascending, since mSortType stays ASCENDING_ORDER:
	 * an amount of 15 sorts before 20.
	 */
	public class ComparatorMinimumOrderAmount implements Comparator<Restaurant>
	{
		public static final int ASCENDING_ORDER = 1;
		public static final int DECENDING_ORDER  = 2;
        private int mSortType = ASCENDING_ORDER;
		
		
		@Override
		public int compare(Restaurant left, Restaurant right) {
			int flag = 0;
			switch (mSortType) {
			case ASCENDING_ORDER:
				if(left.getMinimumOrderAmount().floatValue() > right.getMinimumOrderAmount().floatValue())
				{
					flag = 1;
				} else if(left.getMinimumOrderAmount().floatValue() == right.getMinimumOrderAmount().floatValue()){
					flag = 0;
				}else{
					flag = -1;
				}
				break;
			case DECENDING_ORDER:
				if (left.getMinimumOrderAmount().floatValue() < right.getMinimumOrderAmount().floatValue()) {
					flag = 1;
				} else if(left.getMinimumOrderAmount().floatValue() == right.getMinimumOrderAmount().floatValue()){
					flag = 0;
				}else{
					flag = -1;
				}
			default:
				break;
			}
			
			return flag;
		}
	}
	
	/**
	 * Higher order counts first: a restaurant with 300 orders sorts before one with 120.
	 */
	public class ComparatorSales implements Comparator<Restaurant> {
	    
		@Override
		public int compare(Restaurant left, Restaurant right) {
			return left.getOrderCount()<right.getOrderCount()?1:(left.getOrderCount()==right.getOrderCount()?0:-1);
		}
	}

	/**
	 * Shorter average delivery time first.
	 */
	public class ComparatorDeliveryTime implements Comparator<Restaurant>
	{
		@Override
		public int compare(Restaurant left, Restaurant right) {
			return left.getDeliveryTimeAverage() > right.getDeliveryTimeAverage() ? 1 :(left.getDeliveryTimeAverage()==right.getDeliveryTimeAverage()?0:-1);
		}
	}
	
	/**
	 * More total stars first.
	 */
	public class ComparatorReview implements Comparator<Restaurant>
	{


		@Override
		public int compare(Restaurant lhs, Restaurant rhs) {
			return lhs.getTotalStar() < rhs.getTotalStar() ? 1
					: (lhs.getTotalStar() == rhs.getTotalStar() ? 0 : -1);
		}
	}
	
	/**
	 * Regroups the list in place as status 9 open, status 9 closed, status 2, status 1, then
	 * status 0 and any other status. Example: [A status 1, B status 9 open, C status 9 closed]
	 * becomes [B, C, A]. With the default order, favorites also move to the front of each group.
	 */
	private void sortRestaurantByStatusAndFavorte(List<Restaurant> list){
		if(list != null){
			ArrayList<Restaurant> openList = new ArrayList<Restaurant>();
			ArrayList<Restaurant> closedList = new ArrayList<Restaurant>();
			ArrayList<Restaurant> status2List = new ArrayList<Restaurant>();
			ArrayList<Restaurant> status1List = new ArrayList<Restaurant>();
			ArrayList<Restaurant> otherList = new ArrayList<Restaurant>();
			for(Restaurant restaurant : list){
				int status = restaurant.getStatus();
				boolean open = restaurant.isOpen();
				switch (status) {
				case 0:
					otherList.add(restaurant);
					break;
				case 1:
					status1List.add(restaurant);
					break;
				case 2:
					status2List.add(restaurant);
					break;
				case 9:
					if (open) {
						openList.add(restaurant);
					} else {
						closedList.add(restaurant);
					}
					break;
				default:
					otherList.add(restaurant);
					break;
				}
			}
			
			
			// The list is cleared and refilled rather than replaced, so a caller holding the same
			// list (mTmpItems or the adapter's items) sees the new order.
			list.clear();
			if(mOrderSelectID == 0){sortListByFavorite(openList);}
			for(Restaurant restaurant : openList){list.add(restaurant);}
			if(mOrderSelectID == 0){sortListByFavorite(closedList);}
			for(Restaurant restaurant : closedList){list.add(restaurant);}
			if(mOrderSelectID == 0){sortListByFavorite(status2List);}
			for(Restaurant restaurant : status2List){list.add(restaurant);}
			if(mOrderSelectID == 0){sortListByFavorite(status1List);}
			for(Restaurant restaurant : status1List){list.add(restaurant);}
			if(mOrderSelectID == 0){sortListByFavorite(otherList);}
			for(Restaurant restaurant : otherList){list.add(restaurant);}
		}
	}
	
	/**
	 * Blocked on holidays. Request 12 makes onActivityResult redraw the rows when the menu screen
	 * closes.
	 */
	void goToRestaurantMenuActivity(Restaurant item,View v)
	{
		if(DHCUtil.isHoliday(getActivity())){
		    return;
		}
		Logger.i("restaurant info=" + item.toString());
		Intent intent = new Intent(getActivity(), RestaurantMenuActivity.class);
		intent.putExtra("EXTRA_RESTAURANT", item);
		startActivityForResult(intent, 12);

	}
	
	/**
	 * Loads page listPage for the saved search location id, OBJECTS_PER_PAGE rows at a time.
	 */
	private class GetRestaurantListThread extends AsyncTask<Void, Void, List<Restaurant>>
	{


		@Override
		protected List<Restaurant> doInBackground(Void... params) {
		    // With the fragment detached there is nothing to load into; onPostExecute also returns
		    // early in that case.
		    if (getActivity() == null) {
		        return null;
		    }
			mNeedLoadData = false;
			RequestGateWay gateWay = ((DHChinaApp)getActivity().getApplication()).request;
			try {
			    Pagenated<List<Restaurant>> pagenation = gateWay.restaurantList(
			                Settings.getSEARCH_LOCATIONID(getActivity()),
			                null, "", listPage, OBJECTS_PER_PAGE);

			    List<Restaurant> data = pagenation.getData();
			    // Written on the background thread and read by the scroll listener on the main
			    // thread.
			    mPageTotal = pagenation.getPageTotal();
			    if (data != null) {
			        endTimeForListing = System.currentTimeMillis();
			        Logger.d("first page listing time(pagenation) = "
			                + (endTimeForListing - startTimeForListing) + "ms");
			    }
			    return data;
			} catch (ApiException e) {
				e.printStackTrace();
			}
			// An API failure returns null, which onPostExecute turns into the network error state.
			return null;
		}

		@Override
		protected void onPostExecute(List<Restaurant> result) {
			super.onPostExecute(result);
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			if (result != null) {
                showNetworkErrorUI(false);
                // A result arrived, so the 30-second timeout set by getData or refreshData is
                // cancelled.
                mHandler.removeMessages(1985);
                List<Restaurant> items1 = result;
                // Page 1 replaces all earlier data and promotions; later pages are appended to
                // them.
                if (listPage == 1) {
                    promotions.clear();
                    mTotalItems.clear();
                }
                if (items1 != null) {
                    for (Restaurant restaurant : items1) {
                        List<Promotion> pList = restaurant
                                .getPromotionList();
                        if (pList != null) {
                            for (Promotion p : pList) {
                                if (!promotions
                                        .contains(p)) {
                                    promotions.add(p);
                                }
                            }
                        }
                    }
                }

                // Rebuilt after every page so the menu lists every promotion seen so far, behind
                // the "all" entry with id -1.
                mActivitys.clear();
                mActivitys.add(new Promotion(
                        -1,
                        getString(R.string.all_restaurant),
                        ""));
                for (Promotion promotion : promotions) {
                    mActivitys.add(promotion);
                }
                Logger.i("handler 0 's size = "
                        + items1.size());

                // An empty result shows the no-restaurant state, hides the top button and hides
                // the search icon.
                if (items1 == null || items1.size() == 0) {
                    dissmissProgress();
                    stopRefresh();
                    mTopBtn.setVisibility(View.GONE);
                    switchStatus(STATUS_NO_RESTAURANT);
                    ((RestaurantListActivity) getActivity())
                            .setSearchIconVisible(false);
                } else {
                    ((RestaurantListActivity) getActivity())
                            .setSearchIconVisible(true, true);
                    mTopBtn.setVisibility(View.VISIBLE);
                    switchStatus(STATUS_NORMAL);
                    for (int i = 0; i < items1.size(); i++) {
                        mTotalItems.add(items1.get(i));
                    }

                    // No 600 ms delay and no progress view. arg1 0 lets a later page keep the
                    // current adapter and scroll position.
                    handleItems(false);

                }

                
            } else {
                dissmissProgress();
                stopRefresh();
                showNetworkErrorUI(true);
            }
		}
	}
	
	
	/**
	 * Main-thread handler that is also given to the app while the screen is in the foreground.
	 * 1984 and 1985 are timeouts, 1986 publishes processed items, 1988 logs a token, 1992 delivers
	 * service info, and any other code toasts the text in msg.obj. Exceptions while handling a
	 * message are logged.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		    if(getActivity() == null ){
                return;
            }
			try {
			    switch (msg.what) {
                case 1984:
                case 1985:
                    Logger.print("time out.");
                    showNetworkErrorUI(true);
                    dissmissProgress();
                    stopRefresh();
                    break;
                case 1986:
                    // mTmpItems is copied into the adapter's list here on the main thread, not
                    // shared with the worker thread.
                    mHandleItems.clear();
                    for (Restaurant restaurant : mTmpItems) {
                        mHandleItems.add(restaurant);
                    }
                    ((RestaurantListActivity) getActivity())
                            .setSearchIconVisible((mTotalItems == null || mTotalItems.size() == 0) ? false : true);
        
                    if (mHandleItems.size() <= 0) {
                        switchStatus(STATUS_NO_SUIT_RESTAURANT);
                        mTopBtn.setVisibility(View.GONE);
                    } else {
                        switchStatus(STATUS_NORMAL);
                        mTopBtn.setVisibility(View.VISIBLE);
                    }
                    // The tab header becomes visible once a processed result has been shown.
                    mTabContainer.setVisibility(View.VISIBLE);
                    // A further page (arg1 0 past page 1) is shown through the same adapter, so the
                    // list keeps its place. Any other result gets a new adapter and starts at the
                    // top; code that holds mListViewAdapter must reread the field after it.
                    if (msg.arg1 == 0 && listPage > 1) {
                        mListViewAdapter.notifyDataSetChanged();
                    } else {
                        mListViewAdapter = new RestaurantListAdapter(getActivity(), R.layout.restaurantlist_item, mHandleItems, 1);
                        mListView.setAdapter(mListViewAdapter);
                    }
                    stopRefresh();
                    dissmissProgress();
                    // The guide needs a laid-out, visible list to measure row 0.
                    if(isVisible()){
                        showOperiteGuide();
                    }
                    break;
                case 1988:
                    Logger.i("Get token success.");
                    break;
                case 1992:
                    // Acts only while the cuisine popup is still open. mCusines is rebuilt with
                    // the "all" entry first, and the grid replaces the spinner.
                    if (mCuisineGridView != null) {
                        mCusines.clear();
                        Cuisine all = new Cuisine(getActivity().getString(R.string.all_cuisine), "");
                        mCusines.add(all);
                        mCusines.addAll(DHChinaApp.serviceInfo
                                .getCuisines());
                        ((CuisineAdapter) (mCuisineGridView
                                .getAdapter()))
                                .notifyDataSetChanged();
                        mCuisineGridView.setVisibility(View.VISIBLE);
                        cuisineLoadingView.setVisibility(View.GONE);
                    }
                    break;
                default: {
                    // Other codes carry their error text in obj; without one, a generic message is
                    // shown.
                    String errorMsg = (String) msg.obj;
                    if (errorMsg == null) {
                        errorMsg = getString(R.string.unknow_error);
                    }
                    CommonUtil.showToast(getActivity(), errorMsg,
                            Toast.LENGTH_SHORT);
                    break;
                }
			    }
			} catch (Exception e) {
			    Logger.e(e.getMessage());
			}
		}
		
	};
	
	/**
	 * Asks for the next page; onPostExecute adds it to mTotalItems.
	 */
	private void getDataNext()
	{
		// Runs without progress and without arming the timeout. Raising listPage first also stops
		// the scroll check from asking again before this page arrives.
		listPage++;
		startRestaurantListThread();
	}
	
	
	
	
	/**
	 * Moves favorites to the front while keeping the relative order inside both parts. Example:
	 * [A, B fav, C, D fav] becomes [B, D, A, C], because inserting at index 0 in reverse order
	 * keeps B before D.
	 */
	private void sortListByFavorite(List<Restaurant> obj){
		if(obj != null && obj.size() > 0){
			List<Restaurant> tmp = new ArrayList<Restaurant>();
			for (Restaurant restaurant : obj) {
                if(restaurant.isFavorite()){
                	tmp.add(restaurant);
                }
            }
			
			for(Restaurant restaurant : tmp){
				obj.remove(restaurant);
			}
			
			for (int i = tmp.size() - 1; i >= 0; i--) {
				obj.add(0, tmp.get(i));
			}
		}
	}
	
	/**
	 * Sets the favorite flag on rows whose id matches the broadcast, regroups the adapter's items
	 * and redraws them.
	 */
	public class MyReceiver extends BroadcastReceiver{  
		  
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	if(intent.getAction().equals("com.dalderel.android.RESTAURANT_FLAVORITE_STATUS_CHANGED")){
        		String restaurantId = intent.getStringExtra("restaurant_id");
        		boolean favorite = intent.getBooleanExtra("favorite", false);
        		for (Restaurant restaurant : mHandleItems) {
					if(restaurant.getId().equals(restaurantId)){
						restaurant.setFavorite(favorite);
					}
				}
        		if(mListView != null){
        			sortRestaurantByStatusAndFavorte(mListViewAdapter.getItems());
        			mListViewAdapter.notifyDataSetChanged();
        		}
        	}
        }  
	} 
	
	/**
	 * false returns to the normal state, which also hides every empty-state view.
	 */
	public void showNetworkErrorUI(boolean boo)
	{
	    switchStatus(boo?STATUS_NETWORK_ERROR:STATUS_NORMAL);
	}
	
	/**
	 * True when no location is saved or its label is empty; the filter popups do not open then.
	 */
	private boolean isLocationNull(){
		Location location = Settings.getSEARCH_LOCATION(getActivity());
		return location == null || TextUtils.isEmpty(location.getLabel());
	}
	
	void showNoAddressUI(boolean show) {
		switchStatus(show ? STATUS_NO_ADDRESS : STATUS_NORMAL);
	}
	
	/**
	 * Works in two passes: first it hides the views of the current state, telling the hot food
	 * fragment an address exists when leaving the normal or no-address state. Then it shows the
	 * new state's views. Example: moving from network error to no restaurant hides the timeout
	 * view, then shows the no-restaurant view.
	 */
	private void switchStatus(int status) {
		switch (mUIStatus) {
		case STATUS_NORMAL://normal
			if (mNoAddressLayout != null) {
				mNoAddressLayout.setVisibility(View.GONE);
			}
			if (mNoRestaurantView != null) {
				mNoRestaurantView.setVisibility(View.GONE);
			}
			if (mNoSuitableRestaurantView != null) {
				mNoSuitableRestaurantView.setVisibility(View.GONE);
			}
			if(mNetworkTimeoutView != null){
				mNetworkTimeoutView.setVisibility(View.GONE);
			}
			
			if (getActivity() != null) {
				RestaurantListActivity home = (RestaurantListActivity)getActivity();
				if (home != null) {
					if(home.mHotFoodFragment != null){
						home.mHotFoodFragment.noAddress(false);
					}
				}
			}
			break;
		case STATUS_NETWORK_ERROR://network error
			if (mNetworkTimeoutView != null) {
				mNetworkTimeoutView.setVisibility(View.GONE);
			}
			break;
		case STATUS_NO_RESTAURANT://no restaurant
			if (mNoRestaurantView != null) {
				mNoRestaurantView.setVisibility(View.GONE);
			}
			if (mNoSuitableRestaurantView != null) {
				mNoSuitableRestaurantView.setVisibility(View.GONE);
			}
			break;
		case STATUS_NO_ADDRESS://no address selected.
			if (mNoAddressLayout != null) {
				mNoAddressLayout.setVisibility(View.GONE);
			}
			if (getActivity() != null) {
				RestaurantListActivity home = (RestaurantListActivity)getActivity();
				if (home != null) {
					if(home.mHotFoodFragment != null){
						home.mHotFoodFragment.noAddress(false);
					}
				}
			}
			break;
		case STATUS_NO_SUIT_RESTAURANT://has restaurant, but no suitable.
			if (mNoSuitableRestaurantView != null) {
				mNoSuitableRestaurantView.setVisibility(View.GONE);
			}
			if (mNoRestaurantView != null) {
				mNoRestaurantView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		
		mUIStatus = status;
		
		switch (mUIStatus) {
		case STATUS_NORMAL:
			if (mNoAddressLayout != null) {
				mNoAddressLayout.setVisibility(View.GONE);
			}
			if (mNoRestaurantView != null) {
				mNoRestaurantView.setVisibility(View.GONE);
			}
			if (mNoSuitableRestaurantView != null) {
				mNoSuitableRestaurantView.setVisibility(View.GONE);
			}
			if(mNetworkTimeoutView != null){
				mNetworkTimeoutView.setVisibility(View.GONE);
			}
			
			break;
		case STATUS_NETWORK_ERROR:
			if (mNetworkTimeoutView != null) {
				mNetworkTimeoutView.setVisibility(View.VISIBLE);
			}
			break;
		case STATUS_NO_RESTAURANT:
			if (mNoRestaurantView != null) {
				mNoRestaurantView.setVisibility(View.VISIBLE);
			}
			if (mNoSuitableRestaurantView != null) {
				mNoSuitableRestaurantView.setVisibility(View.GONE);
			}
			break;
		case STATUS_NO_ADDRESS:
			if (mNoAddressLayout != null) {
				mNoAddressLayout.setVisibility(View.VISIBLE);
			}
			break;
		case STATUS_NO_SUIT_RESTAURANT:
			if (mNoSuitableRestaurantView != null) {
				mNoSuitableRestaurantView.setVisibility(View.VISIBLE);
			}
			if (mNoRestaurantView != null) {
				mNoRestaurantView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	private synchronized void getServiceCities() {
		DHChinaApp app = DHChinaApp.getInstance();
		// The app flags limit city loading to one at a time and skip it once it is done.
		if (!app.isServiceCityed() && !app.isServiceCitying()) {
			app.setIsServiceCitying(true);
			new Thread(new ServiceCitiesThread(null)).start();
		}
	}
	
	private SwipeRefreshLayout swipeLayout;
	/**
	 * Ends the swipe spinner and clears the flag that blocks a new pull-to-refresh.
	 */
	private void stopRefresh()
	{
		swipeLayout.setRefreshing(false);
		mSwipRefresing = false;
	}

	@Override
	public void onRefresh() {
		// Offline, the swipe spinner stops at once and nothing is fetched.
		if (CommonUtil.isNetworkAvailable(getActivity())) {
			// mSwipRefresing blocks a second refresh until stopRefresh runs: after message 1986,
			// an empty or failed page, the 1985 timeout, or in the no-token branch of refreshData.
			if (!mSwipRefresing) {
				refreshData();
				mSwipRefresing = true;
			}
		} else {
			stopRefresh();
		}
	}
}
