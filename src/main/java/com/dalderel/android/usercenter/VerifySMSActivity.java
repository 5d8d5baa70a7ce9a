/*
 * Confirms an SMS code for one of three flows chosen by the "type" extra: login, password reset or
 * registration, each sending its own scope string to the server threads. A countdown driven by
 * delayed 9999 messages to MyHandler keeps the resend button disabled for about a minute. The
 * background threads report back through the same handler, which treats 11111 as success, 11112 as
 * a sent SMS and any other code as an error whose text is in msg.obj. Reset success opens
 * CommonEditActivity and relays its 1113 result. Login and registration success broadcast the
 * login change and finish with 1114.
 */
package com.dalderel.android.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.customview.BorderButton;
import com.dalderel.android.network.thread.AccountRegisterThread;
import com.dalderel.android.network.thread.ComfirmSMSThread;
import com.dalderel.android.network.thread.SendSMSRequestThread;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;

public class VerifySMSActivity extends TitleBaseActivity {

	public static final int TYPE_FOR_LOGIN = 0;

	public static final int TYPE_FOR_FIND_PWD = 1;

	public static final int TYPE_FOR_REGISTE = 2;

	private EditText mSmsNum;
	private BorderButton mSubmitBtn;
	private TextView mSendBtn;

	private static final int WAIT_SMS_TIME_OUT = 60;
	
	private MyHandler mHandler;
	/**
	 * Seconds left before resend is allowed; sendSMS resets it and each 9999 tick decrements it.
	 */
	private int mCount = WAIT_SMS_TIME_OUT;

	private int mType = TYPE_FOR_LOGIN;
	
