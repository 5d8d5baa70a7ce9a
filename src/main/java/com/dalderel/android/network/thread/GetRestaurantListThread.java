/*
 * Loads one page of restaurants for the search location stored in Settings and the given category,
 * then posts the list to the handler with what 0. arg1 tells whether more pages follow: 0 on the
 * last page or for an empty result, 1 otherwise. Any exception posts what 999 instead, with the
 * exception message in the data Bundle under the key MSG.
 */
package com.dalderel.android.network.thread;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.network.data.Pagenated;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.Settings;

import java.util.List;

public class GetRestaurantListThread extends Thread{
	private Handler mHandler;
	private Context mContext;
	private int page;
	private int pageSize;
	private String categoryId;
	
	public GetRestaurantListThread(Context context, Handler handler,String categoryId, int page, int pageSize){
		this.mHandler = handler;
		this.mContext = context;
		this.page = page;
		this.pageSize = pageSize;
		this.categoryId = categoryId;
	}
	
	@Override
	public void run() {
		try {
			RequestGateWay gateWay = DHChinaApp.getInstance().request;
			// The second filter argument is passed as null; only location, category and paging
			// come from this thread.
			Pagenated<List<Restaurant>> pagenation = gateWay.restaurantList(Settings.getSEARCH_LOCATIONID(mContext), null, categoryId, page, pageSize);
			List<Restaurant> items = pagenation.getData();
			if (items.size() > 0) {
				Logger.i("*** restaurant size = "+items.size());
				Message msg = new Message();
				msg.what = 0;
				// For example, page 3 with getPageTotal 3 gives arg1 0, and page 2 of 3 gives arg1
				// 1. A page beyond the total also gives 1, since only equality is tested.
				if (pagenation.getPageTotal() == page) {
					msg.arg1 = 0;
				}else {
					msg.arg1 = 1;
				}
				msg.obj = items;
				mHandler.sendMessage(msg);				
			}else {
				// An empty page still sends the empty list, with arg1 0 so the receiver sees no
				// further pages.
				Message msg = new Message();
				msg.what = 0;
				msg.arg1 = 0;
				msg.obj = items;
				mHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			
			Bundle data = new Bundle();
			data.putString("MSG", e.getMessage());
			Message msg = new Message();
			msg.setData(data);
			msg.what = 999;
			mHandler.sendMessage(msg);
		}
	}
}
