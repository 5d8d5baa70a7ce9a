/*
 * Password login form with a user-name field and a password field; the login button is enabled
 * only while both hold text. LoginThread reads the fields off the UI thread, calls accountLogin
 * and posts 11111 on success or the ApiException code and message otherwise to MyHandler. On
 * success the handler dismisses the progress dialog, broadcasts a login-status change and calls
 * compelete on the host LoginActivity; on failure it shows the message in an alert.
 */
package com.dalderel.android.usercenter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.customview.BorderButton;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;
import com.umeng.analytics.MobclickAgent;

public class LoginFragment extends DHCBaseFragment {
	
	private ImageView mUserIcon;
	private ImageView mPwdIcon;
	private BorderButton mLoginBtn;
	private EditText mUserEditText;
	private EditText mPwdEditText;
	private ProgressDialog dialogUtil;
	private MyHandler mHandler;
	private View mDeleteAllStr;
	private boolean isPwdVisible = false;
	/**
	 * Nothing in this class changes it from 0, so initView picks the phone hint, phone input type
	 * and phone icon; a nonzero value would pick the mail variants.
	 */
	private int mLoginType = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogUtil = new ProgressDialog(getActivity());
		mHandler = new MyHandler(this);
		isPwdVisible = false;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_login_main, null);
		initView(v);
		return v;
	}
	
	private void updateUI(){
		// Unlike the entrance screen, nothing is trimmed here, so a user name of only spaces
		// counts as filled.
		boolean b1 = !mUserEditText.getEditableText().toString().equals("");
		mDeleteAllStr.setVisibility(b1 ? View.VISIBLE : View.INVISIBLE);
		
		boolean b2 = !mPwdEditText.getEditableText().toString().equals("");
		mLoginBtn.setEnable(b1 && b2);
	}

	private void initView(View v) {
		mUserEditText = (EditText)v.findViewById(R.id.user);
		mDeleteAllStr = v.findViewById(R.id.delete_all);
		mUserEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				updateUI();
			}
		});
		mUserEditText.setHint(mLoginType == 0 ? R.string.hint_input_phone : R.string.hint_input_mail);
		mUserEditText.setInputType(mLoginType == 0 ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		mUserIcon = (ImageView)v.findViewById(R.id.user_icon);
		mUserIcon.setBackgroundResource(mLoginType == 0 ? R.drawable.icon_phone : R.drawable.icon_mail);
		mPwdEditText = (EditText)v.findViewById(R.id.pwd);
		mPwdEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				updateUI();
			}
		});
		// Both branches use TYPE_CLASS_TEXT; only the variation flag decides whether the password
		// is masked.
		mPwdEditText.setInputType(isPwdVisible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mPwdIcon = (ImageView)v.findViewById(R.id.img_eye);
		mLoginBtn = (BorderButton) v.findViewById(R.id.login);
		mLoginBtn.setEnable(false);
	}
	
	public void btnClick(View v) {	
		switch (v.getId()) {
		case R.id.forgot_pwd:
			Intent intent = new Intent(getActivity(), CommonEditActivity.class);
			intent.putExtra("type", 0);
			startActivityForResult(intent, 0);
			break;		
		case R.id.login:
			// Without a network, the tap does nothing and shows no message. The dialog cannot be
			// cancelled, so it stays up until the handler dismisses it.
			if (CommonUtil.isNetworkAvailable(getActivity())) {
				dialogUtil.setMessage(getString(R.string.progress_login));
				dialogUtil.setIndeterminate(true);
				dialogUtil.setCancelable(false);
				dialogUtil.show();
				CommonUtil.hideSoftInputWindow(getActivity());
				new LoginThread().start();
				MobclickAgent.onEvent(getActivity(), "Log in ");
			}
			break;
		case R.id.img_eye_container:
			// Flips visibility, updates the eye icon and reapplies the input type; the next step
			// moves the cursor back to the end of the password.
			isPwdVisible = isPwdVisible ? false : true;
			mPwdIcon.setSelected(isPwdVisible);
			mPwdEditText.setInputType(isPwdVisible ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mPwdEditText.setSelection(mPwdEditText.getEditableText().toString().length());
			break;
		case R.id.delete_all:
			mUserEditText.setText("");
			break;
		case R.id.select_other_way_singin:
			// Started through the host activity with request code 1, so the result goes to the
			// activity, not to this fragment.
			Intent it = new Intent(getActivity(), LoginEntranceActivity.class);
			it.putExtra("type", 0);
			getActivity().startActivityForResult(it, 1);
			DHCUtil.trackEvent("click/select_other_way_login", "click select_other_way_login", "");
			break;
		}
	}
	
	static class MyHandler extends Handler {
		LoginFragment mCaller;
		
		MyHandler(LoginFragment activity) {
			mCaller = activity;
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (mCaller != null) {
				mCaller.handleMessage(msg);
			}
		}
	}
	
	private void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			// 11111 is the success code LoginThread posts after accountLogin returns.
			case 11111:
				dialogUtil.dismiss();
				Intent intent = new Intent("com.dalderel.android.LOGIN_STATUS_CHANGED");
				getActivity().sendBroadcast(intent);
				((LoginActivity)getActivity()).compelete();
				break;
			// Any other code is the ApiException code, and msg.obj holds its message, or the
			// unknown-error string is shown when it is null.
			default:
				if (dialogUtil != null) {
					dialogUtil.dismiss();
				}
				String msgTxt = (String) msg.obj;
				String msgShow = msgTxt == null ? getString(R.string.unknow_error) : msgTxt;
				AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.yogiyo)).setMessage(msgShow).setPositiveButton(getString(R.string.btn_ok), null).create();
				dialog.show();
				break;
			}
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
	}

	/**
	 * Runs the login off the UI thread and reports only through mHandler, so every dialog and view
	 * change happens on the handler's thread; only ApiException becomes an error message.
	 */
	class LoginThread extends Thread {
		
		@Override
		public void run() {
			try {
				String userName = mUserEditText.getEditableText().toString();
				String pwd = mPwdEditText.getEditableText().toString();
				DHChinaApp.getInstance().request.accountLogin(userName, pwd);
				Message msg = mHandler.obtainMessage();
				msg.what = 11111;
				mHandler.sendMessage(msg);
			} catch (ApiException e) {
				Logger.e("LoginThread error : " + e.getMessage());
				Message msg = mHandler.obtainMessage();
				msg.what = e.getCode();
				msg.obj = e.getMessage();
				mHandler.sendMessage(msg);
			}
		}
	}
}
