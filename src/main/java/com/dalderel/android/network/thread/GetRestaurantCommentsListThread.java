/*
 * Loads one page of a restaurant's reviews filtered by type and posts the RestaurantsComments
 * result under the caller's what code. On ApiException it posts the exception's code as what and
 * its message as obj instead.
 */
package com.dalderel.android.network.thread;

import android.os.Handler;
import android.os.Message;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.RestaurantsComments;
import com.dalderel.android.util.Logger;

public class GetRestaurantCommentsListThread extends Thread{
	private Handler mHandler;
	private int page;
	private int pageSize;
	int what;
	int type;
	String mRestaurantId;
	
	/**
	 * The parameter order is handler, what, type, restaurant id, page, pageSize. Page and pageSize
	 * are forwarded unchanged, so their numbering base is whatever getRestaurantReviews expects.
	 */
	public GetRestaurantCommentsListThread(Handler handler,int what,int type,String restaruantId, int page, int pageSize){
		this.mHandler = handler;
		this.page = page;
		this.pageSize = pageSize;
		this.mRestaurantId = restaruantId;
		this.what = what;
		this.type = type;
	}
	
	@Override
	public void run() {
		try {
			RestaurantsComments obj = DHChinaApp.getInstance().request.getRestaurantReviews(mRestaurantId,type,page,pageSize);
			Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		} catch (ApiException e) {
			Logger.e("GetRestaurantCommentsListThread error : " + e.getMessage());
			Message msg = mHandler.obtainMessage();
			msg.what = e.getCode();
			msg.obj = e.getMessage();
			mHandler.sendMessage(msg);
		}
	}
}
