/*
 * Shows the user's exchange records, fetched once in onCreate by a background task, and switches
 * between loading, network-error, empty and list views around that fetch. GetExchangeListTask
 * refills the exchangeObjs list that ExchangeAdapter wraps, so the list is changed in place and
 * the adapter is then notified. A scroll listener shows a back-to-top button whenever the first
 * row is not fully at the top. btnClick scrolls to the top from that button and retries loading
 * from the network-error view.
 */
package com.dalderel.android.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.TitleBaseActivity;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.ExchangeObj;
import com.dalderel.android.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ExchangeHistoryActivity extends TitleBaseActivity {
	/**
	 * The adapter wraps this same list instance, so clear and addAll in onPostExecute change what
	 * the ListView displays.
	 */
	private ArrayList<ExchangeObj> exchangeObjs = new ArrayList<ExchangeObj>();
	private ExchangeAdapter mAdapter;
	private ListView mListView;
	private View mEmptyView;
	private View mLoadingView;
	private View mNetworkErrorView;
	private View mTopBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_history);
		initActionBarView();
		mEmptyView = findViewById(R.id.emptyView);
		mTopBtn = findViewById(R.id.btn_top_container);
		mLoadingView = findViewById(R.id.progressbar);
		mNetworkErrorView = findViewById(R.id.network_timeout_layout);
		mListView = (ListView) findViewById(R.id.listview);
		// Resource 0 is never inflated because getView below builds its own row layout.
		mAdapter = new ExchangeAdapter(this, 0, exchangeObjs);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, on the first row with its top at -10 px the button is shown; once
				// that top returns to 0 it is hidden. With no rows the button is always hidden.
				if (mAdapter.getCount() > 0) {
					if (firstVisibleItem == 0) {
						if (mListView.getChildAt(0)!=null&&mListView.getChildAt(0).getTop() >= 0)
							mTopBtn.setVisibility(View.INVISIBLE);
						else
							mTopBtn.setVisibility(View.VISIBLE);
					} else {
						mTopBtn.setVisibility(View.VISIBLE);
					}
				} else {
					mTopBtn.setVisibility(View.INVISIBLE);
				}
			}
		});
		loadData();
	}

	public void initActionBarView() {
		super.initTitleView();
		setActionBarTitle(getResources().getString(R.string.exchange_record));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void loadData() {
		if (CommonUtil.isNetworkAvailable(this)) {
			setLoadingLayoutVisible(true);
			setNetworkErrorVisible(false);
			// executeOnExecutor requires API 11 and runs the fetch on the thread pool.
			new GetExchangeListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			setNetworkErrorVisible(true);
		}
	}

	private class GetExchangeListTask extends AsyncTask<Void, Void, List<ExchangeObj>> {
		/**
		 * Carries the ApiException from the background thread to onPostExecute, where its message
		 * is shown as a toast.
		 */
		private ApiException e;
		@Override
		protected List<ExchangeObj> doInBackground(Void... params) {
			List<ExchangeObj> exchangeList = null;
			try {
				exchangeList = DHChinaApp.getInstance().request.getExchangeList(0, 0);
			}catch (ApiException e) {
				e.printStackTrace();
				this.e = e;
			}
			return exchangeList;
		}

		@Override
		protected void onPostExecute(List<ExchangeObj> result) {
			super.onPostExecute(result);
			// The spinner is hidden even when the activity is finishing.
			setLoadingLayoutVisible(false);
			if (!isFinishing()) {
				// A null result, from an ApiException, shows the network-error view; an empty list
				// shows the empty view instead of the list.
				if (result != null) {
					exchangeObjs.clear();
					if (result.size() > 0) {
						exchangeObjs.addAll(result);
						mAdapter.notifyDataSetChanged();
						mEmptyView.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					} else {
						mEmptyView.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.INVISIBLE);
					}
				} else {
					setNetworkErrorVisible(true);
				}
				// The toast appears only for a non-empty exception message, on top of the error
				// view.
				if (e!=null&&!TextUtils.isEmpty(e.getMessage())) {
					CommonUtil.showToast(ExchangeHistoryActivity.this, e.getMessage(), Toast.LENGTH_SHORT);
				}
			}
		}
	}

	private class ExchangeAdapter extends ArrayAdapter<ExchangeObj> {
		public ExchangeAdapter(Context context, int resource, List<ExchangeObj> objects) {
			super(context, resource, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Recycled rows keep the ViewHolder in their tag, so the child lookups happen only
			// when a row is first inflated.
			if (v == null) {
				v = LayoutInflater.from(ExchangeHistoryActivity.this).inflate(R.layout.exchange_history_list_item, null);
				ViewHolder holder = new ViewHolder();
				holder.name = (TextView) v.findViewById(R.id.name);
				holder.time = (TextView) v.findViewById(R.id.time);
				holder.status = (TextView) v.findViewById(R.id.status);
				v.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) v.getTag();
			ExchangeObj exchangeObj = getItem(position);
			holder.name.setText(exchangeObj.getName());
			holder.time.setText(exchangeObj.getCreated());
			holder.status.setText(exchangeObj.getStatusMsg());
			// A status of 20 uses the action-bar colour; every other status is black.
			holder.status.setTextColor(getResources().getColor(
					exchangeObj.getStatus() == 20 ? R.color.action_bar_bg : R.color.dhc_txt_black));

			return v;
		}

		class ViewHolder {
			TextView name;
			TextView time;
			TextView status;
		}
	}

	@Override
	public void btnClick(View v) {
		super.btnClick(v);
		switch (v.getId()) {
		case R.id.btn_top:
			// Posted so the scroll runs from the list's message queue after any pending layout.
			mListView.post(new Runnable() {
				@SuppressLint("NewApi")
				public void run() {
					// Below API 11, toggling stack-from-bottom off jumps to the top without
					// animation. Newer versions smooth-scroll to position 0 over 500 ms.
					if (Build.VERSION.SDK_INT < 11) {
						if (!mListView.isStackFromBottom()) {
							mListView.setStackFromBottom(true);
						}
						mListView.setStackFromBottom(false);

					} else {
						mListView.smoothScrollToPositionFromTop(0, 0, 500);
					}

				}
			});
			break;
		case R.id.network_timeout:
			loadData();
			break;
		}
	}

	/**
	 * Showing the loading view hides the top button; hiding it leaves the button for the scroll
	 * listener to manage.
	 */
	private void setLoadingLayoutVisible(boolean isVisible) {
		mLoadingView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		if (isVisible) {
			mTopBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Like the loading view, showing the error view hides the top button.
	 */
	private void setNetworkErrorVisible(boolean isVisible) {
		mNetworkErrorView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		if (isVisible) {
			mTopBtn.setVisibility(View.GONE);
		}
	}

}
