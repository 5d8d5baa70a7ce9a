/*
 * Lets the user report a restaurant by choosing a report type, entering a phone number and
 * answering an image captcha, then submitting from the title bar's right button. Every resume
 * clears the captcha answer and starts a CaptchaLoadTask. Its constructor sets captchaLoading, so
 * further loads are refused until showCaptcha clears the flag. Submitting runs ReportThread off
 * the main thread, which posts either what 11111 or the ApiException code and message to
 * ReportHandler. handleResult then runs on the main thread and either closes the screen or shows
 * the error and fetches a new captcha.
 */
package com.dalderel.android.home;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.customview.AlertDialogView;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;
import com.umeng.analytics.MobclickAgent;

public class RestaurantReportActivity extends TitleBaseActivity {
	private ImageView captchaImage;
	private ImageView refreshButton;
	private TextView loadFailedView;
	TextView reportTypeText;
	TextView ctxNumText;
	private ProgressDialog progressDialog;
	private ReportHandler reportHandler;
	RotateAnimation rotateAnimation;
	EditText contactCtxEdit;
	private EditText phoneEdit;
	private EditText verifyEdit;
	private View captchaContainer;
	private View reportTypeLayout;

	View diliverView;
	View ctxNumView;

	/**
	 * -1 means no type has been chosen, and btnClick refuses to submit while it stays -1. Type 3
	 * is the only one that requires the free-text content and the only one whose content
	 * ReportThread sends.
	 */
	int reportType = -1;
	CharSequence typeLabel = "";
	/**
	 * Set by the CaptchaLoadTask constructor and cleared in showCaptcha; loadCaptcha returns early
	 * while it is true, so only one captcha download runs at a time.
	 */
	private boolean captchaLoading = false;
	String restaurantName = "";
	private TextWatcher contactWatcher = new ContactWatcher(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report);
		this.restaurantName = getIntent().getStringExtra("restaurant_name");
		initTitleBar();
		initViews();
	}

	public void onResume() {
		super.onResume();
		if (verifyEdit != null)
			verifyEdit.setText("");
		// This also runs right after onCreate, so the first captcha is loaded here; the old answer
		// is cleared because it belonged to the previous image.
		loadCaptcha();
	}

	public void initTitleBar() {
		super.initTitleView();
		this.setActionBarTitle(getResources().getString(R.string.restaurant_report));
		View rightView = findViewById(R.id.right_layout);
		rightView.setVisibility(View.VISIBLE);
		TextView rightTexView = (TextView) findViewById(R.id.right_txt);
		rightTexView.setText(getString(R.string.submit_sms));
		rightTexView.setVisibility(View.VISIBLE);
	}

	public void initViews() {
		progressDialog = new ProgressDialog(this);
		reportHandler = new ReportHandler(this);
		contactCtxEdit = (EditText) findViewById(R.id.et_report_contact_ctx);
		contactCtxEdit.setVisibility(View.GONE);
		phoneEdit = (EditText) findViewById(R.id.et_report_contact_phone);
		verifyEdit = (EditText) findViewById(R.id.et_report_contact_verify);
		captchaContainer = findViewById(R.id.reportcaptcha_container);
		reportTypeLayout = findViewById(R.id.ll_reporttype_choose);
		ctxNumView = findViewById(R.id.report_ctx_num);
		ctxNumView.setVisibility(View.GONE);
		diliverView = findViewById(R.id.report_diliver);
		diliverView.setVisibility(View.GONE);
		captchaImage = (ImageView) findViewById(R.id.report_captcha_img);
		refreshButton = (ImageView) findViewById(R.id.report_refresh);
		loadFailedView = (TextView) findViewById(R.id.report_loading_failed);
		reportTypeText = (TextView) findViewById(R.id.report_type_txt);
		ctxNumText = (TextView) findViewById(R.id.report_ctx_num_tv);
		contactCtxEdit.addTextChangedListener(contactWatcher);
	}

	private void loadCaptcha() {
		// Returns before the views are bound or while a download is in flight, so repeated taps on
		// the refresh button start no parallel tasks.
		if (captchaImage == null || captchaLoading) {
			return;
		}
		startRefreshAnimation();
		// From Honeycomb on, execute() runs AsyncTasks one at a time on a shared serial executor;
		// the thread pool lets the captcha download run alongside other tasks.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			new CaptchaLoadTask(captchaImage).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			new CaptchaLoadTask(captchaImage).execute(new Void[0]);
		}
	}

	@Override
	public void btnClick(View v) {
		super.btnClick(v);
		switch (v.getId()) {
		case R.id.right_layout:
			// Checks run in this order: type chosen, content for type 3, phone, captcha, network.
			// Only the first failing check shows its toast.
			if (this.reportType == -1) {
				CommonUtil.showToast(this, R.string.invalide_report,
						Toast.LENGTH_SHORT);
			} else if (reportType == 3
					&& contactCtxEdit.getText().toString().equals("")) {
				CommonUtil.showToast(this, R.string.invalide_report_ctx,
						Toast.LENGTH_SHORT);
			} else {
				if (validateInputs()) {
					if (verifyEdit.getText().toString().trim().isEmpty()) {
						CommonUtil.showToast(this, R.string.invalide_captcha,
								Toast.LENGTH_SHORT);
					} else if (CommonUtil.isNetworkAvailable(this)) {
						progressDialog
								.setMessage(getString(R.string.progress_report));
						progressDialog.setIndeterminate(true);
						// A non-cancelable dialog keeps the user from submitting again while
						// ReportThread runs; handleResult dismisses it on every outcome.
						progressDialog.setCancelable(false);
						progressDialog.show();
						CommonUtil.hideSoftInputWindow(this);
						new ReportThread().start();
						MobclickAgent.onEvent(this, "restaurant_report");
					}
				}
			}
			break;
		case R.id.ll_reporttype_choose:

			CharSequence[] items = {
					getString(R.string.report_adress_inconsistent),
					getString(R.string.report_businesslicence_inconsistent),
					getString(R.string.report_permit_inconsistent),
					getString(R.string.refund_reason_4) };
			new AlertDialog.Builder(this)
					.setItems(items, new ReportTypeListener(this, items))
					.create().show();
			break;
		case R.id.reportcaptcha_container:
		// The container and the refresh icon both reload the captcha, and loadCaptcha's guard
		// drops taps made during a load.
		case R.id.report_refresh:
			loadCaptcha();
			break;
		default:
			break;
		}
	}

	/**
	 * An empty number and a badly formed number get different toasts; either one returns false and
	 * stops the submission.
	 */
	private boolean validateInputs() {
		boolean validated = true;
		String phoneNum = phoneEdit.getEditableText().toString().trim();
		if (phoneNum.isEmpty()) {
			validated = false;
			CommonUtil.showToast(this, R.string.input_phone_num,
					Toast.LENGTH_SHORT);
		} else if (!CommonUtil.isValidePhoneNumber(phoneNum)) {
			validated = false;
			CommonUtil.showToast(this, R.string.invalide_phone_num,
					Toast.LENGTH_SHORT);
		}
		return validated;
	}

	private void startRefreshAnimation() {
		// Pivot is half of 30dp, converted to pixels, on both axes. One turn takes 2000 ms and
		// repeats until showCaptcha calls clearAnimation.
		rotateAnimation = new RotateAnimation(0, 360, CommonUtil.dip2px(this, 30)
				/ 2, CommonUtil.dip2px(this, 30) / 2);
		rotateAnimation.setDuration(2000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		refreshButton.startAnimation(rotateAnimation);
	}

	/**
	 * Created in initViews on the main thread, so messages sent from ReportThread are handled on
	 * the main thread.
	 */
	static class ReportHandler extends Handler {
		RestaurantReportActivity activity;

		ReportHandler(RestaurantReportActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (activity != null)
				activity.handleResult(msg);
		}
	}

	private void handleResult(Message msg) {
		try {
			switch (msg.what) {
			// 11111 is the success code that ReportThread posts; every other what value is an
			// ApiException code.
			case 11111:
				progressDialog.dismiss();
				CommonUtil.showToast(this, R.string.restaurant_report_success,
						Toast.LENGTH_SHORT);
				finish();
				break;
			default:
				if (progressDialog != null)
					progressDialog.dismiss();
				// Holds the ApiException message, which can be null, so a generic error string
				// takes its place.
				String errMsg = (String) msg.obj;
				if (errMsg == null)
					errMsg = this.getString(R.string.unknow_error);
				AlertDialogView alert = new AlertDialogView(this);
				alert.setDismissible(false);
				alert.showMessage(getString(R.string.yogiyo), errMsg,
						this.getString(R.string.btn_ok));
				// After a failed report a fresh captcha is fetched and the old answer is cleared,
				// so the next attempt uses a new image.
				loadCaptcha();
				verifyEdit.setText("");
			}
		} catch (Exception e) {
			// Any exception thrown while updating the screen is only logged.
			Logger.e(e.getMessage());
		}
	}

	/**
	 * Reads the EditText contents on this worker thread. The category sent is the label shown in
	 * reportTypeText, not the numeric reportType.
	 */
	class ReportThread extends Thread {
		@Override
		public void run() {
			try {
				String captcha = verifyEdit.getText().toString().trim();
				String contact = phoneEdit.getText().toString().trim();
				String category = reportTypeText.getText().toString();
				String reportContent = "";
				// Content is sent only for type 3; for every other type it goes as an empty
				// string.
				if (reportType == 3) {
					reportContent = contactCtxEdit.getText().toString().trim();
				}
				DHChinaApp
						.getInstance()
						.request
						.reportRestaurant(captcha, contact, category,
								reportContent, restaurantName);
				Message msg = reportHandler.obtainMessage();
				msg.what = 11111;
				reportHandler.sendMessage(msg);
			} catch (ApiException e) {
				Logger.e("ReportThread error : " + e.getMessage());
				Message msg = reportHandler.obtainMessage();
				// The server's error code becomes what, so handleResult takes its default branch
				// for it.
				msg.what = e.getCode();
				msg.obj = e.getMessage();
				reportHandler.sendMessage(msg);
			}
		}
	}

	private class CaptchaLoadTask extends AsyncTask<Void, Void, Bitmap> {
		ImageView image;

		public CaptchaLoadTask(ImageView image) {
			this.image = image;
			// Set in the constructor on the main thread, before the task starts, so loadCaptcha's
			// check sees it at once.
			captchaLoading = true;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return fetchCaptcha(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showCaptcha(result);
		}

		protected Bitmap fetchCaptcha(Void... params) {
			Bitmap imageBitmap = null;
			// Any exception yields null, which showCaptcha displays as the load-failed text.
			try {
				imageBitmap = DHChinaApp.getInstance().request
						.getCaptcha();
			} catch (Exception e) {
			}
			return imageBitmap;
		}

		protected void showCaptcha(Bitmap bitmap) {
			// When the screen is closing, nothing is touched, and captchaLoading stays true.
			if (isFinishing()) {
				return;
			}
			captchaLoading = false;
			// A null bitmap clears the image and makes the load-failed text visible.
			image.setImageBitmap(bitmap);
			captchaContainer.setVisibility(View.VISIBLE);
			loadFailedView.setVisibility(bitmap != null ? View.GONE
					: View.VISIBLE);
			refreshButton.clearAnimation();
		}
	}
}
