/*
 * Verifies an SMS code for a username and a caller-given type on a background thread. It posts
 * what 11111 on success, or the ApiException code and message on failure.
 */
package com.dalderel.android.network.thread;

import android.os.Handler;
import android.os.Message;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.Logger;

public class ComfirmSMSThread extends Thread	{
	String username;
	String smsCode;
	String type;
	Handler mHandler;
	/**
	 * type is passed through to smsConfirm unchanged; this class does not check its value.
	 */
	public ComfirmSMSThread(Handler handler,String username,String smsCode,String type){
		 this.username = username;
		 this.type = type;
		 this.smsCode = smsCode;
		 this.mHandler = handler;
	 }
	
	@Override
	public void run() {
		try {
			DHChinaApp.getInstance().request.smsConfirm(username, smsCode,type);
			Message msg = mHandler.obtainMessage();
			msg.what = 11111;
			mHandler.sendMessage(msg);
		} catch (ApiException e) {
			Logger.e("ComfirmSMSThread error : " + e.getMessage());
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.obj = e.getMessage();
				msg.what = e.getCode();
				mHandler.sendMessage(msg);
			}
		}
	}
}