	private String captcha = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_sms_main);

		mHandler = new MyHandler(this);
		mType = getIntent().getIntExtra("type", TYPE_FOR_LOGIN);
		
		// Forwarded unchanged to every SendSMSRequestThread.
		captcha = getIntent().getStringExtra("captcha");
		
		initView();
	}

	public void initActionBarView(){
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.identity_superman));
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

	private void initView() {

		initActionBarView();

		mSmsNum = (EditText) findViewById(R.id.dynamic_sms);

		mSmsNum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Submit is enabled only while the trimmed code is non-empty.
				boolean enable = !mSmsNum.getEditableText().toString().trim().equals("");

				mSubmitBtn.setEnable(enable);
			}
		});

		mSubmitBtn = (BorderButton) findViewById(R.id.submit);
		mSubmitBtn.setEnable(false);
		mSendBtn = (TextView) findViewById(R.id.send_again);

		// Only starts the countdown; opening the screen makes no SMS request itself.
		sendSMS();
	}

	private void sendSMS() {
		// The button shows 60 now, 59 after one second, and so on down to 0 after 60 ticks; the
		// tick after that re-enables it, about 61 seconds in total. The button stays disabled
		// meanwhile, so only one tick chain runs at a time.
		mCount = WAIT_SMS_TIME_OUT;
		mSendBtn.setEnabled(false);
		mSendBtn.setBackgroundResource(R.color.add_flavor_txt_diable_color);
		String text = getString(R.string.send_again) + getString(R.string.bracket, mCount);
		mSendBtn.setText(text);

		mHandler.sendEmptyMessageDelayed(9999, 1000);
	}

	@Override
	public void btnClick(View v) {
		super.btnClick(v);

		switch (v.getId()) {
			case R.id.send_again:

				if (CommonUtil.isNetworkAvailable(this)) {
					// Scope strings per flow: login sends "password", registration "register" and
					// password reset "reset"; any other type starts no thread but still restarts
					// the countdown.
					if (mType == TYPE_FOR_LOGIN) {

						new SendSMSRequestThread(mHandler, getIntent().getStringExtra("user_name"),
						        "password", captcha).start();
					} else if (mType == TYPE_FOR_REGISTE) {
						new SendSMSRequestThread(mHandler, getIntent().getStringExtra("user_name"),
						        "register", captcha).start();
					} else if (mType == TYPE_FOR_FIND_PWD) {
						new SendSMSRequestThread(mHandler, getIntent().getStringExtra("user_name"),
						        "reset", captcha).start();
					}
					sendSMS();
				}

				break;

			case R.id.submit:
				if (CommonUtil.isNetworkAvailable(this)) {

					// Login and reset confirm the code through ComfirmSMSThread with the same
					// scope strings used for sending; registration instead submits the whole
					// account with the code.
					if (mType == TYPE_FOR_FIND_PWD) {
						String smsCode = mSmsNum.getEditableText().toString().trim();

						showProgress(this, 0, false);
						new ComfirmSMSThread(mHandler, getIntent().getStringExtra("user_name"), smsCode,
						        "reset").start();
						DHCUtil.trackEvent("click/send_sms_code", "reset password", "");
						
					} else if (mType == TYPE_FOR_LOGIN) {
						String smsCode = mSmsNum.getEditableText().toString().trim();

						showProgress(this, 0, false);
						new ComfirmSMSThread(mHandler, getIntent().getStringExtra("user_name"), smsCode,
						        "password").start();
						DHCUtil.trackEvent("click/send_sms_code", "get password", "");

					} else if (mType == TYPE_FOR_REGISTE) {

						register();// request to register
						DHCUtil.trackEvent("click/send_sms_code", "register", "");
					}

				}

				break;

			default:
				break;
		}
	}

	/**
	 * Registers the account with the entered SMS code.
	 */
	private void register() {

		// Username and password come from the launching intent's "user_name" and "pwd" extras; the
		// password is passed as both of the last two arguments.
		showProgress(this, R.string.progress_register, false);

		String userName = getIntent().getStringExtra("user_name");
		String pwd = getIntent().getStringExtra("pwd");
		String smsCode = mSmsNum.getEditableText().toString().trim();

		new AccountRegisterThread(mHandler, userName, "", smsCode, pwd, pwd).start();
	}

	private void confirmBack() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.yogiyo));
		builder.setMessage(getString(R.string.confirm_exit_from_sms_activity));
		builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton(getString(R.string.btn_cancel), null);
		builder.create().show();

	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation before leaving, while the action bar's home item finishes
		// without asking.
		confirmBack();
	}

	static class MyHandler extends Handler {

		VerifySMSActivity mActivity;

		MyHandler(VerifySMSActivity activity) {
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
				case 9999:
					// Each tick shows the decremented count and schedules the next one; once the
					// count reaches zero the button is re-enabled with its plain label.
					if (mCount > 0) {

						String text = getString(R.string.send_again)
						        + getString(R.string.bracket, --mCount);

						mSendBtn.setText(text);

						mHandler.sendEmptyMessageDelayed(9999, 1000);
					} else {
						mSendBtn.setEnabled(true);
						mSendBtn.setText(getString(R.string.send_again));
						mSendBtn.setBackgroundResource(R.drawable.border_red_no_corners_s);
					}
					break;

				case 11111: {
					dismissProgress();
					// Reset success goes on to the new-password screen with type 2 and keeps this
					// screen open; the break skips the login broadcast below.
					if (mType == TYPE_FOR_FIND_PWD) {
						Intent intent = new Intent(VerifySMSActivity.this, CommonEditActivity.class);
						intent.putExtra("type", 2);
						startActivityForResult(intent, 0);
						break;
					}
					Intent broadcastIntent = new Intent("com.dalderel.android.LOGIN_STATUS_CHANGED");
					sendBroadcast(broadcastIntent);
					setResult(1114);

					finish();
					break;
				}

				case 11112:
					Logger.i("SMS send success.");
					break;

				default:
					// Any unrecognized code is treated as a failure; a null msg.obj falls back to
					// the generic error text.
					dismissProgress();

					String text = (String) msg.obj;
					if (text == null) {
						text = getString(R.string.unknow_error);
					}
					new AlertDialog.Builder(this).setTitle(getString(R.string.yogiyo))
					        .setMessage(text).setPositiveButton(getString(R.string.btn_ok), null).create().show();
					break;
			}
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}

	}

	@Override
	public void finish() {
		super.finish();
		// Hides the soft keyboard after finishing, whichever path closes the screen.
		CommonUtil.hideSoftInputWindow(this);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending countdown tick and any queued thread results; detaching the activity
		// turns later messages from still-running threads into no-ops.
		mHandler.removeCallbacksAndMessages(null);
		mHandler.mActivity = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 0:
				// A 1113 result from the reset screen is passed on to this screen's caller and
				// closes this screen; other results leave the user here.
				if (resultCode == 1113) {
					setResult(1113);
					finish();
				}
				break;

			default:
				break;
		}
	}
}
