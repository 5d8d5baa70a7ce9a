/*
 * Sends a nickname change request on a background thread. Success posts what 11111 to the handler,
 * and an ApiException posts its code as what and its message as obj.
 */
package com.dalderel.android.network.thread;

import android.os.Handler;
import android.os.Message;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.Logger;

public class ChangeNickNameThread extends Thread{
	String nickName;
	Handler mHandler;
	
	public ChangeNickNameThread(Handler handler, String nickName) {
		this.nickName = nickName;
		this.mHandler = handler;
	}

	@Override
	public void run() {
		try {
			// Only ApiException is caught, so any other exception thrown here ends the thread
			// without sending a message.
			DHChinaApp.getInstance().request.changeNickName(nickName);
			Message msg = mHandler.obtainMessage();
			msg.what = 11111;
			mHandler.sendMessage(msg);
		} catch (ApiException e) {
			Logger.e("ChangeNickNameThread error : " + e.getMessage());
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage();
				msg.obj = e.getMessage();
				msg.what = e.getCode();
				mHandler.sendMessage(msg);
			}
		}
	}

}
