/*
 * Runs one screen in three modes, chosen by the "type" intent extra: requesting a password-reset
 * SMS with a phone number and a downloaded captcha, editing the nickname, or entering a new
 * password. onCreate stores the mode in mType before initView, and the layout setup, title, button
 * action, finish transition and back handling all switch on that value. Text watchers keep the
 * action button enabled only while the required fields hold non-blank text. A click starts a
 * network thread that reports back through MyHandler; because the handler is created in onCreate,
 * its messages reach handleMessage on the main thread.
 */
package com.dalderel.android.usercenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.customview.BorderButton;
import com.dalderel.android.network.thread.ChangeNickNameThread;
import com.dalderel.android.network.thread.ResetPasswordThread;
import com.dalderel.android.network.thread.SendSMSRequestThread;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;

public class CommonEditActivity extends TitleBaseActivity {
	private BorderButton mBtn;
	private ImageView mCaptchaImg;
	private EditText mCaptchaEdt;
	private EditText mEditText;
	private ImageView mLeftImg,mRightImg;
	private MyHandler mHandler;

	private View mLoadingFailed;
	private View mCaptchaContainer;
	RotateAnimation anim;
	private View refreshImg;
	/**
	 * Set to true in the DownloadImageTask constructor and back to false only in onPostExecute, so
	 * refreshCaptcha ignores calls while a download is running.
	 */
	private boolean isLoadingCaptcha = false;
	private boolean isPwdVisible = false;
	/**
	 * The default 0 equals ACTIVITY_TYPE_FORGOT_PWD, so a missing "type" extra opens the
	 * forgot-password mode.
	 */
	private int mType = 0;
	public static final int ACTIVITY_TYPE_FORGOT_PWD = 0;
	public static final int ACTIVITY_TYPE_MODIFY_NICK_NAME = 1;
	public static final int ACTIVITY_TYPE_INPUT_NEW_PWD = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_edit_main);
		mType = getIntent().getIntExtra("type", 0);
		mHandler = new MyHandler(this);
		initView();
	}

	public void initActionBarView() {
		super.initTitleView();
		setActionBarTitle(getActionbarTitle());
	}

    public boolean onMenuItemSelected(int featureId, MenuItem item) {
	        switch (item.getItemId()) {
		    case android.R.id.home:
					finish();
					break;
			}
		return super.onMenuItemSelected(featureId, item);
	}
	@Override
	public void onResume() {
		super.onResume();
		// In forgot-password mode the captcha reloads on every resume, including the first start
		// and the return from VerifySMSActivity. The typed code is cleared because it belongs to
		// the previous image.
		if (mType==0) {
			if (mCaptchaEdt!=null) {
				mCaptchaEdt.setText("");				
			}
			refreshCaptcha();
		}
	}
	private void initView() {
		initActionBarView();
		mEditText = (EditText) findViewById(R.id.edittext);
		mLeftImg = (ImageView) findViewById(R.id.edt_left_icon);
		mRightImg = (ImageView) findViewById(R.id.edt_right_icon);
		mEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The right icon shows only while the trimmed text is non-empty, in every mode, so
				// the new-password eye icon also hides once the field is cleared.
				boolean isEnable = !mEditText.getEditableText().toString().trim().equals("");
				mRightImg.setVisibility(isEnable?View.VISIBLE:View.INVISIBLE);	
				updateBtnStatus();
			}
		});
		mBtn = (BorderButton) findViewById(R.id.btn);
		mBtn.setEnable(false);
		mCaptchaImg = (ImageView) findViewById(R.id.captcha_img);
		mCaptchaEdt = (EditText) findViewById(R.id.captcha_edt);
		mCaptchaEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateBtnStatus();
			}
		});

		mLoadingFailed = findViewById(R.id.loading_failed);
		refreshImg = findViewById(R.id.refresh);
		mCaptchaContainer = findViewById(R.id.captcha_container);
		// The image container stays hidden until the first download finishes, and the outer
		// captcha block is shown again only in forgot-password mode.
		mCaptchaContainer.setVisibility(View.GONE);
		View captchaConainer = findViewById(R.id.captcha_all_container);
		captchaConainer.setVisibility(View.GONE);
		switch(mType) {
			case ACTIVITY_TYPE_FORGOT_PWD:
				mLeftImg.setBackgroundResource(R.drawable.icon_phone);
				mLeftImg.setVisibility(View.VISIBLE);
				mRightImg.setBackgroundResource(R.drawable.btn_delete);
				mBtn.setText(getString(R.string.verify_phone));
				captchaConainer.setVisibility(View.VISIBLE);
				break;
			case ACTIVITY_TYPE_MODIFY_NICK_NAME:
				mLeftImg.setVisibility(View.GONE);
				mRightImg.setBackgroundResource(R.drawable.btn_delete);
				mBtn.setText(getString(R.string.save));
				mEditText.setText(getIntent().getStringExtra("user_name"));
				mEditText.setHint(R.string.hint_input_nick_name);
				mEditText.setInputType(1);
				// Puts the cursor after the prefilled nickname.
				mEditText.setSelection(mEditText.getEditableText().toString().length());
				mEditText.setFilters(new InputFilter[] {
						 new InputFilter.LengthFilter(20)});
				break;
			case ACTIVITY_TYPE_INPUT_NEW_PWD:
				mLeftImg.setVisibility(View.GONE);
				mRightImg.setBackgroundResource(R.drawable.img_eye_s);
				mRightImg.setVisibility(View.VISIBLE);
				mBtn.setText(getString(R.string.save));
				mEditText.setHint(R.string.hint_input_new_pwd);
				// Uses the same pair of input types that btnClick switches between, chosen by
				// isPwdVisible.
				mEditText.setInputType(isPwdVisible?145:129);
				mEditText.setFilters(new InputFilter[] {
						 new InputFilter.LengthFilter(10)});
				break;
		}

	}
	/**
	 * Other modes skip the captcha test because isCaptchaEnable stays true. For example, in
	 * forgot-password mode with a phone number entered but a captcha of "  ", the trimmed captcha
	 * is empty and the button stays disabled.
	 */
	private void updateBtnStatus() {
			boolean isEdtEnable = !mEditText.getEditableText().toString().trim().equals("");
			boolean isCaptchaEnable = true;
				if (mType==ACTIVITY_TYPE_FORGOT_PWD) {
					isCaptchaEnable = !mCaptchaEdt.getEditableText().toString().trim().equals("");
				}
			mBtn.setEnable(isEdtEnable&&isCaptchaEnable);
	}
	private void refreshCaptcha() {
		// While a download is in flight, repeated taps do nothing, and the spinning animation is
		// not restarted either.
		if (mCaptchaImg != null && !isLoadingCaptcha) {
			startRefreshAnim();
			// From API 11 the task runs on the thread-pool executor, so it does not wait behind
			// other AsyncTasks on the serial default. Older versions use plain execute.
			if (Build.VERSION.SDK_INT >= 11 ){ //Android 3.0+
				new DownloadImageTask(mCaptchaImg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}else{ //older versions
				new DownloadImageTask(mCaptchaImg).execute();
			}
		}
	}
	private void startRefreshAnim(){
		// The pivot is half of 30dp on both axes, which is the centre of a 30dp icon. The icon
		// makes one full turn every 2000 ms until onPostExecute clears the animation.
		anim = new RotateAnimation(0, 360, CommonUtil.dip2px(this, 30f) / 2, CommonUtil.dip2px(this, 30f) / 2);
		anim.setDuration(2000);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		refreshImg.startAnimation(anim);
	}
	private String getActionbarTitle() {
		String title = "";
		switch(mType) {
			case ACTIVITY_TYPE_FORGOT_PWD:
				title = getResources().getString(R.string.title_forgot_pwd);
				break;
			// New-password mode reuses the forgot-password title; a type outside the three
			// constants gets an empty title.
			case ACTIVITY_TYPE_INPUT_NEW_PWD:
				title = getResources().getString(R.string.title_forgot_pwd);
				break;
			case ACTIVITY_TYPE_MODIFY_NICK_NAME:
				title = getResources().getString(R.string.modify_user_name);
				break;
		}
		return title;
	}
	@Override
	public void btnClick(View v) {
		super.btnClick(v);
		switch (v.getId()) {
		case R.id.edt_right_icon_container:
			// In new-password mode the icon toggles password visibility, with its selected state
			// following the flag, and the cursor is moved back to the end after the input type
			// changes. In other modes it clears the field, which through the text watcher hides
			// the icon and disables the button.
			if (mType==ACTIVITY_TYPE_INPUT_NEW_PWD) {
				isPwdVisible = !isPwdVisible;
				mRightImg.setSelected(isPwdVisible);
				mEditText.setInputType(isPwdVisible?145:129);
				mEditText.setSelection(mEditText.getEditableText().toString().length());
			}else{
				mEditText.setText("");
			}
			break;
		// Tapping the image or the refresh icon clears the typed code and asks for a new image.
		case R.id.captcha_container:
		case R.id.refresh:
			mCaptchaEdt.setText("");
			refreshCaptcha();
			break;
		case R.id.btn:
			handleBtnClick();
			break;
		default:
			break;
		}
	}

	/**
	 * Forgot-password and nickname modes validate before sending; new-password mode sends the
	 * untrimmed text as both arguments. The progress dialog opened here is dismissed in
	 * handleMessage for every kind of result.
	 */
	private void handleBtnClick() {
		switch(mType) {
			case ACTIVITY_TYPE_FORGOT_PWD:
				if (checkPhoneNum()) {
					showProgress(this, R.string.send_sms,true);
					String phoneNum = mEditText.getEditableText().toString().trim();
					String captcha = mCaptchaEdt.getEditableText().toString().trim();
					new SendSMSRequestThread(mHandler, phoneNum, "reset",captcha).start();
				}
			break;
			case ACTIVITY_TYPE_INPUT_NEW_PWD:
				showProgress(this, R.string.progress_reset_pwd,false);
				String pwd = mEditText.getEditableText().toString();
				new ResetPasswordThread(mHandler, pwd,pwd).start();
			break;
			case ACTIVITY_TYPE_MODIFY_NICK_NAME:
				if (checkNickName()) {
					showProgress(this, R.string.progress_change_nick_name,false);
					String nickName = mEditText.getEditableText().toString().trim();
					new ChangeNickNameThread(mHandler, nickName).start();
				}
			break;
		}
	}

	/**
	 * An invalid number shows a dialog whose OK button only closes it. The false result stops
	 * handleBtnClick from sending anything.
	 */
	private boolean checkPhoneNum() {
		boolean result = true;
		String phoneNum = mEditText.getEditableText().toString().trim();
		if (!CommonUtil.isValidePhoneNumber(phoneNum)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.yogiyo));
			builder.setMessage(getString(R.string.invalide_phone_num));
			builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.create().show();
			result = false;
		}
		return result;
	}
	
	private boolean checkNickName() {
		boolean result = true;
		String nickName = mEditText.getEditableText().toString().trim();
		// Trimmed lengths from 2 to 20 pass. For example, "A" (length 1) is rejected, while " Bo "
		// trims to "Bo" (length 2) and is accepted.
		if (nickName.length()<=1||nickName.length()>20) {
			CommonUtil.showToast(this, R.string.invalid_nick_name, Toast.LENGTH_SHORT);
			result = false;
		}
		return result;
	}
	/**
	 * Static handler that holds the activity in a field and forwards each message to its private
	 * handleMessage while that field is non-null.
	 */
	static class MyHandler extends Handler {
		CommonEditActivity mActivity;
		MyHandler(CommonEditActivity activity) {
			mActivity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity != null) {
				mActivity.handleMessage(msg);
			}
		}

	}
	/**
	 * Used only by onBackPressed in new-password mode. OK finishes the screen, and Cancel just
	 * closes the dialog.
	 */
	private void confirmBack() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.yogiyo));
		builder.setMessage(getString(R.string.confirm_exit_from_new_pwd_activity));
		builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.create().show();
	}
	@Override
	public void finish() {
		super.finish();
		// New-password mode finishes with the default transition, while the other two modes use
		// the close animations. The soft keyboard is hidden on every finish.
		switch(mType) {
		case ACTIVITY_TYPE_FORGOT_PWD:
			overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim);
			break;
		case ACTIVITY_TYPE_MODIFY_NICK_NAME:
			overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim);
			break;
		case ACTIVITY_TYPE_INPUT_NEW_PWD:
			break;
		}
		CommonUtil.hideSoftInputWindow(this);
	}
	public void onBackPressed() {
		switch(mType) {
		case ACTIVITY_TYPE_INPUT_NEW_PWD:
			confirmBack();
			break;
			default :
				super.onBackPressed();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Request code 0 comes from the VerifySMSActivity launch in handleMessage. A result of
			// 1113 is passed on unchanged to this screen's caller before closing.
			if (resultCode == 1113) {
				setResult(1113);
				finish();
			}
			break;
		}

	}
