package com.dalderel.android.usercenter;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the avatar read back after an upload (GetUserInfoThread's 11111).
 */
class UserInfoHandler extends Handler {
	private PersonInfoActivity act;

	UserInfoHandler(PersonInfoActivity act) {
		this.act = act;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 11111) {
			act.refreshUserInfo(2);
		}
	}
}
