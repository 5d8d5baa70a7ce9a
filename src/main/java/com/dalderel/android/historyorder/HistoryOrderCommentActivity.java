/*
 * Collects a review for one past order: an overall 1–5 star rating, three 1–5 sub-ratings on seek
 * bars, a delivery time and an optional comment. Touching the stars sets mTotalEvaluate and
 * repaints them. When the touch ends, a SHOW_SEEKBAR_GROUP message inserts the seek bar group once
 * and enables the submit button. Each seek bar maps its progress to a score, and on release a
 * background thread slides the thumb to that score's fixed position. Submitting validates the
 * input, then starts SubmitReviewThread, whose replies come back through MyHandler to
 * handleMessage; code 11111 means success and any other code shows an error dialog.
 */
package com.dalderel.android.historyorder;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.customview.BorderButton;
import com.dalderel.android.network.data.ReviewSubmitInfo;
import com.dalderel.android.network.thread.SubmitReviewThread;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Logger;
import com.umeng.analytics.MobclickAgent;

/**
 * Serves as the seek bar change listener for all three bars and as the touch listener for the five
 * stars.
 */
public class HistoryOrderCommentActivity extends TitleBaseActivity implements OnSeekBarChangeListener,OnTouchListener{

	/**
	 * Receives SHOW_SEEKBAR_GROUP from onTouch and the submit results from SubmitReviewThread.
	 */
	private MyHandler mHandler;
	/**
	 * Taken from the "order_id" extra; it is sent with the review and used to mark the order
	 * reviewed in the database.
	 */
	private String mOrderId;

	// header
	private TextView mRestaurantNameTxt;
	private View mStar1;
	private View mStar2;
	private View mStar3;
	private View mStar4;
	private View mStar5;
	private TextView mStarPrompt;
	private LinearLayout mContainer;
	// seek bar group
	private View mLableFlavor;
	private View mLableService;
	private View mLableSpeed;
	/**
	 * Inflated with no parent and attached to mContainer only on the first SHOW_SEEKBAR_GROUP.
	 */
	private View mSeekBarContainer;
	private SeekBar mSeekBarFlavor;
	private SeekBar mSeekBarService;
	private SeekBar mSeekBarSpeed;
	private TextView mLableFlavorImg;
	private TextView mLableServiceImg;
	private TextView mLableSpeedImg;

	// submit
	private EditText mEvaluateContentEditText;
	private EditText mDeliveryTimeEditText;
	private BorderButton mSubmitBtn;

	/**
	 * The only message code sent from this class; handleMessage also treats 11111 as success and
	 * any other code as an error.
	 */
	private static final int SHOW_SEEKBAR_GROUP = 0;
	
	/**
	 * 0 means no stars chosen yet, and submit refuses it; a star touch sets it to a value from 1
	 * to 5.
	 */
	private int mTotalEvaluate = 0;
	/**
	 * Keeps the seek bar group from being added to mContainer a second time.
	 */
	private boolean mSeeBarGroupAvaiable = false;

