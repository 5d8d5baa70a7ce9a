/*
 * Submits a new password and its confirmation on a background thread. Success posts what 11111,
 * and an ApiException posts its code as what and its message as obj.
 */
package com.dalderel.android.network.thread;

import android.os.Handler;
import android.os.Message;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.Logger;

public class ResetPasswordThread extends Thread{
	String pwd;
	String confirmPwd;
	Handler mHandler;
	
	public ResetPasswordThread(Handler handler,String pwd,String confirmPwd) {
		this.pwd = pwd;
		this.confirmPwd = confirmPwd;
		this.mHandler = handler;
	}
	@Override
	public void run() {
		try {
			// Both values go to resetPassword as given; no comparison of pwd and confirmPwd is
			// made here.
			DHChinaApp.getInstance().request.resetPassword(pwd, confirmPwd);
			Message msg = mHandler.obtainMessage();
			msg.what = 11111;
			mHandler.sendMessage(msg);
		} catch (ApiException e) {
			Logger.e("ResetPasswordThread error : " + e.getMessage());
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.obj = e.getMessage();
				msg.what = e.getCode();
				mHandler.sendMessage(msg);
			}
		}
	}
}
