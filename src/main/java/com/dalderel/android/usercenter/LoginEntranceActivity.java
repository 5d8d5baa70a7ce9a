/*
 * Screen that takes a phone number and an image captcha, then asks the server to send a one-time
 * password by SMS. Captcha images are fetched by a background DownloadImageTask on every resume
 * and every refresh tap, with a spinning icon until the result arrives; isLoadingCaptcha keeps a
 * second fetch from starting while one runs. SendSMSRequestThread reports back through MyHandler,
 * which opens VerifySMSActivity on code 11112 or shows an error and reloads the captcha on any
 * other code. A login finished on a child screen is passed up to this screen's caller.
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
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalderel.android.DHCUtil;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.customview.BorderButton;
import com.dalderel.android.network.thread.SendSMSRequestThread;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;

public class LoginEntranceActivity extends TitleBaseActivity {
	
	private View mDeleteAllStr;
	private EditText mPhoneNum;
	private BorderButton mBtn;
	private ImageView mCaptchaImg;
	private EditText mCaptchaEdt;
	private View refreshImg;
	private View mCaptchaContainer;
	private View mLoadingFailed;
	RotateAnimation anim;
	private MyHandler mHandler;
	/**
	 * Set in the DownloadImageTask constructor and cleared in its onPostExecute; while it is true,
	 * refreshCaptcha does nothing.
	 */
	private boolean isLoadingCaptcha = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_entrance_main);
		mHandler = new MyHandler(this);
		initView();
	}
	
	public void  initActionBarView()
    {
    	super.initTitleView();
    	setActionBarTitle(getResources().getString(R.string.login));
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
	public void onResume() {
		super.onResume();
		// Each return to the screen clears the typed answer and loads a new image, so old text is
		// never paired with a newer image.
		if (mCaptchaEdt != null) {
			mCaptchaEdt.setText("");
		}
		refreshCaptcha();
	}

	private void initView() {
		initActionBarView();
		mPhoneNum = (EditText) findViewById(R.id.telephone);
		mDeleteAllStr = findViewById(R.id.delete_all);
		mPhoneNum.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// Whitespace-only input counts as empty, so the clear icon stays hidden for "  ";
				// INVISIBLE rather than GONE keeps its space in the layout.
				boolean b = !LoginEntranceActivity.this.mPhoneNum.getEditableText().toString().trim().equals("");
				mDeleteAllStr.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
				
				updateBtnStatus();
			}
		});
		
		mBtn = (BorderButton) findViewById(R.id.get_dynamic_pwd);
		mBtn.setEnable(false);
		
		mCaptchaImg = (ImageView) findViewById(R.id.captcha_img);
		mCaptchaEdt = (EditText) findViewById(R.id.captcha_edt);
		mCaptchaEdt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				updateBtnStatus();
			}
		});
		mLoadingFailed = findViewById(R.id.loading_failed);
		refreshImg = findViewById(R.id.refresh);
		mCaptchaContainer = findViewById(R.id.captcha_container);
		// The captcha area stays hidden until the first DownloadImageTask finishes, whether or not
		// it got an image.
		mCaptchaContainer.setVisibility(View.GONE);
	}
	
	private void updateBtnStatus() {
		// Both trimmed values must be non-empty: a non-blank phone with a captcha of only spaces
		// gives b1 false, so the button stays disabled. The phone format is not checked here;
		// checkPhoneNum does that on click.
		boolean b1 = !mCaptchaEdt.getEditableText().toString().trim().equals("");
		boolean b2 = !mPhoneNum.getEditableText().toString().trim().equals("");
		
		mBtn.setEnable(b1 && b2);	
	}

	private void refreshCaptcha() {
		// Skips when the views are not set up yet or a fetch is already running; a refresh tap
		// during a fetch still clears the answer in btnClick but loads nothing new.
		if (mCaptchaImg != null && !isLoadingCaptcha) {
			startRefreshAnim();
			// From API 11, AsyncTask.execute runs tasks one at a time on a serial executor, so the
			// thread pool is named explicitly to avoid queuing behind other tasks; older versions
			// use plain execute.
			if (Build.VERSION.SDK_INT >= 11) {
				new DownloadImageTask(mCaptchaImg).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new DownloadImageTask(mCaptchaImg).execute();
			}
					
		}
	}

	private void startRefreshAnim() {		
		// The pivot is 15dp from the view's top-left on each axis, converted to pixels; the icon
		// turns once every 2000 ms and repeats until onPostExecute clears the animation.
		anim = new RotateAnimation(0.f, 360.f, CommonUtil.dip2px(this, 30) / 2, CommonUtil.dip2px(this, 30) / 2);
		anim.setDuration(2000);
		anim.setInterpolator(new LinearInterpolator());
		anim.setRepeatCount(Animation.INFINITE);
		refreshImg.startAnimation(anim);
	}

	@Override
	public void btnClick(View v) {
		super.btnClick(v);
		switch (v.getId()) {
		// Request code 1 pairs with result 1111 in onActivityResult, which treats that as a
		// finished login.
		case R.id.select_other_way_singin:
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("login_type", 0);
			startActivityForResult(intent, 1);
			DHCUtil.trackEvent("click/select_other_way_login", "click select_other_way_login", "");
			break;
		// Registration opens the same LoginActivity on tab 1 with request code 2, which
		// onActivityResult does not act on.
		case R.id.registe:
			Intent it = new Intent(this, LoginActivity.class);
			it.putExtra("tab", 1);
			startActivityForResult(it, 2);
			overridePendingTransition(R.anim.activity_fade_in, R.anim.hold);
			break;
		// Tapping the captcha area or the refresh icon both clear the answer and request a new
		// image.
		case R.id.captcha_container:
		case R.id.refresh:
			mCaptchaEdt.setText("");
			refreshCaptcha();
			break;
		case R.id.delete_all:
			mPhoneNum.setText("");
			break;
		case R.id.get_dynamic_pwd:
			// The send request starts only after the number passes checkPhoneNum and the user
			// confirms the dialog that shows it.
			if (checkPhoneNum()) {
				final String phone = mPhoneNum.getEditableText().toString().trim();
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.yogiyo));
				builder.setMessage(getString(R.string.send_verify_sms, phone));
				builder.setPositiveButton(getString(R.string.btn_good), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showProgress(LoginEntranceActivity.this, R.string.send_sms, true);
						// The captcha is read when the user confirms, not when the dialog opened,
						// and is sent with the phone and the literal "password" to the request
						// thread.
						String captcha = mCaptchaEdt.getEditableText().toString().trim();
						new SendSMSRequestThread(mHandler, phone, "password", captcha).start();
					}
				});
				builder.setNegativeButton(getString(R.string.btn_cancel), null);
				AlertDialog dialog = builder.create();
				dialog.show();
				DHCUtil.trackEvent("click/get_dynamic_pwd", "click get dynamic password", "");
			}
			break;
		}
	}
	
	/**
	 * On a number CommonUtil rejects, shows an alert whose button does nothing else and returns
	 * false, so the caller stops there.
	 */
	private boolean checkPhoneNum() {
		if (!CommonUtil.isValidePhoneNumber(mPhoneNum.getEditableText().toString().trim())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.yogiyo));
			builder.setMessage(getString(R.string.invalide_phone_num));
			builder.setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
			return false;
		}
		return true;
	}
	
	@Override
	public void finish() {
		super.finish();
		// The keyboard is hidden on every finish, including the home item and a forwarded login.
		CommonUtil.hideSoftInputWindow(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A login through VerifySMSActivity (request 0, result 1114) or LoginActivity (request 1,
		// result 1111) is passed to this screen's caller as 1114, and this screen closes.
		if (requestCode == 0 && resultCode == 1114 || requestCode == 1 && resultCode == 1111) {
			setResult(1114);
			finish();		
		}
	}
	
	/**
	 * Static handler holding the activity only through its field; each message is passed to the
	 * activity's handleMessage on the thread that created the handler.
	 */
	static class MyHandler extends Handler {
		LoginEntranceActivity mActivity;
		
		MyHandler(LoginEntranceActivity activity) {
			mActivity = activity;
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (mActivity != null) {
				mActivity.handleMessage(msg);
			}
		};
	};
	
	private void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			// 11112 means the SMS request succeeded; request code 0 makes a 1114 result from
			// VerifySMSActivity close this screen as well.
			case 11112:
				dismissProgress();
				String phone = mPhoneNum.getEditableText().toString().trim();
				String captcha = mCaptchaEdt.getEditableText().toString();
				Intent intent = new Intent(LoginEntranceActivity.this, VerifySMSActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("user_name", phone);
				intent.putExtra("captcha", captcha);
				startActivityForResult(intent, 0);
				break;
			// Any other code is a failure: the captcha is cleared and reloaded, and msg.obj is
			// shown as text, or the unknown-error string when it is null.
			default:
				if (mCaptchaEdt != null) {
					mCaptchaEdt.setText("");
				}
				refreshCaptcha();
				dismissProgress();
				String msgTxt = (String) msg.obj;
				String msgShow = msgTxt == null ? getString(R.string.unknow_error) : msgTxt;
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.yogiyo)).setMessage(msgShow).setPositiveButton(getString(R.string.btn_ok), null).create();
				dialog.show();
				break;
			}
		} catch (Exception e) {
			Logger.e(e.getMessage());
		}
	}
	
	/**
	 * Inner class so onPostExecute can check isFinishing and update this activity's views.
	 */
	private class DownloadImageTask extends AsyncTask<Void, Void, Bitmap> {
	    ImageView bmImage;

	    public DownloadImageTask(ImageView bmImage) {
	        this.bmImage = bmImage;
	        // Set in the constructor on the UI thread before execute, so a second refreshCaptcha
	        // call right after already sees it.
	        isLoadingCaptcha = true;
	    }

	    protected Bitmap doInBackground(Void... voids) {
	        Bitmap mIcon11 = null;
	        try {
	        	mIcon11 = DHChinaApp.getInstance().request.getCaptcha();
	        } catch (Exception e) {
	            // Any failure from getCaptcha leaves the result null, which onPostExecute turns
	            // into the loading-failed view.
	            Log.e("Error", e==null?"":e.getMessage());
	        }
	        return mIcon11;
	    }

	    protected void onPostExecute(Bitmap result) {
	    	// When the activity is finishing, no view or flag is touched.
	    	if (!isFinishing()) {
	    		isLoadingCaptcha = false;
	    		bmImage.setImageBitmap(result);
		    	mCaptchaContainer.setVisibility(View.VISIBLE);
		    	// A null result leaves the image empty and shows the failed view; the container is
		    	// shown either way.
		    	mLoadingFailed.setVisibility(result == null ? View.VISIBLE : View.GONE);
		    	refreshImg.clearAnimation();
	    	}
	    }
	}
}
