/*
 * Shows a restaurant's comments as a paged list with pull-to-refresh, a retry button and automatic
 * loading of further pages while scrolling. Every request goes through getCommentsList, which
 * starts a GetRestaurantCommentsListThread that reports back to mHandler. A GET_COMMENTS_DONE
 * message merges the page into mCommentsList, and any other message code is handled as a failure.
 * The scroll listener, onRefresh, the retry button and the handler all share mCurrentPage,
 * mCommentTotalCount and loadingData. The "show_all_comment" argument chooses between all comments
 * and only those with content, and it also decides which tab title gets updated.
 */
package com.dalderel.android.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.customview.SwipeRefreshLayout;
import com.dalderel.android.historyorder.HistoryOrderInfo;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.RestaurantsComments;
import com.dalderel.android.network.data.RestaurantsCommentsItem;
import com.dalderel.android.network.thread.GetRestaurantCommentsListThread;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.Settings;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends DHCBaseFragment implements
		SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Used with mCurrentPage to decide whether more pages remain: with 10 per page, page 3 covers
	 * 30 items, so a total of 25 hides the footer and stops further loading.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * The handler treats any other message code as a failed load, with an optional error string in
	 * msg.obj.
	 */
	private static final int GET_COMMENTS_DONE = 0;
	private ListView mListView;
	private boolean mShowAllComment = false;
	View mFooterView;
	private View mProgressBar;
	private View mNetworkErrorView;
	private View mEmptyView;
	/**
	 * Set once a page has arrived, so that initView on a recreated view does not show the spinner
	 * again over data already held.
	 */
	private boolean mGetDataDone = false;
	private String mRestaurantId;
	private SwipeRefreshLayout swipeLayout;
	private CommentAdapter mListAdapter;
	/**
	 * Backing list shared with mListAdapter; the handler clears it for page 1 and appends later
	 * pages, then calls notifyDataSetChanged.
	 */
	ArrayList<RestaurantsCommentsItem> mCommentsList = new ArrayList<RestaurantsCommentsItem>();
	/**
	 * One-based number of the last requested page; advanced before a load-more request and
	 * decremented on failure so that the next attempt asks for the same page.
	 */
	private int mCurrentPage = 1;
	private int mCommentTotalCount = 0;
	/**
	 * True while a refresh, retry or load-more request is pending; the scroll listener and
	 * onRefresh start nothing while it is set, and both handler branches reset it.
	 */
	private boolean loadingData = false;
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that creates the
	 * fragment, so results from the worker thread are applied there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A result can arrive after the fragment lost its activity; the string lookups and the
			// tab cast below need one, so the message is dropped.
			if (getActivity() == null) {
				return;
			}
			try {
				switch (msg.what) {
				case GET_COMMENTS_DONE:
					networkError(false);
					dismissProgress();
					stopRefresh();
					mGetDataDone = true;
					loadingData = false;
					RestaurantsComments obj = (RestaurantsComments) msg.obj;
					mCommentTotalCount = obj.getTotalCount();
					String title = null;
					Logger.print("current loading count:"
							+ obj.getItems().size());
					// A first-page result (initial load, refresh or retry) replaces the list,
					// while later pages append.
					if (mCurrentPage == 1) {
						mCommentsList.clear();
					}
					for (RestaurantsCommentsItem gItem : obj.getItems()) {
						// In content-only mode, items whose haveContent() is false are skipped, so
						// a page may add fewer than PAGE_SIZE rows while the total still comes
						// from getTotalCount.
						if (mShowAllComment) {
							mCommentsList.add(gItem);
						} else {
							if (gItem.haveContent()) {
								mCommentsList.add(gItem);
							}
						}
					}
					// Tab 1 is titled for the all-comments mode and tab 0 for the content-only
					// mode, both with the server total; the host activity must be a
					// CommentActivity for the cast to work.
					if (mShowAllComment) {
						title = getActivity().getString(
								R.string.all_comment, obj.getTotalCount());
						((CommentActivity) getActivity()).mTabs
								.setTextViewText(1, title);
					} else {
						title = getActivity().getString(
								R.string.have_conent_comment,
								obj.getTotalCount());
						((CommentActivity) getActivity()).mTabs
								.setTextViewText(0, title);
					}
					if (mEmptyView != null) {
						mEmptyView.setVisibility(mCommentsList.size() == 0 ? View.VISIBLE
								: View.GONE);
					}
					mListAdapter.notifyDataSetChanged();
					// For example, page 2 with a total of 20 gives 20 >= 20, so the footer is
					// hidden; otherwise it keeps its current visibility.
					if (mCurrentPage * PAGE_SIZE >= mCommentTotalCount) {
						if (mFooterView != null) {
							mFooterView.setVisibility(View.GONE);
						}
					}
					break;
				default:
					stopRefresh();
					if (mFooterView != null) {
						mFooterView.setVisibility(View.GONE);
					}
					dismissProgress();
					loadingData = false;
					// Rolls back the page that loadMoreItems advanced, so the next scroll requests
					// it again; page 1 stays at 1.
					if (mCurrentPage > 1) {
						mCurrentPage--;
					}
					String s = (String) msg.obj;
					if (s == null) {
						s = getString(R.string.unknow_error);
					}
					CommonUtil.showToast(getActivity(), s,
							Toast.LENGTH_SHORT);
					networkError(true);
					break;
				}
			} catch (Exception e) {
				Logger.e(e.getMessage());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments bundle must be present; a missing boolean reads as false, which selects
		// the content-only mode.
		mShowAllComment = getArguments().getBoolean("show_all_comment");
		mRestaurantId = getArguments().getString("restaurant_id");
		// The adapter is created once per fragment instance and bound to mCommentsList, so loaded
		// items survive view recreation.
		if (mListAdapter == null) {
			mListAdapter = new CommentAdapter(getActivity(),
					R.layout.comment_fragment_item, mCommentsList);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.comment_fragment_main, null);
		initView(root);
		// Each view creation starts over at page 1; when offline, the error view is shown and no
		// request is made.
		if (CommonUtil.isNetworkAvailable(getActivity())) {
			networkError(false);
			mCurrentPage = 1;
			getCommentsList(mCurrentPage, PAGE_SIZE);
		} else {
			dismissProgress();
			networkError(true);
		}
		return root;
	}

	private void initView(View root) {
		swipeLayout = (SwipeRefreshLayout) root
				.findViewById(R.id.swipe_container);
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorScheme(R.color.holo_blue_bright,
				R.color.holo_green_light, R.color.holo_orange_light,
				R.color.holo_red_light);

		mProgressBar = root.findViewById(R.id.progressbar);
		mNetworkErrorView = root.findViewById(R.id.network_timeout_layout);
		View btn = root.findViewById(R.id.network_timeout);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress();
				// Retry always restarts from page 1, which makes the handler replace the list.
				mCurrentPage = 1;
				loadingData = true;
				getCommentsList(mCurrentPage, PAGE_SIZE);
			}
		});
		mListView = (ListView) root.findViewById(R.id.listview);
		mListView.setFooterDividersEnabled(false);
		mFooterView = LayoutInflater.from(getActivity()).inflate(
				R.layout.comment_fragment_footer, null);
		// The footer is added before setAdapter, because older ListView versions accept footers
		// only before an adapter is set.
		mListView.addFooterView(mFooterView);
		mListView.setAdapter(mListAdapter);
		if (!mGetDataDone) {
			showProgress();
		}
		mEmptyView = root.findViewById(R.id.emptyView);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads more when fewer than 3 rows remain below the visible window: 10 items plus
				// the footer give 11, and showing 4 rows from index 5 leaves 11 - 9 = 2, so the
				// next page starts.
				if (mCommentsList.size() > 0
						&& totalItemCount - (firstVisibleItem + visibleItemCount) < 3
						&& !loadingData
						&& mCurrentPage * PAGE_SIZE < mCommentTotalCount) {
					loadMoreItems();
				}
				// Pull-to-refresh is enabled only when the first row is visible and its top is not
				// above the list edge, so the swipe does not take over an upward scroll.
				if (firstVisibleItem != 0
						|| mListView.getChildAt(0) == null
						|| mListView.getChildAt(0).getTop() < 0) {
					swipeLayout.setEnabled(false);
				} else {
					swipeLayout.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Swaps the list for the spinner; dismissProgress is the inverse and runs on both success and
	 * failure.
	 */
	private void showProgress() {
		mListView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
	}

	private void dismissProgress() {
		mListView.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
	}

	private void networkError(boolean show) {
		if (mNetworkErrorView != null) {
			mNetworkErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	private void getCommentsList(int pageNo, int pageSize) {
		// The content-only mode passes 1 and the all-comments mode passes 0 as the thread's filter
		// argument, and the result comes back to mHandler.
		new GetRestaurantCommentsListThread(mHandler, GET_COMMENTS_DONE,
				mShowAllComment ? 0 : 1, mRestaurantId, pageNo, pageSize)
				.start();
	}

	private void loadMoreItems() {
		// When offline, only the footer is hidden and the page counter stays as it is, so a later
		// scroll can try again.
		if (!CommonUtil.isNetworkAvailable(getActivity())) {
			if (mFooterView != null) {
				mFooterView.setVisibility(View.GONE);
			}
		} else {
			// Repeats the scroll listener's checks, so a direct call cannot start a second request
			// or go past the total.
			if (!loadingData && mCurrentPage * PAGE_SIZE < mCommentTotalCount) {
				if (mFooterView != null) {
					mFooterView.setVisibility(View.VISIBLE);
				}
				// The page is advanced before the request; the handler's failure branch undoes
				// this.
				mCurrentPage++;
				loadingData = true;
				getCommentsList(mCurrentPage, PAGE_SIZE);
			}
		}
	}

	/**
	 * Binds each RestaurantsCommentsItem to a row, keeping the row's child views in a
	 * CommentViewHolder stored as the view tag.
	 */
	class CommentAdapter extends ArrayAdapter<RestaurantsCommentsItem> {
		private LayoutInflater mInflater;
		private int mResId;

		class CommentViewHolder {
			Stars stars;
			TextView nickName;
			TextView userComment;
			TextView userCommentTime;
			View restaurantFeedbackContainer;
			TextView restaurantFeedback;
			TextView restaurantFeedbackTime;
			View feedbackContainer;
			TextView feedback;
			TextView feedbackTime;
			TextView orderDetail;
		}

		public CommentAdapter(Context context, int textViewResourceId,
				List<RestaurantsCommentsItem> objects) {
			super(context, textViewResourceId, objects);
			mInflater = LayoutInflater.from(context);
			mResId = textViewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			final RestaurantsCommentsItem item = getItem(position);
			if (v == null) {
				CommentViewHolder viewHolder = new CommentViewHolder();
				v = mInflater.inflate(mResId, null);
				viewHolder.stars = new Stars(v);
				viewHolder.nickName = (TextView) v.findViewById(R.id.nick_name);
				viewHolder.userComment = (TextView) v
						.findViewById(R.id.user_comment);
				viewHolder.userCommentTime = (TextView) v
						.findViewById(R.id.user_comment_time);
				viewHolder.restaurantFeedbackContainer = v
						.findViewById(R.id.restaurant_feedback_container);
				viewHolder.restaurantFeedback = (TextView) v
						.findViewById(R.id.restaurant_feedback);
				viewHolder.restaurantFeedbackTime = (TextView) v
						.findViewById(R.id.restaurant_feedback_time);
				viewHolder.feedbackContainer = v
						.findViewById(R.id.feedback_container);
				viewHolder.feedback = (TextView) v.findViewById(R.id.feedback);
				viewHolder.feedbackTime = (TextView) v
						.findViewById(R.id.feedback_time);
				viewHolder.orderDetail = (TextView) v
						.findViewById(R.id.order_detail);
				v.setTag(viewHolder);
			}
			// Recycled rows still carry the previous item's visibilities and texts, so every field
			// is set again below.
			final CommentViewHolder h = (CommentViewHolder) v.getTag();
			// rating
			h.stars.setRating(item.getRating());
			// nick name
			h.nickName.setText(item.getNickname());
			// comment
			h.userComment
					.setVisibility(item.getComment().equals("") ? View.GONE : View.VISIBLE);
			h.userComment.setText(item.getComment());
			// comment time
			h.userCommentTime.setText(item.getCreated_at());
			// restaurant feedback
			if (item.getRestaurantFeedback().equals("")) {
				// The restaurant reply is checked with equals(""), which needs a non-null value,
				// while the platform feedback below uses TextUtils.isEmpty, which also accepts
				// null.
				h.restaurantFeedbackContainer.setVisibility(View.GONE);
			} else {
				h.restaurantFeedbackContainer.setVisibility(View.VISIBLE);
				h.restaurantFeedback.setText(item.getRestaurantFeedback());
				h.restaurantFeedbackTime.setText(item.getRestaurantFeedbackTime());
			}
			// platform feedback
			if (TextUtils.isEmpty(item.getFeedback())) {
				h.feedbackContainer
						.setVisibility(View.GONE);
			} else {
				h.feedbackContainer
						.setVisibility(View.VISIBLE);
				h.feedback.setText(item.getFeedback());
				h.feedbackTime.setText(item.getFeedbackTime());
			}
			// order details
			h.orderDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is replaced on every bind, so it captures the item currently in
					// the row; the dish names travel under "string_array".
					Intent intent = new Intent (getActivity(), OrderDetailActivity.class);
					intent.putExtra("string_array", item.getDishNames());
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.activity_scale_in_anim, R.anim.hold);
				}
			});
			return v;
		}
	}

	/**
	 * Fetches one order by id on a background thread and opens OrderDetailActivity with it, or
	 * shows a toast on failure.
	 */
	private class GetOrderDetailTask extends
			AsyncTask<Void, Void, HistoryOrderInfo> {
		private ProgressDialog mPrgressDialog;
		private String orderId;
		private ApiException e;

		/**
		 * Must be constructed on the UI thread while the fragment is attached, because it calls
		 * getActivity() and getString() and shows the dialog at once.
		 */
		public GetOrderDetailTask(String orderId) {
			this.orderId = orderId;
			mPrgressDialog = new ProgressDialog(getActivity());
			mPrgressDialog.setIndeterminate(true);
			mPrgressDialog.setCancelable(false);
			mPrgressDialog.setMessage(getString(R.string.loading));
			mPrgressDialog.show();
		}

		@Override
		protected void onPostExecute(HistoryOrderInfo result) {
			super.onPostExecute(result);
			mPrgressDialog.dismiss();
			// The dialog is always dismissed, but the result is ignored if the fragment has lost
			// its activity by then.
			if (getActivity() != null) {
				if (result == null) {
					// Prefers the stored ApiException message and falls back to the unknown_error
					// string when there is none or it is empty.
					if (e != null && !TextUtils.isEmpty(e.getMessage())) {
						CommonUtil.showToast(getActivity(), e.getMessage(),
								Toast.LENGTH_SHORT);
					} else {
						CommonUtil.showToast(getActivity(),
								R.string.unknow_error, Toast.LENGTH_SHORT);
					}
				} else {
					Intent intent = new Intent(getActivity(),
							OrderDetailActivity.class);
					intent.putExtra("history_order", result);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.activity_scale_in_anim, R.anim.hold);
				}
			}
		}

		@Override
		protected HistoryOrderInfo doInBackground(Void... params) {
			HistoryOrderInfo historyOrderInfo = null;
			try {
				historyOrderInfo = DHChinaApp
						.getInstance()
						.request
						.getOrderDetail(orderId,
								Settings.getSEARCH_LOCATIONID(getActivity()));
			} catch (ApiException e) {
				// Only ApiException is caught; it is kept in the field e for onPostExecute, and
				// the null result marks the failure.
				e.printStackTrace();
				this.e = e;
			}
			return historyOrderInfo;
		}
	}

	private void stopRefresh() {
		if (swipeLayout != null) {
			swipeLayout.setRefreshing(false);
		}
	}

	@Override
	public void onRefresh() {
		if (CommonUtil.isNetworkAvailable(getActivity())) {
			// A refresh started while another request is pending is ignored, and the indicator
			// keeps spinning until that request's handler stops it.
			if (!loadingData) {
				mCurrentPage = 1;
				loadingData = true;
				getCommentsList(mCurrentPage, PAGE_SIZE);
			}
		} else {
			// When offline, no handler message will come, so the indicator is stopped here.
			stopRefresh();
		}
	}
}
