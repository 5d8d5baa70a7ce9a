/*
 * Asks the server to send an SMS code for a username, with a captcha and a type. It posts what
 * 11112 on success, or the ApiException code and message on failure.
 */
package com.dalderel.android.network.thread;

import android.os.Handler;
import android.os.Message;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.Logger;

public class SendSMSRequestThread extends Thread{
	 String username;
	 String type;
	 String captcha;
	 Handler mHandler;
	 
	 public SendSMSRequestThread(Handler handler,String username,String type,String captcha){
		 this.username = username;
		 this.type = type;
		 this.captcha = captcha;
		 this.mHandler = handler;
	 }

	@Override
	public void run() {
		try {
			// Argument order differs from the constructor: captcha comes before type in
			// smsRequest, while the constructor takes type first.
			DHChinaApp.getInstance().request.smsRequest(username, captcha, type);
			Message msg = mHandler.obtainMessage();
			msg.what = 11112;
			mHandler.sendMessage(msg);
		} catch (ApiException e) {
			Logger.e("SendSMSRequestThread error : " + e.getMessage());
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.obj = e.getMessage();
				msg.what = e.getCode();
				mHandler.sendMessage(msg);
			}
		}
	}

}
