/*
 * Runs the sign-up form: phone number, password and an image captcha, with the register button
 * enabled only while all three fields have text. Each time the fragment resumes, or the user taps
 * refresh, a DownloadImageTask loads a new captcha in the background while the refresh icon spins.
 * A register tap checks the network and the input, then asks for confirmation, then starts a
 * SendSMSRequestThread. That thread reports back through MyHandler into handleMessage. Code 11112
 * opens VerifySMSActivity with the entered values; any other code clears and reloads the captcha
 * and shows the error text.
 */
package com.dalderel.android.usercenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.customview.BorderButton;
import com.dalderel.android.mypage.MobileWebPageActivity;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.network.thread.SendSMSRequestThread;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;
import com.umeng.analytics.MobclickAgent;

public class RegisteFragment extends DHCBaseFragment {

	/**
	 * Created once in onCreate and reused for every send; handleMessage dismisses it on both the
	 * 11112 path and the error path.
	 */
	private ProgressDialog dialogUtil;
	private EditText mUserEditText;
	private EditText mPwdEditText;
	private EditText mCaptchaEdt;

	private View mDeleteAllBtn;
	/**
	 * Replaced with a new instance on every refresh; onPostExecute stops it with clearAnimation on
	 * the refresh view.
	 */
	RotateAnimation anim;

	private BorderButton mRegisteBtn;
	private ImageView mPwdIcon;
	private ImageView mCaptchaImg;
	private View refreshImg;
	/**
	 * Set in the DownloadImageTask constructor and cleared in onPostExecute, so refreshCaptcha
	 * ignores further requests while a download is pending.
	 */
	private boolean isLoadingCaptcha = false;

	private boolean isPwdVisible = false;

	/**
	 * Built in onCreate on the main thread, so the SMS thread's messages are handled on that
	 * thread, where views may be touched.
	 */
	private MyHandler mHandler;
	private View mCaptchaContainer;
	private View mLoadingFailed;