private class DownloadImageTask extends AsyncTask<Void, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
			// The flag is raised in the constructor, before execution starts, so the guard in
			// refreshCaptcha already applies while the task is being queued.
			isLoadingCaptcha = true;
		}

		protected Bitmap doInBackground(Void... urls) {
			Bitmap mIcon11 = null;
			try {
				// Any exception is logged and leaves the result null, which onPostExecute shows as
				// the loading-failed view.
				mIcon11 = DHChinaApp.getInstance().request.getCaptcha();
			} catch (Exception e) {
				Log.e("Error", e == null ? "" : e.getMessage());
			}
			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			// When the activity is finishing, nothing is updated, including the flag and the
			// animation.
			if (!isFinishing()) {
				isLoadingCaptcha = false;
				bmImage.setImageBitmap(result);
				mCaptchaContainer.setVisibility(View.VISIBLE);
				mLoadingFailed.setVisibility(result!=null?View.GONE:View.VISIBLE);
				refreshImg.clearAnimation();
			}
		}
	}
	private void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			// Opens VerifySMSActivity with type 1 and the phone number and captcha as extras.
			// Request code 0 ties its result to onActivityResult.
			case 11112:
				dismissProgress();
				String phoneNum = mEditText.getEditableText().toString().trim();
				String captcha = mCaptchaEdt.getEditableText().toString();
				Intent intent = new Intent(this, VerifySMSActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("user_name", phoneNum);
				intent.putExtra("captcha", captcha);
				startActivityForResult(intent, 0);
				break;
			case 11111:
				dismissProgress();
				// New-password mode returns 1113 to its caller. Nickname mode broadcasts the
				// login-status action before closing; forgot-password mode does nothing more here.
				if (mType==ACTIVITY_TYPE_INPUT_NEW_PWD) {
					setResult(1113);					
					finish();
				}else if (mType==ACTIVITY_TYPE_MODIFY_NICK_NAME) {					
					sendBroadcast(new Intent("com.dalderel.android.LOGIN_STATUS_CHANGED"));
					finish();
				}
				break;
			default:
				// Every other message is treated as an error. In forgot-password mode a fresh
				// captcha is fetched, because the code just sent is no longer usable.
				if (mType==ACTIVITY_TYPE_FORGOT_PWD) {
					if (mCaptchaEdt!=null) {
						mCaptchaEdt.setText("");						
					}
					refreshCaptcha();
				}
				dismissProgress();
				String errMessage = (String) msg.obj;
				// Falls back to a generic message when msg.obj carries no string.
				if (errMessage == null) {
					errMessage = getString(R.string.unknow_error);
				}
				new AlertDialog.Builder(this).setTitle(getString(R.string.yogiyo)).setMessage(errMessage)
						.setPositiveButton(getString(R.string.btn_ok), null).create().show();
				break;
			}

		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
	}
}
