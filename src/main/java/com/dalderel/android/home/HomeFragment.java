/*
 * Shows the home screen: a title with the current search location, an auto-scrolling banner
 * carousel for that location's city, and two fixed-ratio image entries that open other screens.
 * onCreateView sets the title from the stored search location or asks BaiduLocationManager for a
 * fix, then starts GetBannersThread. The thread reports back through mHanlder, which stops the
 * pull-to-refresh spinner and builds the pager and dot indicator. The loadingBanners flag is
 * shared by getBanners, the handler and onRefresh, so a refresh does not start a second fetch
 * while one is pending. A location-update broadcast, a location result or a return from the
 * address screen each reload the title and banners.
 */
package com.dalderel.android.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.customview.SwipeRefreshLayout;
import com.dalderel.android.mypage.MobileWebPageActivity;
import com.dalderel.android.network.data.Banner;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.usercenter.GiftCenterActivity;
import com.dalderel.android.util.BaiduLocationManager;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Settings;
import com.jakewharton.salvage.RecyclingPagerAdapter;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends DHCBaseFragment implements
		SwipeRefreshLayout.OnRefreshListener{

	/**
	 * Copy of the last non-empty banner list. BannerPageAdapter reads this field directly and
	 * divides by its size, so it must stay non-empty while an adapter is attached.
	 */
	private ArrayList<Banner> banners = new ArrayList<Banner>() ;
	/**
	 * One indicator dot per banner, with the same index as its banner; initBannerView rebuilds it
	 * on each load.
	 */
	private ImageView[] mImageViews;
	private SwipeRefreshLayout swipeLayout;
	private static final long BANNER_INTERVAL = 3 * 1000;
	private static final int BANNER_SCROLLING = 0;
	private AutoScrollViewPager viewPager;
	private ViewGroup mIndicatorContainer;
	private ImageView defaultBanner;
	private TextView mTitleTxt;
	/**
	 * True from getBanners until the handler receives any message back; onRefresh checks it to
	 * avoid starting a parallel fetch.
	 */
	private boolean loadingBanners = false;

	/**
	 * Created with the no-argument Handler constructor, so messages run on the Looper of the
	 * thread that built the fragment. That is what lets GetBannersThread hand its results to view
	 * code. Every branch clears loadingBanners and stops the spinner; on failure the static
	 * default image replaces the pager.
	 */
	private Handler mHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_BANNER_DONE:
				stopRefresh();
				loadingBanners = false;
				// msg.obj is the list the thread got from the request; initBannerView ignores a
				// null list.
				initBannerView((List<Banner>) msg.obj);
				break;
			case GET_BANNER_FAILED:
				stopRefresh();
				loadingBanners = false;
				defaultBanner.setVisibility(View.VISIBLE);
				defaultBanner.setImageResource(R.drawable.img_default_banner);
				viewPager.setVisibility(View.INVISIBLE);
				break;
			default:
				loadingBanners = false;
				stopRefresh();
				break;
			}
		}
	};

	
	/**
	 * Registered only when no search location is stored. A success with a location updates the
	 * title and fetches banners for that location.
	 */
	private BaiduLocationManager.OnLocationListener mOnLocationListener = new BaiduLocationManager.OnLocationListener() {
        public void onLocationSuccess(Location location) {
            if (location != null) {
                updateTitle(location.getLabel());
                getBanners();
            }
        }

        public void onLocationFailed() {
            	// The prompt title and error toast appear only when no stored search location
            	// exists; otherwise the current title is left unchanged.
            	Location location= Settings.getSEARCH_LOCATION(HomeFragment.this.getActivity());
                if(location==null){
                	updateTitle(getString(R.string.enter_address_ui));
                	CommonUtil.showToast(HomeFragment.this.getActivity(), R.string.toast_create_location_failed, Toast.LENGTH_SHORT);
                }
               
               
        }
    };

	
	  @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so the receiver lasts as long as
		// the fragment, across any recreation of its view.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.dalderel.android.LOCATION_UPDATE");
		getActivity().registerReceiver(myReceiver, filter);
	}

	  @Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(myReceiver);
	}

	BroadcastReceiver myReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				// A location-update broadcast re-reads the stored location for the title and then
				// runs the same path as pull-to-refresh.
				if(intent.getAction().equals("com.dalderel.android.LOCATION_UPDATE")){
					Location location = Settings.getSEARCH_LOCATION(HomeFragment.this.getActivity());
					if(location!=null && mTitleTxt !=null)
					mTitleTxt.setText(location.getLabel());
					onRefresh();
					}
		        }
 
		  };
		   
	  @Override
	public void onPause() {
		super.onPause();
		// Paired with onResume so the carousel does not advance while the fragment is paused.
		viewPager.stopAutoScroll();
	}

	  @Override
	public void onResume() {
		super.onResume();
		viewPager.startAutoScroll();
	}

	  @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.fragment_home, null);
		initActionBarView(v);
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, 
               R.color.holo_orange_light, R.color.holo_red_light);
		defaultBanner = (ImageView)  v.findViewById(R.id.default_banner);
		  viewPager = (AutoScrollViewPager) v.findViewById(R.id.viewpager);
		  // Banner height is three-eighths of the screen width, e.g. 1080 px wide gives 405 px.
		  // The pager and the default image share this height, so swapping one for the other does
		  // not shift the layout.
		  Display d= getActivity().getWindowManager().getDefaultDisplay();
			int w = d.getWidth();
			int h = w * 3 / 8;
 		  viewPager.getLayoutParams().height = h;
 		  defaultBanner.getLayoutParams().height = h;
		  // Until banners load, this listener turns pull-to-refresh off while the user drags the
		  // pager. initBannerView later replaces it with BannerPageChangeListener.
		  viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
					swipeLayout.setEnabled(state != ViewPager.SCROLL_STATE_DRAGGING);
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

				}

				@Override
				public void onPageSelected(int position) {

				}
		  });
		  mIndicatorContainer = (ViewGroup) v.findViewById(R.id.indicator);
		  ImageView imageOrder = (ImageView) v.findViewById(R.id.img_order);
		  // Both entry images span the screen width and keep height ratios of 388/1080 and
		  // 593/1080. On a 720 px screen, integer division gives heights of 258 and 395.
		  DisplayMetrics dm = new DisplayMetrics();
		  dm= getResources().getDisplayMetrics();
		  imageOrder.getLayoutParams().width=dm.widthPixels;
		  imageOrder.getLayoutParams().height=dm.widthPixels*388/1080;

		  ImageView imageGift = (ImageView) v.findViewById(R.id.img_gift);
		  imageGift.getLayoutParams().width=dm.widthPixels;
		  imageGift.getLayoutParams().height=dm.widthPixels*593/1080;

		  // With no stored location, the title comes from a location fix if the network is up, or
		  // else prompts the user to enter an address. Banners are requested either way;
		  // GetBannersThread reports failure when no city is known.
		  Location location= Settings.getSEARCH_LOCATION(HomeFragment.this.getActivity());
          if(location==null){
          	if (CommonUtil.isNetworkAvailableNoDialog(getActivity())) {
				BaiduLocationManager.getInstance(getActivity().getApplicationContext()).addListener(false, mOnLocationListener);
			}else{
				updateTitle(getString(R.string.enter_address_ui));
			}
          }else{
        	  updateTitle(location.getLabel());
          }
          getBanners();
		return v;
	}
	
	  /**
	   * Hides both side buttons and puts the address icons on either side of the title. The
	   * "locating" text set here is replaced once a location is known.
	   */
	  public void initActionBarView(View v){
		  
		  View leftBtn = v.findViewById(R.id.left_layout);
		  leftBtn.setVisibility(View.INVISIBLE);
			  
		  View rightBtn  = v.findViewById(R.id.right_btn);
		  rightBtn.setVisibility(View.INVISIBLE);
		  rightBtn.setBackgroundResource(R.drawable.icon_search_white);
		  
		  mTitleTxt = (TextView) v.findViewById(R.id.title_txt);
		  
		  v.findViewById(R.id.title_layout).setBackgroundResource(R.drawable.action_bar_item_s);
		  
		  Location location= Settings.getSEARCH_LOCATION(HomeFragment.this.getActivity());
          if(location==null){
        	  updateTitle(getString(R.string.locationing));
          }
    	  mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_address, 0, R.drawable.ic_home_address_down, 0);
	  
	  }

	/**
	 * Each call starts a new thread. The flag is set before the thread starts, so onRefresh sees
	 * it at once.
	 */
	private void getBanners(){
		loadingBanners = true;
		(new GetBannersThread()).start();
	}

	/**
	 * Does nothing for a null list or when the fragment is detached. An empty list shows the
	 * default image. Otherwise the list is copied into the banners field before the adapter is
	 * created, because the adapter reads that field.
	 */
	private void initBannerView(List<Banner> banners) {
		if (banners != null && getActivity()!=null) {
			if (banners.size() <= 0) {
				defaultBanner.setVisibility(View.VISIBLE);
				defaultBanner.setImageResource(R.drawable.img_default_banner);
				viewPager.setVisibility(View.INVISIBLE);
			} else {
				defaultBanner.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
				this.banners.clear();
				this.banners.addAll(banners);

				BannerPageAdapter bannerAdapter = new BannerPageAdapter(
						getActivity()).setInfiniteLoop(banners.size() > 1);
				viewPager.setAdapter(bannerAdapter);
				viewPager.setInterval(2000);
				viewPager.startAutoScroll();
				viewPager.setOnPageChangeListener(new BannerPageChangeListener());

				// Set indicator
				mImageViews = new ImageView[banners.size()];
				// Old dots are cleared first so repeated loads do not pile up indicators. Dot 0
				// starts selected to match the pager's first page.
				mIndicatorContainer.removeAllViews();
				for (int i = 0; i < mImageViews.length; i++) {
					ImageView imageView = new ImageView(getActivity());
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					params.rightMargin = 10;
					params.gravity = Gravity.RIGHT;
					imageView.setLayoutParams(params);

					mImageViews[i] = imageView;
					if (i == 0) {
						mImageViews[i]
								.setBackgroundResource(R.drawable.ic_banner_s);
					} else {
						mImageViews[i]
								.setBackgroundResource(R.drawable.ic_banner_n);
					}
					// An alpha of 99 out of 255 makes every dot partly transparent.
					imageView.getBackground().setAlpha(99);
					mIndicatorContainer.addView(imageView);
				}
			}
		}
	}
	
	/**
	 * When looping, reports Integer.MAX_VALUE pages and maps each page to a banner by modulo, so
	 * the pager can keep scrolling forward.
	 */
	class BannerPageAdapter extends RecyclingPagerAdapter {

		private class ViewHolder {
			ImageView imageView;
		}

		private Context context;
		private boolean isInfiniteLoop;

		public BannerPageAdapter(Context context) {
			this.context = context;
			this.isInfiniteLoop = true;
		}

		@Override
		public int getCount() {
			return isInfiniteLoop ? Integer.MAX_VALUE : banners.size();
		}

		private int getPosition(int position) {
			// Example with 3 banners: page 7 maps to banner 7 % 3 = 1.
			return isInfiniteLoop ? position % banners.size() : position;
		}

		@Override
		public View getView(int position, View view, ViewGroup container) {
			ViewHolder holder;
			// The banner is looked up before the recycling check, so the click listener below
			// captures this position's banner on new and recycled views alike.
			final Banner b=banners.get(getPosition(position));
			if (view == null) {
				holder = new ViewHolder();
				view = holder.imageView = new ImageView(context);
				LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
				holder.imageView.setLayoutParams(p);
				holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.imageView.setImageResource(R.drawable.img_home_order);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// The listener is replaced on every bind, so a recycled view never opens a previous
			// banner's link. Clicks are ignored while DHCUtil.isHoliday returns true; otherwise
			// the click logs the event and opens the banner link, using its description as the
			// title.
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!DHCUtil.isHoliday(getActivity())){
					DHCUtil.trackEvent("click/home_banner", "home_banner","");
					MobclickAgent.onEvent(getActivity(), "home_banner");
					Intent i = new Intent(getActivity(), MobileWebPageActivity.class);
					i.putExtra("TITLE", b.getDescription());
					i.putExtra("URL", b.getLinkUrl());
					startActivityForResult(i, 8);
					}
				
				}
			});
			// Picasso loads the large image into the holder's view; the placeholder and error
			// image are the same loading drawable.
			Picasso.with(getActivity()).load(b.getImageUrlBig())
						.placeholder(R.drawable.img_loading_banner)
						.error(R.drawable.img_loading_banner).into(holder.imageView);
			return view;
		}

		public boolean isInfiniteLoop() {
			return isInfiniteLoop;
		}

		public BannerPageAdapter setInfiniteLoop(boolean isInfiniteLoop) {
			this.isInfiniteLoop = isInfiniteLoop;
			return this;
		}
	}

	class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// A nonzero offset means the pager is between pages, so pull-to-refresh stays off
			// until the pager settles at offset 0.
			if (positionOffset != 0) {
				swipeLayout.setEnabled(false);
			} else {
				swipeLayout.setEnabled(true);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Modulo maps the looping page to a dot. For example, with 3 dots, page 4 selects dot
			// 1 and resets every other dot to normal.
			int pos = position % mImageViews.length;
			for (int i = 0; i < mImageViews.length; i++) {
				mImageViews[pos].setBackgroundResource(R.drawable.ic_banner_s);
				if (pos != i) {
					mImageViews[i]
							.setBackgroundResource(R.drawable.ic_banner_n);
				}
			}
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onCreateView adds the listener again when a new view is made.
		BaiduLocationManager.getInstance(getActivity().getApplicationContext()).removeListener(mOnLocationListener);
	}
	
	/**
	 * Handles the three tappable areas. Each records the tap in two analytics calls and opens a
	 * screen for a result with its own request code: 6 for address, 7 for restaurant list, 4 for
	 * gift center.
	 */
	public void btnClick(View v){
		Intent i = null;
		switch (v.getId()) {
		case R.id.title_layout:
			DHCUtil.trackEvent("click/home_address", "home_address","");
			MobclickAgent.onEvent(getActivity(), "home_address");
			i = new Intent(getActivity(), AddressActivity.class);
			startActivityForResult(i, 6);
			break;
		case R.id.img_order:
			DHCUtil.trackEvent("click/home_want_order", "home_want_order","");
			MobclickAgent.onEvent(getActivity(), "home_want_order");
			i = new Intent(getActivity(), RestaurantListActivity.class);
			startActivityForResult(i, 7);
			break;
		case R.id.img_gift:
			DHCUtil.trackEvent("click/home_gift", "home_gift","");
			MobclickAgent.onEvent(getActivity(), "home_gift");
			i = new Intent(getActivity(), GiftCenterActivity.class);
			startActivityForResult(i, 4);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Ignored when the fragment is detached, or before initActionBarView has found the title view.
	 */
	void updateTitle(String title){
		if(getActivity()!=null && mTitleTxt != null)
			mTitleTxt.setText(title);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from request code 6, the address screen, reloads the title and
		// banners.
		if(resultCode==Activity.RESULT_OK && requestCode==6){
			Location location = Settings.getSEARCH_LOCATION(HomeFragment.this.getActivity());
			updateTitle(location.getLabel());
			getBanners();
			}
	}
	
	private void stopRefresh(){
		if(swipeLayout!=null)
			swipeLayout.setRefreshing(false);
	}
	
	  
	/**
	 * Without a network connection, the spinner is simply stopped. Otherwise this fetches banners
	 * unless a fetch is pending, asks HomeActivity for service info while
	 * DHChinaApp.mServiceInfoStatus is 0, and refreshes service cities. When no search location is
	 * stored, it also restarts the location lookup.
	 */
	@Override 
	public void onRefresh() {
			if (CommonUtil.isNetworkAvailable(getActivity())) {
				if(!loadingBanners)
					getBanners();
				if (DHChinaApp.mServiceInfoStatus == 0){
					((HomeActivity)getActivity()).getServiceInfo();
				}
				DHChinaApp.getInstance().getServiceCities();
				Location location = Settings.getSEARCH_LOCATION(HomeFragment.this.getActivity());
				if (location == null) {
					mTitleTxt.setText(R.string.locationing);
					BaiduLocationManager.getInstance(getActivity().getApplicationContext()).addListener(false, mOnLocationListener);
				}
			}else{
				stopRefresh();
			}
	}
	
	private static final int GET_BANNER_DONE = 1;
	private static final int GET_BANNER_FAILED = 2;

	/**
	 * Runs the banner request off the handler's thread. It sends GET_BANNER_DONE with the result
	 * list when the stored location has a city. It sends GET_BANNER_FAILED when there is no city
	 * or the request throws. Nothing is sent while the fragment is detached.
	 */
	class GetBannersThread extends Thread {

		@Override
		public void run() {
			try {
				if(getActivity()!=null){
				Location location= Settings.getSEARCH_LOCATION(HomeFragment.this.getActivity());
				if (location != null && location.getCity() != null) {
					List<Banner> banners = DHChinaApp.getInstance().request.getBanners(location.getCity().getCode());
					Message msg = mHanlder.obtainMessage();
					msg.what = GET_BANNER_DONE;
					msg.obj = banners;
					mHanlder.sendMessage(msg);
				}else{
					if(mHanlder != null)
					mHanlder.sendEmptyMessage(GET_BANNER_FAILED);
				}
				}
			} catch (Exception e) {
				if(mHanlder != null)
				mHanlder.sendEmptyMessage(GET_BANNER_FAILED);
			}

		}
	}
	

	
}