	/**
	 * Sub-scores stay 0 until their bar first changes and are then 1 to 5; an untouched bar is
	 * submitted as "0".
	 */
	private int mFlavorEvaluate = 0;
	private int mServiceEvalute = 0;
	private int mSpeedEvalute = 0;
	/**
	 * One instance is shared by the three bars and their label images, and it switches on the view
	 * id.
	 */
	SeekBarOnTouchListener mSeekBarOnTouchListener = new SeekBarOnTouchListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_order_comment_main);
		mOrderId = getIntent().getStringExtra("order_id");
		mHandler = new MyHandler(this);
		initVeiw();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The item id is a string resource id, which onMenuItemSelected matches to call submit.
		menu.add(0, R.string.submit, 0, R.string.submit_sms).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	private void initVeiw() {
		initActionBarView();
		mContainer = (LinearLayout)findViewById(R.id.container);
		mRestaurantNameTxt = (TextView) findViewById(R.id.restaurant_name);
		mRestaurantNameTxt.setText(getString(R.string.restaurant_name_arg,
				getIntent().getStringExtra("restaurant_name")));
		mSeekBarContainer = LayoutInflater.from(this).inflate(R.layout.history_order_comment_seekbar_group, null, false);
		mStarPrompt = (TextView)findViewById(R.id.evaluate_prompt);
		
		mSeekBarFlavor = (SeekBar)mSeekBarContainer.findViewById(R.id.seekbar_flavor);
		mSeekBarFlavor.setOnSeekBarChangeListener(this);
		mSeekBarFlavor.setOnTouchListener(mSeekBarOnTouchListener);
		mSeekBarService = (SeekBar)mSeekBarContainer.findViewById(R.id.seekbar_service);
		mSeekBarService.setOnSeekBarChangeListener(this);
		mSeekBarService.setOnTouchListener(mSeekBarOnTouchListener);
		mSeekBarSpeed = (SeekBar)mSeekBarContainer.findViewById(R.id.seekbar_speed);
		mSeekBarSpeed.setOnSeekBarChangeListener(this);
		mSeekBarSpeed.setOnTouchListener(mSeekBarOnTouchListener);
		
		
		mLableFlavor = mSeekBarContainer.findViewById(R.id.label_flavor);
		mLableService = mSeekBarContainer.findViewById(R.id.label_service);
		mLableSpeed = mSeekBarContainer.findViewById(R.id.label_speed);
		
		
		mLableFlavorImg = (TextView)mSeekBarContainer.findViewById(R.id.label_flavor_img);
		mLableFlavorImg.setOnTouchListener(mSeekBarOnTouchListener);
		mLableServiceImg = (TextView)mSeekBarContainer.findViewById(R.id.label_service_img);
		mLableServiceImg.setOnTouchListener(mSeekBarOnTouchListener);
		mLableSpeedImg = (TextView)mSeekBarContainer.findViewById(R.id.label_speed_img);
		mLableSpeedImg.setOnTouchListener(mSeekBarOnTouchListener);
		
		mStar1 = findViewById(R.id.start_1);
		mStar1.setOnTouchListener(this);
		mStar2 = findViewById(R.id.start_2);
		mStar2.setOnTouchListener(this);
		mStar3 = findViewById(R.id.start_3);
		mStar3.setOnTouchListener(this);
		mStar4 = findViewById(R.id.start_4);
		mStar4.setOnTouchListener(this);
		mStar5 = findViewById(R.id.start_5);
		mStar5.setOnTouchListener(this);
		
		
		mEvaluateContentEditText = (EditText)findViewById(R.id.comment);

		mDeliveryTimeEditText = (EditText) findViewById(R.id.delivery_cost);
		// Any text that starts with '0' is cleared entirely, so "05" becomes empty rather than
		// "5". The setText call fires this watcher again with empty text, which takes the
		// length-less-than-1 branch and stops.
		mDeliveryTimeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			@Override
			public void afterTextChanged(Editable s) {
				// a delivery time may not start with 0
				String result = s.toString();
				if (result.length() < 1) {
				} else if (result.substring(0, 1).equals("0")) {
					mDeliveryTimeEditText.setText("");
				} 
			}
		});
		mDeliveryTimeEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					MobclickAgent.onEvent(
							HistoryOrderCommentActivity.this, "Fill in delivery time");
				}
			}
		});
		mSubmitBtn = (BorderButton) findViewById(R.id.submit_evaluate);
		// Stays disabled until handleMessage reveals the seek bar group.
		mSubmitBtn.setEnable(false);
	}

	/**
	 * The right_layout text acts as a second submit button; btnClick routes it to submit.
	 */
	public void initActionBarView() {
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.fill_comment_title));
		findViewById(R.id.right_layout).setVisibility(View.VISIBLE);
		TextView txt = (TextView) findViewById(R.id.right_txt);
		txt.setVisibility(View.VISIBLE);
		txt.setText(R.string.submit_sms);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case R.string.submit:
			submit();
			break;
		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}
	
	/**
	 * Stars 1 through mTotalEvaluate get the selected drawable and the others the unselected one.
	 * With 0 all stars go blank and the prompt is left as it was. The prompt indexes
	 * order_comment_prompt at mTotalEvaluate-1, so that array needs at least five entries.
	 */
	private void showStar(){
		mStar1.setBackgroundResource(mTotalEvaluate >= 1 ? getSelectedStarRes() : R.drawable.star_unselect);
		mStar2.setBackgroundResource(mTotalEvaluate >= 2 ? getSelectedStarRes() : R.drawable.star_unselect);
		mStar3.setBackgroundResource(mTotalEvaluate >= 3 ? getSelectedStarRes() : R.drawable.star_unselect);
		mStar4.setBackgroundResource(mTotalEvaluate >= 4 ? getSelectedStarRes() : R.drawable.star_unselect);
		mStar5.setBackgroundResource(mTotalEvaluate >= 5 ? getSelectedStarRes() : R.drawable.star_unselect);
		if (mTotalEvaluate <= 0) {
			return;
		}
		mStarPrompt.setText(getResources().getStringArray(R.array.order_comment_prompt)[mTotalEvaluate-1]);
		mStarPrompt.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Ratings of 4 and 5 use star_select, and 1 to 3 use star_select_yellow; for example a rating
	 * of 3 paints three yellow stars.
	 */
	private int getSelectedStarRes(){
		return mTotalEvaluate > 3 ? R.drawable.star_select : R.drawable.star_select_yellow;
	}

	@Override
	public void btnClick(View v) {
		super.btnClick(v);
		switch (v.getId()) {
		case R.id.right_layout:
			submit();
			break;
		case R.id.submit_evaluate:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order: star rating, then a non-empty delivery time, then network availability.
	 * If the network check returns false, nothing more happens here.
	 */
	private void submit() {
		CommonUtil.hideSoftInputWindow(this);
		if (mTotalEvaluate <= 0) {
			CommonUtil.showToast(this,R.string.comment_first,Toast.LENGTH_SHORT);
		} else {
			String time = mDeliveryTimeEditText.getText().toString();
			if (TextUtils.isEmpty(time)) {
				CommonUtil.showToast(this,R.string.delivery_time_empty,Toast.LENGTH_SHORT);
			} else if (CommonUtil.isNetworkAvailable(this)) {
				MobclickAgent.onEvent(this, "Submit review");
				submitReview();
			}
		}
	}

	@SuppressWarnings("static-access")
	public void submitReview() {
		String comment = mEvaluateContentEditText.getEditableText().toString().trim();
		String time = mDeliveryTimeEditText.getEditableText().toString()
				.trim();

		// Each int is turned into a string by concatenation, so a rating of 4 is sent as "4".
		ReviewSubmitInfo reviewInfo = new ReviewSubmitInfo(mOrderId, ""
				+ mTotalEvaluate, "" + mFlavorEvaluate, "" + mServiceEvalute,
				"" + mSpeedEvalute, comment.trim(), time.trim());

		showProgress(this,
				R.string.submit_review, false);

		// The thread reports through mHandler. On success it sends what 11111 with a String in
		// obj; any other what is shown as an error.
		SubmitReviewThread update = new SubmitReviewThread(mHandler,
				reviewInfo);
		update.start();
	}

	/**
	 * The thresholds are the midpoints between the snap positions 0, 25, 50, 75 and 100. For
	 * example, 12 maps to 1, 13 to 2, 40 to 3 and 88 to 5.
	 */
	private int getSelectIndex(int progress) {
		return (progress > 87 ? 5 : progress > 62 ? 4 : progress > 37 ? 3 : progress > 12 ? 2 : 1);
	}

	/**
	 * Index 4 and any value outside 1 to 5 fall through to comment_4.
	 */
	private int getMoodResId(int index) {
		int resId = R.string.comment_4;
		switch (index) {
		case 5:
			resId = R.string.comment_5;
			break;
		case 3:
			resId = R.string.comment_3;
			break;
		case 2:
			resId = R.string.comment_2;
			break;
		case 1:
			resId = R.string.comment_1;
			break;
		default:
			break;
		}
		return resId;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Slides the label so it follows the thumb across the track, which is the bar width minus
		// 20dp. For example, a 540px bar at density 2 with progress 50 gives (540-40)*50/100 =
		// 250px. The multiply comes before the integer divide.
		int padding = (seekBar.getWidth()-CommonUtil.dip2px(this, 20))*progress/100;
		if(seekBar.getId() == mSeekBarFlavor.getId()){
			mFlavorEvaluate = getSelectIndex(progress);
			mLableFlavorImg.setText(getMoodResId(mFlavorEvaluate));
			mLableFlavor.setPadding(padding, 0, 0, 0);
			mSeekBarFlavor.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));
		}else if(seekBar.getId() == mSeekBarService.getId()){
			mServiceEvalute = getSelectIndex(progress);
			mLableServiceImg.setText(getMoodResId(mServiceEvalute));
			mLableService.setPadding(padding, 0, 0, 0);
			mSeekBarService.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));
		}else if(seekBar.getId() == mSeekBarSpeed.getId()){
			mSpeedEvalute = getSelectIndex(progress);
			mLableSpeedImg.setText(getMoodResId(mSpeedEvalute));
			mLableSpeed.setPadding(padding, 0, 0, 0);
			mSeekBarSpeed.setThumb(getResources().getDrawable(R.drawable.seekbar_thumb));
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Snaps the released thumb to the fixed position of its current score.
		setProgressSmooth(seekBar);
	}

	// moves the thumb step by step to the nearest rating position
	private void setProgressSmooth(final SeekBar seekBar) {
		final int index = getSelectIndex(seekBar.getProgress());
		final boolean front = seekBar.getProgress() > getProgress(index);
		new Thread() {
			public void run() {
				try {
					int progress = getProgress(index);
					while (true) {
						int sp = seekBar.getProgress();
						if (front) {
							if (sp > progress) {
								seekBar.setProgress(sp - 1);
							} else {
								break;
							}

						} else {
							if (sp < progress) {
								seekBar.setProgress(sp + 1);
							} else {
								break;
							}
						}
						Thread.sleep(15);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * The inverse of getSelectIndex: 1→0, 2→25, 3→50, 4→75, 5→100.
	 */
	private int getProgress(int index) {
		return (index == 5 ? 100 : index == 4 ? 75 : index == 3 ? 50: index == 2 ? 25 : 0);
	}

	/**
	 * The star tests run from 5 down to 1 and each can overwrite the last, so if ranges overlap
	 * the lowest matching star wins. A touch outside every star's left-to-right span keeps the
	 * previous rating. Returning true consumes the whole gesture, so move events keep updating the
	 * rating.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getRawX() > mStar5.getLeft() && event.getRawX() < mStar5.getRight()){
			mTotalEvaluate = 5;
		}
		if(event.getRawX() > mStar4.getLeft() && event.getRawX() < mStar4.getRight()){
			mTotalEvaluate = 4;
		}
		if(event.getRawX() > mStar3.getLeft() && event.getRawX() < mStar3.getRight()){
			mTotalEvaluate = 3;
		}
		if(event.getRawX() > mStar2.getLeft() && event.getRawX() < mStar2.getRight()){
			mTotalEvaluate = 2;
		}
		if(event.getRawX() > mStar1.getLeft() && event.getRawX() < mStar1.getRight()){
			mTotalEvaluate = 1;
		}
		
		showStar();
		
		// Only the end of a gesture reveals the seek bars; the handler then adds them just once.
		if(event.getAction() == MotionEvent.ACTION_OUTSIDE
		 || event.getAction() == MotionEvent.ACTION_CANCEL
		 || event.getAction() == MotionEvent.ACTION_UP){
			mHandler.sendEmptyMessage(SHOW_SEEKBAR_GROUP);
		}
		
		return true;
	}
	
	/**
	 * A touch on a bar at 0, or on its label image, bumps the progress to 1. This fires
	 * onProgressChanged, which sets the score to 1 and its label even without a drag. Returning
	 * false lets the SeekBar still handle the touch.
	 */
	private class SeekBarOnTouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch(v.getId()){
				case R.id.seekbar_flavor:
				case R.id.label_flavor_img:
					if(mSeekBarFlavor.getProgress() == 0){
						mSeekBarFlavor.setProgress(1);
					}
					
				break;
				
				case R.id.seekbar_service:
				case R.id.label_service_img:
					if(mSeekBarService.getProgress() == 0){
						mSeekBarService.setProgress(1);
					}
					
				break;
				
				case R.id.seekbar_speed:
				case R.id.label_speed_img:
					if(mSeekBarSpeed.getProgress() == 0){
						mSeekBarSpeed.setProgress(1);
					}
					
				break;	
			}
			return false;
		}
	}
	
	/**
	 * Forwards every message to the activity it was built with.
	 */
	static class MyHandler extends Handler {
		
		HistoryOrderCommentActivity mActivity;
		MyHandler(HistoryOrderCommentActivity activity) {
			mActivity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (mActivity != null) {
				mActivity.handleMessage(msg);
			}
		}

	}
	
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case SHOW_SEEKBAR_GROUP:{
				if(!mSeeBarGroupAvaiable){
					mSubmitBtn.setEnable(true);
					mSeeBarGroupAvaiable = true;
					// Inserting at index 2 needs mContainer to already hold at least two children.
					mContainer.addView(mSeekBarContainer, 2);
				}
				
			}break;
			case 11111: {
				int type = this.getIntent().getIntExtra("type", 0);
				// A "type" extra of 1 also broadcasts an order update; the default 0 skips it.
				if(type == 1){
					sendBroadcast(new Intent("com.dalderel.android.USER_ORDER_UPDATE"));
				}
				// The success message carries the earned points as a String, shown in a long
				// toast.
				String userPoint = (String) msg.obj;
				CommonUtil.showToast(this,
						getString(R.string.taost_gain_point, userPoint),Toast.LENGTH_LONG);
				DBHelper.getInstance().markHistoryOrderInfoReviewed(mOrderId,true);
				dismissProgress();
				// Result code 1000 signals a successful review to the calling activity.
				setResult(1000);
				finish();
				break;
			}
			default: {
				dismissProgress();
				// Falls back to unknow_error when the failure message has no String in obj.
				String errorMsg = (String) msg.obj;
				if (errorMsg == null) {
					errorMsg = getString(R.string.unknow_error);
				}
				AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(
						getString(R.string.yogiyo)).setMessage(errorMsg).setPositiveButton(
						getString(R.string.btn_ok), null).create();
				alertDialog.show();
			}
			}
		} catch (Exception e) {
			// Any exception while handling a message is logged and swallowed, so the progress
			// dialog may remain.
			Logger.e(e == null ? "" : e.getMessage());
		}
	}

}
