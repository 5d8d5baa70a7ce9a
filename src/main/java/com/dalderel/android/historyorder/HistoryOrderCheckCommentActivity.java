/*
 * Shows the review the user left for one order, with restaurant and user star ratings,
 * sub-ratings, comment text, and restaurant and other feedback. The order id and the Restaurant
 * come from intent extras. CheckCommentThread fetches the ReviewInfo and posts it to mHandler,
 * which calls loadData on the main thread. A failure message shows the network error view, whose
 * button retries the same request.
 */
package com.dalderel.android.historyorder;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.home.Stars;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.network.data.ReviewInfo;
import com.dalderel.android.network.thread.CheckCommentThread;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.ImageUtils;

public class HistoryOrderCheckCommentActivity extends TitleBaseActivity {
	private View mLoadingView;
	private View mNetErrorView;
	/**
	 * What code the thread uses for success; mHandler treats every other what value as a failure.
	 */
	private static final int GET_REVIEWINFO_DONE = 0;

	private ImageView mRestaurantLogo;
	private TextView mRestaurantNameTextView;
	private Stars mRestaurantStars;
	private Stars mUserStars;
	private TextView mEvaluateInfoTextView;
	private TextView mUserComment;
	private TextView mUserCommentTime;
	private TextView mRestaurantFeedback;
	private TextView mRestaurantFeedbackTime;
	private View mRestaurantFeedbackContainer;
	private View mFeedbackContainer;
	private Restaurant mRestaurant;

	private TextView mFeedback, mFeedbackTime;

