/*
 * Runs account registration off the UI thread and reports the result to a Handler. On success it
 * sends what 11111 with no payload. On ApiException it logs the error and sends the exception's
 * code as what and its message as obj, so receivers tell the two outcomes apart only by what.
 */
package com.dalderel.android.network.thread;

import android.os.Handler;
import android.os.Message;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.Logger;

public class AccountRegisterThread extends Thread{
	Handler mHandler;
	 String userName;
	 String nickName;
	 String smsCode;
	 String pwd;
	 String pwd1;
	
	/**
	 * verificationCode and confirmPwd are stored as smsCode and pwd1, and all five values go to
	 * accountRegister in this order.
	 */
	public AccountRegisterThread(Handler handler, String userName, String nickName, String verificationCode, String password, String confirmPwd) {
		mHandler = handler;
		this.userName = userName;
		this.nickName = nickName;
		this.smsCode = verificationCode;
		this.pwd = password;
		this.pwd1 = confirmPwd;
	}

	@Override
	public void run() {
		try {
			DHChinaApp.getInstance().request.accountRegister(userName, nickName, smsCode, pwd, pwd1);
			Message msg = mHandler.obtainMessage();
			msg.what = 11111;
			mHandler.sendMessage(msg);
		} catch (ApiException e) {
			Logger.e("AccountRegisterThread error : " + e.getMessage());
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.obj = e.getMessage();
				msg.what = e.getCode();
				mHandler.sendMessage(msg);
			}
		}
	}

}
