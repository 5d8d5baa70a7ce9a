/*
 * Requests one page of the user's orders, optionally narrowed by a query and to unreviewed orders,
 * and posts the parsed UserOrderList as obj. Both outcome codes come from the caller: what on
 * success and failed on ApiException, with the exception message as obj.
 */
package com.dalderel.android.network.thread;

import android.os.Handler;
import android.os.Message;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.UserOrderList;
import com.dalderel.android.util.Logger;

public class GetUserOrderListThread extends Thread{
	private Handler mHandler;
	private int page;
	private int pageSize;
	private String query;
	boolean getUnreivewedOrder;
	int what;
	int failed;
	
	public GetUserOrderListThread(Handler handler,int what,int failed, String query, boolean getUnreivewedOrder, int page, int pageSize){
		this.mHandler = handler;
		this.page = page;
		this.pageSize = pageSize;
		this.query = query;
		this.getUnreivewedOrder = getUnreivewedOrder;
		this.what = what;
		this.failed = failed;
	}
	
	@Override
	public void run() {
		try {
			// query, getUnreivewedOrder, page and pageSize are forwarded unchanged to
			// getUserOrderList.
			UserOrderList objs = DHChinaApp.getInstance().request.getUserOrderList(query, getUnreivewedOrder, page, pageSize);
			Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.obj = objs;
			mHandler.sendMessage(msg);
		} catch (ApiException e) {
			Logger.e("GetUserOrderListThread error : " + e.getMessage());
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.obj = e.getMessage();
				// The caller's failed value replaces the exception's own code, so the receiver
				// always sees the same failure code for this request.
				msg.what = failed;
				mHandler.sendMessage(msg);
			}
		}
	}

}
