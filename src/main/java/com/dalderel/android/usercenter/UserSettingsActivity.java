/*
 * Shows the user's nickname, opens screens for editing the name and changing the password, and
 * handles logout. After the user confirms logout, LogoutThread calls the server logout while a
 * LOGOUT_SUCCESS message is posted at once. The local cleanup in handleMessage therefore runs
 * without waiting for the server call. That cleanup broadcasts the login change, clears the token
 * and the account table, opens HomeActivity and finishes with result 1111.
 */
package com.dalderel.android.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.home.HomeActivity;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.Settings;

public class UserSettingsActivity extends TitleBaseActivity {

	private static final int LOGOUT_SUCCESS = 0;
	private TextView mUserNameTxt;

	private MyHandler mHandler;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_main);

		mHandler = new MyHandler(this);

		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Reread on every start so a name changed in CommonEditActivity shows on return; a null
		// nickname keeps the current text.
		String nickName = CommonUtil.getNickName();
		if (nickName != null) {
			mUserNameTxt.setText(nickName);
		}
	}
	
	private void initView() {
		initActionBarView();

		mUserNameTxt = (TextView) findViewById(R.id.user_name);

	}

	public void initActionBarView() {
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.user_settings));
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();

				break;

			default:
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public void btnClick(View v) {
		super.btnClick(v);
		switch (v.getId()) {
			case R.id.modify_user_name_container:
				Intent intent = new Intent(UserSettingsActivity.this, CommonEditActivity.class);
				// Type 1 and the current name are passed to the shared edit screen, with request
				// code 0.
				intent.putExtra("type", 1);
				intent.putExtra("user_name", mUserNameTxt.getText());
				startActivityForResult(intent, 0);
				break;

			case R.id.modify_pwd_container:
				Intent changePwdIntent = new Intent(UserSettingsActivity.this, ChangePwdActivity.class);
				startActivityForResult(changePwdIntent, 1);
				break;
			case R.id.logout:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.yogiyo));
				builder.setMessage(getString(R.string.confirm_exit));
				builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						new LogoutThread().start();
						Message msg = mHandler.obtainMessage();
						msg.what = LOGOUT_SUCCESS;
						mHandler.sendMessage(msg);
					}
				});
				builder.setNegativeButton(getString(android.R.string.cancel), null);
				builder.create().show();

				break;

			default:
				break;
		}

	}

	@Override
	public void finish() {
		super.finish();

	}

	/**
	 * Static, so it holds no implicit reference to the activity; messages reach the activity only
	 * through mActivity and are dropped when it is null.
	 */
	static class MyHandler extends Handler {

		UserSettingsActivity mActivity;

		MyHandler(UserSettingsActivity activity) {
			mActivity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (null != mActivity) {
				mActivity.handleMessage(msg);
			}
		}
	}

	private void handleMessage(Message msg) {
		try {
			switch (msg.what) {
				case LOGOUT_SUCCESS:
					// These steps run in order on the main thread; any exception is caught below
					// and only its message is logged, so the remaining steps are skipped.
					dismissProgress();

					Intent intent = new Intent("com.dalderel.android.LOGIN_STATUS_CHANGED");
					sendBroadcast(intent);

					Settings.setLOGIN_TOKEN("");
					DBHelper.getInstance().deleteACCOUNT_TABLE();

					Intent login = new Intent(this, HomeActivity.class);
					login.putExtra("fragment_id", 0);
					startActivity(login);

					// Result 1111 is returned to whichever screen started this one for a result.
					setResult(1111);
					finish();

					break;

				default:
					break;
			}
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
	}

	class LogoutThread extends Thread {

		@Override
		public void run() {
			// Runs the blocking logout call off the main thread; a failure is only logged and does
			// not stop the local logout already posted to the handler.
			try {
				DHChinaApp.getInstance().request.accountLogout();
				Logger.i("Logout success.");
			} catch (ApiException e) {
				Logger.e("LogoutThread error : " + e.getMessage());
				mHandler.obtainMessage();
			}
		}
	}
}