	String mOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_order_check_comment);
		initActionBarView();

		mLoadingView = findViewById(R.id.progressbar);
		mNetErrorView = findViewById(R.id.network_timeout_layout);
		mRestaurantLogo = (ImageView) findViewById(R.id.item_thumb);
		mRestaurantNameTextView = (TextView) findViewById(R.id.restaurant_name);
		mRestaurantNameTextView.setVisibility(View.VISIBLE);
		mRestaurantStars = new Stars((LinearLayout) findViewById(R.id.restaurant_star_container));
		mUserStars = new Stars((LinearLayout) findViewById(R.id.user_star_container));
		mEvaluateInfoTextView = (TextView) findViewById(R.id.evaluate_info);
		mUserComment = (TextView) findViewById(R.id.user_comment);
		mUserCommentTime = (TextView) findViewById(R.id.user_comment_time);
		mRestaurantFeedbackContainer = findViewById(R.id.restaurant_feedback_container);
		mFeedbackContainer = findViewById(R.id.feedback_container);
		mRestaurantFeedback = (TextView) findViewById(R.id.restaurant_feedback);
		mRestaurantFeedbackTime = (TextView) findViewById(R.id.restaurant_feedback_time);
		mFeedback = (TextView) findViewById(R.id.feedback);
		mFeedbackTime = (TextView) findViewById(R.id.feedback_time);
		mOrderId = getIntent().getStringExtra("order_id");
		// loadData reads logo, stars and name from this object, so callers must pass
		// EXTRA_RESTAURANT.
		mRestaurant = (Restaurant) getIntent().getSerializableExtra("EXTRA_RESTAURANT");
		if (CommonUtil.isNetworkAvailable(this)) {
			networkError(false);
			getReviewInfo(mOrderId);
		} else {
			networkError(true);
		}
	}

	private void showProgress() {
		mLoadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissProgress() {
		mLoadingView.setVisibility(View.GONE);
	}

	private void networkError(boolean toShow) {
		// INVISIBLE rather than GONE keeps the error view's layout space when hidden.
		mNetErrorView.setVisibility(toShow ? View.VISIBLE : View.INVISIBLE);
	}

	public void initActionBarView() {
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.check_restaurant_review));
	}

	@Override
	public void btnClick(View v) {
		super.btnClick(v);
		switch (v.getId()) {
		case R.id.network_timeout:
			if (CommonUtil.isNetworkAvailable(this)) {
				networkError(false);
				getReviewInfo(mOrderId);
			} else {
				networkError(true);
			}
			break;
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		// The home button closes the screen; the event still goes on to the superclass afterwards.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	private void getReviewInfo(String orderId) {
		showProgress();
		new CheckCommentThread(mHandler, orderId, GET_REVIEWINFO_DONE).start();
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs on the UI
	 * thread and can touch views posted from CheckCommentThread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_REVIEWINFO_DONE:
				dismissProgress();
				ReviewInfo r = (ReviewInfo) msg.obj;
				// A null review only hides the progress, with no error and no content.
				if (r != null) {
					loadData(r);
				}
				break;
			default:
				// Any other code expects obj to be a String error message; null falls back to the
				// generic error text. The error view is then shown for retry.
				dismissProgress();
				String err = (String) msg.obj;
				if (err == null) {
					err = getString(R.string.unknow_error);
				}
				CommonUtil.showToast(getApplicationContext(), err, Toast.LENGTH_SHORT);

				networkError(true);
			}
		}
	};

	private void loadData(ReviewInfo r) {
		ImageUtils.loadImageWithBigMiddleImage(mRestaurant.getLogoUrl(), mRestaurantLogo);
		mRestaurantStars.setRating(mRestaurant.getTotalStar());
		mRestaurantNameTextView.setText(mRestaurant.getName());
		int totalStar = r.getTotalStar();
		mUserStars.setRating(totalStar);
		// Each sub-rating above zero is appended as a whole number plus ".0". For example taste 4,
		// service 0, speed 5 gives the taste text for "4.0" and the speed text for "5.0"; service
		// is skipped. If all three are zero the line is hidden.
		String info = "";
		if (r.getTasteStar() > 0) {
			info += getString(R.string.evaluate_info_taste, r.getTasteStar() + ".0") + " ";
		}
		if (r.getServiceStar() > 0) {
			info += getString(R.string.evaluate_info_service, r.getServiceStar() + ".0") + " ";
		}
		if (r.getSpeedStar() > 0) {
			info += getString(R.string.evaluate_info_speed, r.getSpeedStar() + ".0");
		}
		if (!info.equals("")) {
			mEvaluateInfoTextView.setVisibility(View.VISIBLE);
			mEvaluateInfoTextView.setText(info);
		} else {
			mEvaluateInfoTextView.setVisibility(View.GONE);
		}
		// A null or empty comment or time hides that view instead of leaving a blank line.
		info = r.getReviewContent();
		mUserComment.setVisibility((info != null && !info.equals("")) ? (View.VISIBLE) : View.GONE);
		mUserComment.setText(info);
		info = r.getReviewTime();
		mUserCommentTime.setVisibility((info != null && !info.equals("")) ? (View.VISIBLE) : View.GONE);
		mUserCommentTime.setText(info);

		// The restaurant reply block appears only when the reply text is non-empty; its time is
		// checked only inside that block.
		info = r.getRestaurantFeedback();
		if (info != null && !info.equals("")) {
			mRestaurantFeedbackContainer.setVisibility(View.VISIBLE);
			mRestaurantFeedback.setText(info);
			info = r.getRestaurantFeedbackTime();
			mRestaurantFeedbackTime.setVisibility((info != null && !info.equals("")) ? (View.VISIBLE) : View.GONE);
			mRestaurantFeedbackTime.setText(info);
		} else {
			mRestaurantFeedbackContainer.setVisibility(View.GONE);
		}

		// Same rule for the second feedback block: hidden without text, with its time shown only
		// when present.
		info = r.getFeedback();
		if (info != null && !info.equals("")) {
			mFeedbackContainer.setVisibility(View.VISIBLE);
			mFeedback.setText(info);
			info = r.getFeedbackTime();
			mFeedbackTime.setVisibility((info != null && !info.equals("")) ? (View.VISIBLE) : View.GONE);
			mFeedbackTime.setText(info);
		} else {
			mFeedbackContainer.setVisibility(View.GONE);
		}
	}
}
