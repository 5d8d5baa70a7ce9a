/*
 * Shows the refund details of one order. onCreate binds the views, measures the screen width and
 * calls loadData, which runs RefundLoadTask on a worker thread. The task requests the refund for
 * the "order_id" intent extra and asks for images at a 44dp thumbnail size and at screen width. On
 * the UI thread it stores the result in refund and calls bindRefund, which fills the text views
 * and copies the records into refundItems, the list RefundAdapter draws as a timeline. A failed
 * load shows the timeout layout, whose button retries the load.
 */
package com.dalderel.android.basket;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.R;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.RefundInfo;
import com.dalderel.android.network.data.RefundRecord;
import com.dalderel.android.home.RestaurantAlbumActivity;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckRefundActivity extends TitleBaseActivity {
	// view
	private View progressBar;
	private View networkTimeoutLayout;

	private TextView orderNumberView;

	private View refundNumberContainer;
	private TextView refundNumberView;

	private TextView refundStatusView;
	private TextView applicationTimeView;
	private TextView contactView;
	private TextView refundPriceView;
	private TextView refundReasonView;

	private View imageContainer;
	private ImageView imageView;

	private ListView listView;

	/**
	 * Screen width in pixels. It is one of the image sizes requested from the server and also the
	 * key for reading the full-size image back.
	 */
	private int screenWidth;
	// data
	private RefundInfo refund;

	private RefundAdapter adapter;
	/**
	 * Shared by reference with RefundAdapter, so bindRefund refills this same list instead of
	 * replacing it, and notifyDataSetChanged is enough to redraw.
	 */
	private List<RefundRecord> refundItems = new ArrayList<RefundRecord>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_refund);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		
		initTitleBar();

		progressBar = findViewById(R.id.progressbar);
		networkTimeoutLayout = findViewById(R.id.network_timeout_layout);
		orderNumberView = (TextView) findViewById(R.id.order_number);
		refundNumberContainer = findViewById(R.id.refund_number_container);
		refundNumberView = (TextView) findViewById(R.id.refund_number);
		refundStatusView = (TextView) findViewById(R.id.refund_status);
		applicationTimeView = (TextView) findViewById(R.id.application_time);
		contactView = (TextView) findViewById(R.id.contact);
		refundPriceView = (TextView) findViewById(R.id.refund_price);
		refundReasonView = (TextView) findViewById(R.id.refund_reason);
		imageContainer = findViewById(R.id.image_container);
		imageView = (ImageView) findViewById(R.id.image);
		listView = (ListView) findViewById(R.id.listview);

		// Resource id 0 is passed because getView inflates its own row layout and never uses the
		// adapter's resource.
		adapter = new RefundAdapter(this, 0, refundItems);
		listView.setAdapter(adapter);

		loadData();
	}

	public void initTitleBar() {
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.check_refund));
	}

	@Override
	public void btnClick(View btn) {
		super.btnClick(btn);
		switch (btn.getId()) {
		case R.id.image:
			// Tapping the thumbnail does nothing until a refund with at least one image has
			// loaded.
			if (refund != null && refund.images != null && !refund.images.isEmpty()) {
				Intent intent = new Intent(this, RestaurantAlbumActivity.class);

				// images are keyed by the requested pixel size
				ArrayList<String> imgArray = new ArrayList<String>();
				// Only the screen-width version goes to the album, as a one-item list opened at
				// position 0.
				imgArray.add(refund.images.get(screenWidth));
				intent.putStringArrayListExtra("photos", imgArray);

				intent.putExtra("position", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_scale_in_anim,
						R.anim.hold);
			}
			break;
		case R.id.network_timeout:
			// Without a network the retry is silently ignored and the timeout layout stays
			// visible.
			if (CommonUtil.isNetworkAvailable((Context) this)) {
				loadData();
			}
			break;
		}
	}

	public void loadData() {
		showProgress(true);
		// The task runs on the thread pool executor, so a retry can run alongside an earlier load
		// still in flight. Whichever finishes last sets refund and the views.
		new RefundLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void showProgress(boolean visiable) {
		if (progressBar != null) {
			progressBar.setVisibility(visiable ? View.VISIBLE : View.GONE);
		}
	}

	private void showNetworkTimeout(boolean visiable) {
		if (networkTimeoutLayout != null) {
			networkTimeoutLayout.setVisibility(visiable ? View.VISIBLE
					: View.GONE);
		}
	}

	private void bindRefund() {
		if (refund != null) {
			orderNumberView.setText(refund.orderNumber);
			// The refund number row is hidden when the number is null or empty.
			refundNumberContainer
					.setVisibility(TextUtils.isEmpty(refund.refundNumber) ? View.GONE
							: View.VISIBLE);
			refundNumberView.setText(refund.refundNumber);
			refundStatusView.setText(refund.status);
			applicationTimeView.setText(refund.applicationTime);
			contactView.setText(refund.contact);
			refundPriceView.setText(CommonUtil.formatMoney(this, refund.price));

			refundReasonView.setText(refund.reason);

			if (refund.images != null && !refund.images.isEmpty()) {
				imageContainer.setVisibility(View.VISIBLE);
				// The same dip2px(44) value sent in the request is used here as the map key, so
				// the lookup finds the size the server was asked for. For example, if it is 88 and
				// the screen is 1080 wide, the request is "88,1080" and this reads key 88.
				int loadImageSize = CommonUtil.dip2px(this, 44.0F);
				ImageUtils.loadImage(refund.images.get(loadImageSize), imageView, loadImageSize, loadImageSize);
			} else {
				imageContainer.setVisibility(View.GONE);
			}

			// Clearing first keeps records from an earlier load from piling up after a retry.
			refundItems.clear();
			if (refund.records != null) {
				refundItems.addAll(refund.records);
			}
			adapter.notifyDataSetChanged();
		}
	}

	private class RefundLoadTask extends AsyncTask<Void, Void, RefundInfo> {
		/**
		 * Set only when the request throws. showResult uses its message for the toast.
		 */
		ApiException lastError;

		@Override
		protected RefundInfo doInBackground(Void... params) {
			return loadRefund();
		}

		@Override
		protected void onPostExecute(RefundInfo result) {
			// onPostExecute runs on the UI thread, so showResult may touch views and the
			// activity's refund field.
			showResult(result);
		}

		protected void showResult(RefundInfo result) {
			super.onPostExecute(result);

			showProgress(false);

			if (result != null) {
				showNetworkTimeout(false);
				refund = result;
				bindRefund();
			} else {
				showNetworkTimeout(true);

				// Falls back to the generic error string when no exception was caught or its
				// message is empty, as when the request returned null without throwing.
				String errToast = (lastError != null && !TextUtils
						.isEmpty(lastError.getMessage())) ? lastError
						.getMessage() : getString(R.string.unknow_error);
				CommonUtil.showToast(getApplicationContext(), errToast,
						Toast.LENGTH_SHORT);
			}
		}

		protected RefundInfo loadRefund(Void... params) {
			// Stays null when the request throws, which showResult treats as a failed load.
			RefundInfo refund = null;
			try {
				// requests the thumbnail size and the full screen width
				refund = DHChinaApp
						.getInstance()
						.request
						.getRefundInfo(getIntent().getStringExtra("order_id"),
								(CommonUtil.dip2px(CheckRefundActivity.this, 44.0F) + "," + screenWidth));
			} catch (ApiException e) {
				e.printStackTrace();
				lastError = e;
			}
			return refund;
		}
	}

	private static class RefundAdapter extends ArrayAdapter<RefundRecord> {

		public RefundAdapter(Context context, int resource, List<RefundRecord> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RefundRecord item = getItem(position);

			// A row is inflated only when there is no recycled view. Its child views are looked up
			// once and cached in a ViewHolder on the view's tag.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.refund_list_item, null);
				holder.title = (TextView) convertView.findViewById(R.id.txt);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.operator = (TextView) convertView
						.findViewById(R.id.operator);
				holder.icon = (ImageView) convertView.findViewById(R.id.image);
				holder.verticalLine = convertView
						.findViewById(R.id.last_vertical_line);
				convertView.setTag(holder);
			}

			// Every field is set on each call, so a recycled row never keeps the text, icon or
			// line state of the position it showed before.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			holder.title.setText(item.text);
			holder.time.setText(item.time);
			holder.operator.setText(item.operator);
			// The first record gets the ic_refund_p icon and all later ones get ic_refund_n.
			holder.icon
					.setImageResource(position == 0 ? R.drawable.ic_refund_p
							: R.drawable.ic_refund_n);
			// Only the last row shows its vertical line. The others use INVISIBLE rather than
			// GONE, so every row keeps the same layout space. With three records, only position 2
			// shows it.
			holder.verticalLine
					.setVisibility((position == getCount() - 1) ? View.VISIBLE
							: View.INVISIBLE);

			return convertView;
		}

		static class ViewHolder {
			ImageView icon;
			TextView title;
			TextView time;
			TextView operator;

			View verticalLine;
		}
	}
}