	public static final int SEND_SMS_SUCCESS = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogUtil = new ProgressDialog(getActivity());
		mHandler = new MyHandler(this);
		// Reset here so that a newly created view starts with the password masked.
		isPwdVisible = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_registe_main, null);
		// initView must run before onResume, because refreshCaptcha and the captcha reset use the
		// fields it assigns.
		initView(v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mCaptchaEdt != null) {
			// Any earlier entry is cleared because refreshCaptcha is about to load a new image.
			mCaptchaEdt.setText("");
		}
		refreshCaptcha();
	}

	private void initView(View v) {
		mUserEditText = (EditText) v.findViewById(R.id.user);
		mDeleteAllBtn = v.findViewById(R.id.delete_all);
		// All three watchers call updateUI after each edit, so the delete button and the register
		// button track the field contents.
		mUserEditText.addTextChangedListener(new TextWatcher() {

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
				updateUI();
			}
		});
		mPwdEditText = (EditText) v.findViewById(R.id.pwd);
		mPwdEditText.addTextChangedListener(new TextWatcher() {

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
				updateUI();
			}
		});
		mPwdEditText
				.setInputType(isPwdVisible ? InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
						: InputType.TYPE_CLASS_TEXT
								| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		mRegisteBtn = (BorderButton) v.findViewById(R.id.registe);
		// Stays disabled until updateUI finds all three fields non-empty.
		mRegisteBtn.setEnable(false);
		mPwdIcon = (ImageView) v.findViewById(R.id.img_eye);
		mCaptchaImg = (ImageView) v.findViewById(R.id.captcha_img);
		mCaptchaEdt = (EditText) v.findViewById(R.id.captcha_edt);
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
				updateUI();
			}
		});
		mLoadingFailed = v.findViewById(R.id.loading_failed);
		refreshImg = v.findViewById(R.id.refresh);
		mCaptchaContainer = v.findViewById(R.id.captcha_container);

		// Hidden until the first download finishes; onPostExecute then shows it whether or not a
		// bitmap arrived.
		mCaptchaContainer.setVisibility(View.GONE);
	}

	private void refreshCaptcha() {
		// Does nothing before initView has run or while a download is pending. On API 11 and later
		// the task goes to THREAD_POOL_EXECUTOR, so it does not wait behind other tasks on the
		// default serial executor.
		if (mCaptchaImg != null && !isLoadingCaptcha) {
			startRefreshAnim();
			if (Build.VERSION.SDK_INT >= 11) {
				new DownloadImageTask(mCaptchaImg).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				new DownloadImageTask(mCaptchaImg).execute();
			}
		}
	}

	private void startRefreshAnim() {
		// Both pivot coordinates are half of CommonUtil.dip2px(30dp), so the icon turns about the
		// center of a 30dp square.
		anim = new RotateAnimation(0f, 360f, CommonUtil.dip2px(getActivity(), 30f)
				/ 2, CommonUtil.dip2px(getActivity(), 30f)
				/ 2);
		// One full turn every 2000 ms at constant speed, repeated until onPostExecute clears it.
		anim.setDuration(2000);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		refreshImg.startAnimation(anim);
	}

	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.img_eye_container:
			isPwdVisible = !isPwdVisible;
			mPwdIcon.setSelected(isPwdVisible);
			mPwdEditText
					.setInputType(isPwdVisible ? InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							: InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// After the input type changes, the caret is placed back at the end of the text.
			mPwdEditText.setSelection(mPwdEditText.getEditableText().toString()
					.length());
			break;
		case R.id.refresh:
		// Both the refresh icon and the captcha area clear the old entry before loading a new
		// image.
		case R.id.captcha_container:
			mCaptchaEdt.setText("");
			refreshCaptcha();
			break;
		case R.id.delete_all:
			mUserEditText.setText("");
			break;
		case R.id.registe:
			// Without a network the tap does nothing; no dialog is shown.
			if (CommonUtil.isNetworkAvailable(getActivity())) {

				if (checkUserNameAndPwd()) {

					final String phone = mUserEditText
							.getEditableText().toString().trim();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle(getString(R.string.yogiyo));
					builder.setMessage(getString(R.string.send_verify_sms,
							phone));
					builder.setPositiveButton(getString(R.string.btn_good),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialogUtil
											.setMessage(getString(R.string.send_sms));
									dialogUtil.setIndeterminate(true);
									dialogUtil.setCancelable(false);
									dialogUtil.show();
									
									// The captcha is read when OK is tapped, not when the dialog
									// was built.
									String captcha = mCaptchaEdt.getEditableText().toString().trim();
									(new SendSMSRequestThread(mHandler, phone,
											"register", captcha)).start();

									MobclickAgent.onEvent(getActivity(),
											"Register");

								}
							});
					builder.setNegativeButton(getString(R.string.btn_cancel),
							null);
					builder.create().show();

				}

			}
			break;
		case R.id.user_agreement:
			String regst = RequestGateWay.INSTANCE.getRegisterTerms();
			Intent i = new Intent(getActivity(), MobileWebPageActivity.class);
			i.putExtra("TITLE",
					getString(R.string.wmcr_user_registe_agreement));
			i.putExtra("URL", regst);
			startActivityForResult(i, 0);
			break;
		}
	}

	private void updateUI() {

		// Whitespace-only text counts as filled here. The delete button uses INVISIBLE rather than
		// GONE, so it keeps its layout space.
		boolean isUser = !mUserEditText.getEditableText().toString().equals("") ? true
				: false;
		mDeleteAllBtn.setVisibility(isUser ? View.VISIBLE : View.INVISIBLE);
		boolean isPwd = !mPwdEditText.getEditableText().toString().equals("") ? true
				: false;

		boolean isCaptcha = !mCaptchaEdt.getEditableText().toString()
				.equals("") ? true : false;
		mRegisteBtn.setEnable(isUser && isPwd && isCaptcha ? true : false);
	}

	/**
	 * Returns on the first failure and shows its dialog. The phone number is trimmed but the
	 * password is not. For example, "abc" fails the length check, and "abc def" (length 7) passes
	 * it but fails the space check. The captcha is not checked here.
	 */
	private boolean checkUserNameAndPwd() {
		if (!CommonUtil.isValidePhoneNumber(mUserEditText.getEditableText()
				.toString().trim())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getString(R.string.yogiyo));
			builder.setMessage(getString(R.string.invalide_phone_num));
			builder.setPositiveButton(getString(R.string.btn_ok), null);
			builder.create().show();
			return false;
		} else {
			String pwd = mPwdEditText.getEditableText().toString();
			if (pwd.length() < 6) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle(getString(R.string.yogiyo));
				builder.setMessage(getString(R.string.invalid_pwd_prompt_1));
				builder.setPositiveButton(getString(R.string.btn_ok), null);
				builder.create().show();
				return false;
			} else if (pwd.contains(" ")) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setTitle(getString(R.string.yogiyo));
				builder.setMessage(getString(R.string.invalid_pwd_prompt_2));
				builder.setPositiveButton(getString(R.string.btn_ok), null);
				builder.create().show();
				return false;
			}
		}
		return true;
	}

	private void confirmBack() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.yogiyo));
		builder.setMessage(getString(R.string.confirm_exit_from_registe_activity));
		builder.setPositiveButton(getString(R.string.btn_ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		builder.setNegativeButton(getString(R.string.btn_cancel), null);
		builder.create().show();

	}

	/**
	 * Static nested class that holds the fragment and forwards every message to its handleMessage,
	 * skipping the call when the reference is null.
	 */
	static class MyHandler extends Handler {

		RegisteFragment mActivity;

		MyHandler(RegisteFragment activity) {
			mActivity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity != null) {
				mActivity.handleMessage(msg);
			}
		}
	}

	private void handleMessage(Message msg) {
		try {
			// Any exception in either branch is caught and only logged.
			switch (msg.what) {
			case 11112:
				if (dialogUtil != null) {
					dialogUtil.dismiss();
				}

				// Values are read again when the message arrives, so edits made during the request
				// are the ones passed on.
				String userName = mUserEditText.getEditableText().toString().trim();
				String pwd = mPwdEditText.getEditableText().toString();
				String captcha = mCaptchaEdt.getEditableText().toString().trim();
				Intent i = new Intent(getActivity(), VerifySMSActivity.class);
				// VerifySMSActivity receives type 2 plus the phone, password and captcha.
				i.putExtra("type", 2);
				i.putExtra("user_name", userName);
				i.putExtra("pwd", pwd);
				i.putExtra("captcha", captcha);

				startActivityForResult(i, 0);
				break;
			default:
				if (mCaptchaEdt != null) {
					mCaptchaEdt.setText("");
				}

				refreshCaptcha();
				if (dialogUtil != null) {
					dialogUtil.dismiss();
				}
				// msg.obj must be a String or null; null shows R.string.unknow_error instead.
				String msgStr = (String) msg.obj;
				String errorText = msgStr == null ? getString(R.string.unknow_error)
						: msgStr;

				new AlertDialog.Builder(getActivity())
						.setTitle(getString(R.string.yogiyo))
						.setMessage(errorText)
						.setPositiveButton(getString(R.string.btn_ok),
								null).create().show();
				break;
			}
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
	}

	private class DownloadImageTask extends AsyncTask<Void, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
			isLoadingCaptcha = true;
		}

		/**
		 * Any exception from getCaptcha is swallowed and null is returned, which onPostExecute
		 * shows as a load failure.
		 */
		protected Bitmap doInBackground(Void... params) {
			Bitmap mCaptchaImg = null;
			try {
				mCaptchaImg = DHChinaApp.getInstance().request.getCaptcha();
			} catch (Exception e) {
			}
			return mCaptchaImg;
		}

		protected void onPostExecute(Bitmap result) {
			// The flag is cleared even if the fragment has detached, so a later refreshCaptcha is
			// not blocked; views are touched only while getActivity is non-null.
			isLoadingCaptcha = false;
			if (getActivity() != null) {
				bmImage.setImageBitmap(result);
				mCaptchaContainer.setVisibility(View.VISIBLE);
				mLoadingFailed
						.setVisibility(result != null ? View.GONE : View.VISIBLE);
				refreshImg.clearAnimation();
			}
		}
	}
}
