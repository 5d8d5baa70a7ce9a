/*
 * Lists the user's red packets in an expandable list with pull-to-refresh. contentViews holds four
 * panels in a fixed order, and showOnly picks one of them by index: 0 the list, 1 the network
 * timeout layout, 2 the progress bar, 3 the no-data layout. onCreate loads data only when the user
 * is logged in and connected. It shows the timeout panel when offline and otherwise sends the user
 * to LoginActivity. The listeners built with this activity receive the results of loadData's
 * request, and leaving the screen sets result code 1111.
 */
package com.dalderel.android.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.adapter.RedPacketAdapter;
import com.dalderel.android.network.ApiRequest;
import com.dalderel.android.util.CommonUtil;

import java.util.ArrayList;

public class MyRedActivity extends TitleBaseActivity {
	ExpandableListView expandableList;
	RedPacketAdapter adapter;		
	
	private LinearLayout networkTimeoutLayout;
	private FrameLayout progressBar;	
	private LinearLayout noDataLayout;
	
	/**
	 * The order of the adds in initViews fixes the indices showOnly uses, so inserting a view in
	 * between shifts every later index.
	 */
	private ArrayList<View> contentViews = null;
	
	SwipeRefreshLayout swipeRefresh;
	/**
	 * Created in the field initializer, so it exists before initViews attaches it to swipeRefresh.
	 */
	SwipeRefreshLayout.OnRefreshListener refreshListener = new RedPacketRefreshListener(this);
	boolean loading;

	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red);
		initViews();					
		if(CommonUtil.haveLogined()){
			boolean connected = CommonUtil.isNetworkAvailable(MyRedActivity.this);
        	if(connected){
        		loadData(true);
        	}else{
        		showOnly(1);
        	}
		}else{
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
	        intent.putExtra("login_type", 0);        
	        startActivityForResult(intent, 0);
		}
	}
	
	private void initViews(){
		contentViews = new ArrayList<View>();
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.red));		
		expandableList = (ExpandableListView)findViewById(R.id.red_expandablelistview);
		// A null indicator removes the default expand arrow from the group rows.
		expandableList.setGroupIndicator(null);
		expandableList.setOnGroupExpandListener(new GroupExpandListener(this));
		expandableList.setOnGroupCollapseListener(new GroupCollapseListener(this));
		contentViews.add(expandableList);
		
		networkTimeoutLayout = (LinearLayout)findViewById(R.id.network_timeout_layout);
		contentViews.add(networkTimeoutLayout);
		progressBar = (FrameLayout)findViewById(R.id.progressbar);
		contentViews.add(progressBar);
		
		swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
		swipeRefresh.setOnRefreshListener(refreshListener);
		swipeRefresh.setEnabled(true);
		
		noDataLayout = (LinearLayout)findViewById(R.id.no_data);
		contentViews.add(noDataLayout);
	}
	
	void loadData(boolean showProgress){
		if(showProgress){
			// Shows the progress bar without calling showOnly, so the other panels keep their
			// current visibility.
			progressBar.setVisibility(View.VISIBLE);
		}
		// Set true before the request is queued; this method never sets it back to false.
		loading = true;
		String url = "/redpacket/api/mobile/list/?lang="+CommonUtil.getLanguage();
    	ApiRequest request = new ApiRequest(0, url, null, new RedPacketSuccessListener(this), new RedPacketErrorListener(this),0);
    	DHChinaApp.requestQueue.add(request);
	}
	
	void showOnly(int id){
		// An index at or past the list size changes nothing; for example, showOnly(4) with four
		// views leaves every panel as it is.
		if(contentViews != null && contentViews.size() > id){
			for(int i=0;i<contentViews.size();i++){
				View view = contentViews.get(i);
				if(i == id){
					view.setVisibility(View.VISIBLE);	
				}else{
					// Only views that are currently VISIBLE are set GONE, so an INVISIBLE view
					// keeps that state.
					if(view.getVisibility() == View.VISIBLE){
						view.setVisibility(View.GONE);
					}
				}
			}
		}
	}
    
	@Override
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.left_layout:
			setResult(1111);
			finish();
			break;	
		case R.id.network_timeout:
			// The timeout view retries with the same connectivity check that onCreate uses.
			boolean connected = CommonUtil.isNetworkAvailable(MyRedActivity.this);
        	if(connected){
        		loadData(true);
        	}else{
        		showOnly(1);
        	}
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0){			
			if (resultCode == RESULT_CANCELED){
				finish();
			}else if (resultCode == 1111){
				loadData(true);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			setResult(1111);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	} 
}
