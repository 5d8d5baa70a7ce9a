package com.dalderel.android.usercenter;

/**
 * The server keeps an uploaded avatar for the account, so a stored file is read back with the
 * account.
 */
class AvatarUploadListener implements com.g.a.c.n.Callback {
	private PersonInfoActivity act;

	AvatarUploadListener(PersonInfoActivity act) {
		this.act = act;
	}

	@Override
	public void complete(String url, String error) {
		if (url == null) {
			act.onUploadFailed();
		} else {
			act.fetchUserInfo();
		}
	}
}
