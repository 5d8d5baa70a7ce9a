/*
 * Screen for changing the password, with two masked fields and an eye toggle for each, plus a save
 * button enabled only while both fields hold non-blank text. Save checks the network and the new
 * password, shows progress and starts ChangePwdThread, which calls changePassword and posts the
 * outcome to MyHandler. MyHandler forwards it to handleMessage on the main thread, which either
 * closes the screen with a toast or shows an error dialog.
 */
package com.dalderel.android.usercenter;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.customview.BorderButton;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;

public class ChangePwdActivity extends TitleBaseActivity {

	private EditText mOldPwdEditText;
	private EditText mNewPwdEditText;
	private ImageView mOldPwdIcon;
	private ImageView mNewPwdIcon;
	private BorderButton mSaveBtn;
	
	/**
	 * Both flags start false, so each field opens masked; btnClick flips them through the eye
	 * containers.
	 */
	private boolean isNewPwdVisible=false;
	private boolean isOldPwdVisible=false;
	private MyHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd_main);
		
		mHandler = new MyHandler(this);
		isNewPwdVisible=false;
		isOldPwdVisible=false;
		
		initView();

	}
	
    public void initActionBarView() {
        super.initTitleView();
        setActionBarTitle(getResources().getString(R.string.modify_pwd));
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	switch (item.getItemId()) {
        	// The up button closes the screen, and the event is still passed on to super.
        	case android.R.id.home:
    		finish();
    		break;
        }
        return super.onMenuItemSelected(featureId, item);
    }
    
    private void initView(){
    	initActionBarView();
    	
    	mOldPwdEditText=(EditText) findViewById(R.id.pwd);
    	// Every edit re-evaluates the save button, so clearing either field disables it at once.
    	mOldPwdEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				changeSaveBtnStatus();
			}
		});
    	mOldPwdEditText.setInputType((isOldPwdVisible)?InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    	mNewPwdEditText=(EditText) findViewById(R.id.pwd1);
    	mNewPwdEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				changeSaveBtnStatus();
			}
		});
    	mNewPwdEditText.setInputType((isNewPwdVisible)? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    	
    	mOldPwdIcon=(ImageView) findViewById(R.id.img_eye);
    	mNewPwdIcon=(ImageView) findViewById(R.id.img_eye1);
		
    	mSaveBtn = (BorderButton) findViewById(R.id.save);
    	// Starts disabled because both fields are empty when the screen opens.
    	mSaveBtn.setEnable(false);
    }
    
    private void changeSaveBtnStatus() {
    	// Despite the names, each flag is true when its field holds non-blank text; "  " trims to
    	// "" and counts as empty, so a field of only spaces keeps save disabled.
    	boolean isOldPwdTextEmpty = (mOldPwdEditText
				.getEditableText().toString().trim().equals("")) ? false : true;
		boolean isNewPwdTextEmpty = (mNewPwdEditText
				.getEditableText().toString().trim().equals("")) ? false : true;
		mSaveBtn.setEnable(isOldPwdTextEmpty && isNewPwdTextEmpty);
	}
    
    private boolean checkPwd(){
    	boolean allow=true;
    	String oldPwd = mOldPwdEditText.getEditableText().toString();
    	String newPwd1 = mNewPwdEditText.getEditableText().toString();
    	// Only the new password is checked: any space in it, as in "ab cd", shows an alert and
    	// returns false, so no request is sent.
    	if(newPwd1.contains(" ")){
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.yogiyo));
            builder.setMessage(getString(R.string.invalid_pwd_prompt_2));
            builder.setPositiveButton(getString(R.string.btn_ok), null);
            builder.create().show();
            allow=false;
    	}
    	return allow;
    }
    
    @Override
    public void btnClick(View v) {
    	super.btnClick(v);
    	switch (v.getId()) {
    	case R.id.img_eye_container:
    		isOldPwdVisible=!isOldPwdVisible;
    		mOldPwdIcon.setSelected(isOldPwdVisible);
    		// Switches between visible and masked password input, and the next line moves the
    		// caret back to the end of the text.
    		mOldPwdEditText.setInputType((isOldPwdVisible)? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    		mOldPwdEditText.setSelection(mOldPwdEditText.getEditableText().toString().length());
    		break;
    	case R.id.img_eye_container1:
    		isNewPwdVisible=!isNewPwdVisible;
    		mNewPwdIcon.setSelected(isNewPwdVisible);
    		mNewPwdEditText.setInputType((isNewPwdVisible)? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    		mNewPwdEditText.setSelection(mNewPwdEditText.getEditableText().toString().length());
    		break;
    	case R.id.save:
    		// checkPwd runs only when the network is available; the progress shown here is
    		// dismissed later in handleMessage.
    		if(CommonUtil.isNetworkAvailable(this) && checkPwd()){
    			showProgress(this, R.string.progress_change_pwd, false);
    			new ChangePwdThread().start();
    		}
    		break;
    	case R.id.delete_all:
    		// Only the old password field is cleared, and its watcher then disables save.
    		mOldPwdEditText.setText("");
    		break;
    	case R.id.forgot_pwd:
			Intent intent=new Intent(this,CommonEditActivity.class);
			// type 0 is passed to CommonEditActivity, which is opened for a result with request
			// code 0.
			intent.putExtra("type", 0);
			startActivityForResult(intent,0);
			break;
		}
    }
    
	class ChangePwdThread extends Thread{

		@Override
		public void run() {
			try {
				String oldPwd = mOldPwdEditText.getEditableText().toString();
				String newPwd = mNewPwdEditText.getEditableText().toString();
				// The new password is passed as both the second and the third argument.
				DHChinaApp.getInstance().request.changePassword(oldPwd, newPwd, newPwd);
				Message msg = mHandler.obtainMessage();
				// 11111 is the success code that handleMessage checks for, while failures use the
				// ApiException's code as what.
				msg.what = 11111;
				mHandler.sendMessage(msg);
			} catch (ApiException e) {
				Logger.e("ResetPasswordThread error : "+e.getMessage());
				
				if (mHandler != null) {
					Message msg=mHandler.obtainMessage();
					msg.obj=e.getMessage();
					msg.what=e.getCode();
					mHandler.sendMessage(msg);
				}
			}
		}
		
	}
	
	static class MyHandler extends Handler {

		ChangePwdActivity mActivity;

		MyHandler(ChangePwdActivity activity) {
			mActivity = activity;
		}

		/**
		 * The handler is created in onCreate, so it runs on the main thread and the activity can
		 * update its views here.
		 */
		public void handleMessage(Message msg) {
			if (mActivity != null) {
				mActivity.handleMessage(msg);
			}
		}
	}
	
	private void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 11111:
				dismissProgress();
				CommonUtil.showToast(this, R.string.save_success, Toast.LENGTH_SHORT);
				finish();
				break;
			// Any code other than 11111 is treated as an error; obj carries the exception message,
			// and a null obj falls back to the generic unknown-error text.
			default:
				dismissProgress();
				String errroMessage=(String) msg.obj;
				if (errroMessage != null) {
					new AlertDialog.Builder(this)
							.setTitle(getString(R.string.yogiyo))
							.setMessage(errroMessage)
							.setPositiveButton(getString(R.string.btn_ok), null)
							.create().show();
				} else {
					new AlertDialog.Builder(this)
							.setTitle(getString(R.string.yogiyo))
							.setMessage(getString(R.string.unknow_error))
							.setPositiveButton(getString(R.string.btn_ok), null)
							.create().show();
				}
				break;
			}
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every finish, including the one after a successful save, plays the close animation.
		overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim);
	}
}
