/*
 * Shows a swipe-to-refresh list of hot dishes for the saved search location. onCreateView builds
 * the views, wires scrolling, the back-to-top button and item taps, then calls loadData. loadData
 * checks the network, the in-flight flag loadingData and the saved location id before starting
 * GetDishListTask on the thread pool. The task's onPostExecute refills mDishList, which the
 * adapter shares, and switches the empty and network-error views. Refresh gestures, onSelected,
 * the activity result and the retry button all lead back into loadData or the host activity.
 */
package com.dalderel.android.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.customview.SwipeRefreshLayout;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.Pagenated;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.util.BaiduLocationManager;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Settings;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HotFoodFragment extends DHCBaseFragment implements SwipeRefreshLayout.OnRefreshListener{
	private View mProgressBar;
	private View mNetWorkErroView;
	private ListView mListView;
	private ImageButton mTopBtn;
	private View mEmptyView;
	private View mNoAddressLayout;
	private HotFoodAdapter mListAdapter;
	private SwipeRefreshLayout swipeLayout;
	/**
	 * The adapter is built on this list itself, so it is only changed in place (clear, addAll) and
	 * each change is followed by notifyDataSetChanged.
	 */
	List<RestaurantMenuItem> mDishList=new ArrayList<RestaurantMenuItem>();
	/**
	 * Set when a fetch starts and cleared in onPostExecute; loadData returns early while it is
	 * true, and loadData is the only place a GetDishListTask is started.
	 */
	private boolean loadingData=false;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View v=inflater.inflate(R.layout.fragment_hot_food, null);
		mEmptyView=v.findViewById(R.id.empty);
		mNetWorkErroView=v.findViewById(R.id.network_timeout_layout);
		mNoAddressLayout=v.findViewById(R.id.home_no_address_layout);
		mListView=(ListView) v.findViewById(R.id.listview);
		
		mListAdapter=new HotFoodAdapter(getActivity(), 0, mDishList);
		mListView.setAdapter(mListAdapter);
		mProgressBar=v.findViewById(R.id.progressbar);
		
		swipeLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);
		mTopBtn=(ImageButton) v.findViewById(R.id.btn_top);
		mTopBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mListView.post(new Runnable() {

					@SuppressLint("NewApi")
					@Override
					public void run() {
						// smoothScrollToPositionFromTop needs API 11, hence the NewApi suppression
						// and the fallback branch for older devices.
						if (Build.VERSION.SDK_INT < 11) {
							// toggling stack-from-bottom jumps back to the top on old devices
							if(!mListView.isStackFromBottom()) {
								mListView.setStackFromBottom(true);
							}
							mListView.setStackFromBottom(false);
						} else {
							// Scrolls to item 0 with a zero offset, animated over 500 ms.
							mListView.smoothScrollToPositionFromTop(0, 0, 500);
						}
					}
				});

				
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// With an empty adapter the back-to-top button stays hidden and pull-to-refresh
				// stays enabled, so an empty list can still be reloaded.
				if(mListView.getAdapter().getCount()>0)
				{
					// pull-to-refresh only when the list is scrolled to its very top
					if(firstVisibleItem==0&&mListView.getChildAt(0)!=null&&mListView.getChildAt(0).getTop()>=0)
					{
						swipeLayout.setEnabled(true);
					}
					else
					{
						swipeLayout.setEnabled(false);
					}
					// 4 is View.INVISIBLE and 0 is View.VISIBLE: the button appears once row 0 is
					// no longer the first visible row.
					mTopBtn.setVisibility(firstVisibleItem == 0?4:0);
				}else
				{
					mTopBtn.setVisibility(4);
					swipeLayout.setEnabled(true);
				}
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobclickAgent.onEvent(getActivity(), "enter_restaurant_menu_from_hotdish");
				Intent intent=new Intent(getActivity(),RestaurantMenuActivity.class);
				// position indexes mDishList directly, which matches the rows because the adapter
				// was created on this same list.
				intent.putExtra("EXTRA_MENU", mDishList.get(position));
				intent.putExtra("EXTRA_RESTAURANT", mDishList.get(position).getRestaurant());
				startActivityForResult(intent, 123);
			}
		});
		loadData(true);
		return v;
	}

	
	/**
	 * While true, onSelected triggers a fetch; setting it also shows the progress bar at once.
	 * GetDishListTask clears it as soon as it begins a request.
	 */
	private boolean mNeedLoadData=true;
	public void setNeedLoadData(boolean boo)
	{
		mNeedLoadData=boo;
		showProgress();
	}
	public void onSelected()
	{
		// Does nothing once detached; offline, it swaps the progress bar for the network-error
		// view instead of fetching.
		if(getActivity()==null)
		{
			return;
		}
		if(!CommonUtil.isNetworkAvailable(getActivity()))
		{
			dismissProgress();
			networkError(true);
			return;
		}
		
		if(mNeedLoadData)
		{
			loadData(true);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// A fetch still running when the fragment paused gets its progress bar back on return.
		if(loadingData)
		{
			showProgress();
		}
		
		MobclickAgent.onPageStart("HotDish");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HotDish");
	}
	/**
	 * Fetches the dish list off the UI thread; a null result tells onPostExecute that the fragment
	 * was detached or the request threw, and e keeps the ApiException.
	 */
	private class GetDishListTask extends AsyncTask<Void, Void, List<RestaurantMenuItem>>
	{
		private Exception e;
		
		@Override
		protected List<RestaurantMenuItem> doInBackground(Void... params) {			
			if(getActivity()==null)
			{
				return null;
			}
			// Cleared before the request runs, so a later onSelected does not fetch again even if
			// this request fails.
			mNeedLoadData=false;
			Pagenated<List<RestaurantMenuItem>> page;
			try {
				page = DHChinaApp.getInstance().request.getDishList(Settings.getSEARCH_LOCATIONID(getActivity()), "", "",0,0);
				return page.getData();
			} catch (ApiException e) {
				e.printStackTrace();
				this.e=e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<RestaurantMenuItem> result) {
			super.onPostExecute(result);
			// Progress, refresh spinner and loadingData are reset before the detached check, so a
			// task that finishes after detach still unblocks later loads.
			dismissProgress();
			stopRefresh();
			loadingData=false;
			if(getActivity()==null)
			{
				return;
			}
			if(result!=null)
			{
				mDishList.clear();
				mDishList.addAll(result);
				mListAdapter.notifyDataSetChanged();
				// 4 hides the empty view when there are dishes; a result of size 0 shows it and
				// keeps pull-to-refresh enabled.
				mEmptyView.setVisibility(mDishList.size()>0?4:0);
				if(mDishList.size()<=0)
				{
					swipeLayout.setEnabled(true);
				}
				networkError(false);
			}else
			{
				// Both a detached start and an ApiException end here and show the network-error
				// view.
				networkError(true);
			}
		}
		
	}

	/** 
	 * Clears the food list on the UI thread.
	 */  
	void clearData() {
		// Requires an attached activity; posting to the UI thread lets this be called from any
		// thread, and the adapter may still be null before onCreateView.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				mDishList.clear();
				if(mListAdapter!=null)
				{
				mListAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	public void btnClick(View v) {
		switch(v.getId())
		{
		case R.id.network_timeout:
			// Retry stays inert while offline; otherwise it hides the error, shows progress and
			// has the host refetch, which requires the host to be a RestaurantListActivity for the
			// cast to succeed.
			if(!CommonUtil.isNetworkAvailable(getActivity()))
			{
				return;
			}
			networkError(false);
			showProgress();			
			RestaurantListActivity act=(RestaurantListActivity) getActivity();
			act.refetchData();
			break;
		case R.id.enter_address:			
			Intent intent=new Intent(getActivity(),AddressActivity.class);
			// Started from the activity rather than the fragment, so the result goes to the
			// activity's onActivityResult, not to this fragment's.
			getActivity().startActivityForResult(intent, 6);
			break;
		}	
	}
	void loadData(boolean show) {
		// Guards run in order: network, fetch already in flight, detached, missing location id.
		// show is false for pull-to-refresh, where the swipe spinner already shows, so neither the
		// progress bar nor the error view is touched.
		if(!CommonUtil.isNetworkAvailable(getActivity()))
		{
			dismissProgress();
			networkError(true);
			return;
		}
		if(loadingData)
		{
			return;
		}
		if(getActivity()==null)
		{
			return;
		}
		if(TextUtils.isEmpty(Settings.getSEARCH_LOCATIONID(getActivity())))
		{
			stopRefresh();
			// Without a saved location nothing is fetched: status 0 shows the no-address layout,
			// and any other status leaves the progress bar showing.
			int locationStatus=BaiduLocationManager.getInstance(getActivity().getApplicationContext()).status;
			if(locationStatus==0)
			{
				dismissProgress();
				noAddress(true);
				return;
			}
			showProgress();
			return;
		}
		// Set before the task starts, so repeated calls return at the loadingData check until
		// onPostExecute clears it.
		loadingData=true;
		if(show)
		{
			showProgress();
		}
		if(show)
		{
			networkError(false);
		}
		// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting in
		// the default serial queue.
		new GetDishListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	void showProgress() {
		// The view helpers null-check because they can run before onCreateView has created the
		// views, for example through setNeedLoadData.
		if(mProgressBar!=null)
		{
		mProgressBar.setVisibility(View.VISIBLE);
		}
	}
	void dismissProgress() {
		if(mProgressBar!=null)
		{
		mProgressBar.setVisibility(View.GONE);
		}
	}
	void networkError(boolean show) {
		if(mNetWorkErroView!=null)
		{
		mNetWorkErroView.setVisibility(show?View.VISIBLE:View.GONE);
		}
	}
	void noAddress(boolean show) {
		if(mNoAddressLayout!=null)
		{
		mNoAddressLayout.setVisibility(show?View.VISIBLE:View.GONE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only result code 1112 reloads the list; every other result is ignored here.
		if(resultCode==1112)
		{
			loadData(true);
		}
	}

	private void stopRefresh() {
		
		if(swipeLayout!=null)
		{
			swipeLayout.setRefreshing(false);
		}
	}
	
	@Override
	public void onRefresh() {
		// Offline, only the spinner is stopped; online, loadData(false) leaves the progress bar
		// and error view as they are.
		if(CommonUtil.isNetworkAvailable(getActivity()))
		{
			loadData(false);
		}else
		{
			stopRefresh();
		}
	}
	
}
