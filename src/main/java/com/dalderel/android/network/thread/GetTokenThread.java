/*
 * Calls accountLogin with two empty strings in the background. On success it posts the caller's
 * what code; on ApiException it posts the fixed code 1993 with no payload, so the error text is
 * only logged.
 */
package com.dalderel.android.network.thread;

import android.os.Handler;
import android.os.Message;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.Logger;

public class GetTokenThread extends Thread{
	Handler mHandler;
	int what;
	
	public GetTokenThread(Handler handler, int what) {
		this.mHandler = handler;
		this.what = what;
	}
	
	@Override
	public void run() {
		try {
			DHChinaApp.getInstance().request.accountLogin("", "");
			Message msg = mHandler.obtainMessage();
			msg.what = what;
			mHandler.sendMessage(msg);
		} catch (ApiException e) {
			Logger.e("GetTokenThread error : " + e.getMessage());
			Message msg = mHandler.obtainMessage();
			msg.what = 1993;
			mHandler.sendMessage(msg);
		}
	}

}
