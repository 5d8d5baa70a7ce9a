/*
 * Fetches the review for one order in the background and posts the ReviewInfo as obj under the
 * caller-chosen what code, which lets one handler tell this reply from others. On ApiException it
 * posts the exception code and message instead.
 */
package com.dalderel.android.network.thread;

import android.os.Handler;
import android.os.Message;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.ReviewInfo;
import com.dalderel.android.util.Logger;

public class CheckCommentThread extends Thread {
	String mOrderId;
	Handler mHandler;
	int what;

	/**
	 * The what value supplied by the caller is used only on the success path.
	 */
	public CheckCommentThread(Handler handler,String orderId, int what){
		this.mHandler = handler;
		this.what = what;
		mOrderId = orderId;
	}
	
	@Override
	public void run() {
		try {
			ReviewInfo obj = DHChinaApp.getInstance().request.getReview(mOrderId);
			Message msg = mHandler.obtainMessage();
			msg.what = what;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		} catch (ApiException e) {
			Logger.e("CheckCommentThread error : " + e.getMessage());
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.obj = e.getMessage();
				msg.what = e.getCode();
				mHandler.sendMessage(msg);
			}
		}
	}

}
