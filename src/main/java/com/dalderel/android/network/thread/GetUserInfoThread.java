/*
 * Fetches the current user's Account on a background thread and, if a handler was given, posts it
 * as obj with what 11111. On ApiException the code and message are posted instead. A null handler
 * is allowed: the request still runs but nothing is reported.
 */
package com.dalderel.android.network.thread;

import android.os.Handler;
import android.os.Message;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.Account;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.Logger;

public class GetUserInfoThread extends Thread{

	private Handler handler;
	
	public GetUserInfoThread(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Account user;
		try {
			user = DHChinaApp.getInstance().request.getUserInfo();
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.what = 11111;
				msg.obj = user;
				handler.sendMessage(msg);
			}
		} catch (ApiException e) {
			Logger.e("GetUserInfoThread error : " + e.getMessage());
			if (handler != null) {
				Message msg = handler.obtainMessage();
				msg.obj = e.getMessage();
				msg.what = e.getCode();
				handler.sendMessage(msg);
			}
		}
	}

}
