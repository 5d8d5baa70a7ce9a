/*
 * Shows the signed-in user's order history as a paged list with pull-to-refresh and
 * scroll-triggered paging, plus a search overlay with its own paged results. Each order-list
 * request runs on a GetUserOrderListThread that posts back to MyHandler, which forwards the
 * message to handleMessage. A success code there appends or replaces rows, and the request's own
 * error code rolls back the page counter and shows a toast. Two counters, mCurrentPage and
 * mCurrentSearchPage, are raised before a page request is sent and reset to 1 for fresh loads, and
 * the loadingData and loadingSearchData flags stop the scroll listeners from firing duplicate
 * requests. Taps routed through btnClick open detail, comment, login and restaurant screens, and
 * onActivityResult reloads or continues those flows when the screens return.
 */
package com.dalderel.android.historyorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketItem;
import com.dalderel.android.customview.SwipeRefreshLayout;
import com.dalderel.android.home.AddressActivity;
import com.dalderel.android.home.HomeActivity;
import com.dalderel.android.home.RestaurantListActivity;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.UserOrderList;
import com.dalderel.android.network.thread.GetTokenThread;
import com.dalderel.android.network.thread.GetUserOrderListThread;
import com.dalderel.android.network.thread.ServiceCitiesThread;
import com.dalderel.android.usercenter.LoginActivity;
import com.dalderel.android.usercenter.UserSettingsActivity;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.Settings;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnRefreshListener so the SwipeRefreshLayout's pull gesture calls onRefresh, which
 * reloads page 1.
 */
public class MyOrderFragment extends DHCBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View mContainer;
    /**
     * Order whose review or check-review button was last tapped; kept so onActivityResult for
     * request 1000 can mark that same object reviewed after the comment screen returns.
     */
    private HistoryOrderInfo mReviewingHistoryOrderInfo = null;
    /**
     * Set from the tapped row's tag and read by goToHistoryOrderActivity, possibly only after the
     * token or address step finishes; the progress dialog's dismiss listener sets it back to null,
     * which cancels that pending navigation.
     */
    private HistoryOrderInfo mTmpHistoryOrderInfo = null; // used to go into history order
    private MyHandler mHandler;
    /**
     * Rows per page; also decides whether more pages remain, since page times PAGE_SIZE is
     * compared with the server's total.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 1-based page of the main list last requested; loadMoreItems raises it before sending and the
     * load-more error path lowers it again.
     */
    private int mCurrentPage = 1;
    private int mCurrentSearchPage = 1;
    /**
     * Total order count from the last successful response; scroll paging stops once the list holds
     * this many rows.
     */
    private int mOrdersTotalCount = 0;
    private int mSearchOrdersTotalCount = 0;
    private View mProgressBar, mSearchProgressBar;
    private ListView mListView;
    private ArrayList<HistoryOrderInfo> mHistoryOrderInfoList;
    private HistoryOrderListAdapter mListViewAdapter;
    private View mFooterView, mEmptyView, mLoginView, mNetworkErrorView;
    private MyBroadcastReceiver mReceiver;
    /**
     * True while a main-list request is in flight; blocks further scroll-triggered loads and makes
     * onCreateView show the progress bar again if the view is rebuilt mid-request.
     */
    private boolean loadingData = false;
    /**
     * Success codes the request threads post back with. The third constructor argument of each
     * GetUserOrderListThread is a second code (1995, 1996, -1 or REFRESH_FAILED) that
     * handleMessage handles as that request's failure.
     */
    private static final int GET_SEARCH_LIST_DONE = 100001;
    private static final int GET_USER_ORDER_LIST_DONE = 10000;
    private static final int REFRESH_FAILED = -2;
    private View mSearchFooterView;
    private View mTitleItem;
    private TextView mTitleTxt;

    private SwipeRefreshLayout swipeLayout;
    private RelativeLayout mSearchContainer;
    private ListView mSearchListView;
    private HistoryOrderListAdapter mSearchAdapter;
    /**
     * Handed to mSearchAdapter in onCreateView; results are cleared or appended in place and then
     * followed by notifyDataSetChanged.
     */
    private List<HistoryOrderInfo> mSearchResultData = new ArrayList<HistoryOrderInfo>();
    /**
     * Last submitted search text, reused by loadMoreItems so later pages belong to the same
     * search.
     */
    private String keyword;
    private TextView mSearchEmptyTxt;
    private EditText mSearchEdt;
    private View actionbarSearchContainer;
    private boolean loadingSearchData = false;
    private View mTopBtn;
    
    /**
     * Modal dialog shown while a token is fetched; dismissProgress also dismisses it, so a list
     * result closes it too.
     */
    private ProgressDialog mPrgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with no explicit Looper, so it binds to the thread running onCreate and the worker
        // threads' results are handled there.
        mHandler = new MyHandler(this);

        mHistoryOrderInfoList = new ArrayList<HistoryOrderInfo>();
        mListViewAdapter = new HistoryOrderListAdapter(getActivity(), R.layout.history_order_list_item, mHistoryOrderInfoList);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalderel.android.USER_ORDER_UPDATE");
        filter.addAction("com.dalderel.android.LOGIN_STATUS_CHANGED");
        mReceiver = new MyBroadcastReceiver();
        getActivity().registerReceiver(mReceiver, filter);
        
        if (mPrgressDialog == null) {
            mPrgressDialog = new ProgressDialog(getActivity());
            mPrgressDialog.setIndeterminate(true);
        }
    }
    
    /**
     * Shows the modal loading dialog while GetTokenThread runs. Cancelling it, or any later
     * dismiss, clears mTmpHistoryOrderInfo, so a token that arrives after the user backed out
     * finds no order and goToHistoryOrderActivity returns without opening one.
     */
    public void showGetTokenProgress() {
        mPrgressDialog.setCancelable(true);
        mPrgressDialog.setMessage(getString(R.string.loading));
        mPrgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            
            @Override
            public void onDismiss(DialogInterface dialog) {
                mTmpHistoryOrderInfo = null;
            }
        });
        mPrgressDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HistoryOrder");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HistoryOrder");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContainer = inflater.inflate(R.layout.activity_my_order_main, null);

        initActionBarView(mContainer);

        swipeLayout = (SwipeRefreshLayout) mContainer.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);

        mListView = (ListView) mContainer.findViewById(R.id.listview);

        // Footer row shown only while more pages remain; setAdapter toggles it.
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_fragment_footer, null);
        mFooterView.setVisibility(View.GONE);
        mListView.addFooterView(mFooterView);

        mListView.setAdapter(mListViewAdapter);

        mEmptyView = mContainer.findViewById(R.id.emptyView);
        mLoginView = mContainer.findViewById(R.id.login);
        // Before any data arrives, the placeholder follows login state: the empty-list view when
        // signed in, the login prompt when not.
        if (CommonUtil.haveLogined()) {
            mEmptyView.setVisibility(View.VISIBLE);
            mLoginView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mLoginView.setVisibility(View.VISIBLE);
        }

        mProgressBar = mContainer.findViewById(R.id.progressbar);
        mNetworkErrorView = mContainer.findViewById(R.id.network_timeout_layout);
        
        mTopBtn = mContainer.findViewById(R.id.btn_top);
        
        if (loadingData) {
            showProgress();
        }
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page when fewer than three items remain below the visible window.
                // Example: 10 orders plus the footer give 11 items; with item 5 first and 4
                // visible, 11 - 9 = 2 < 3, so page 2 is requested unless a load is running or all
                // mOrdersTotalCount rows are present.
                if (mHistoryOrderInfoList.size() > 0 && (totalItemCount - (firstVisibleItem + visibleItemCount) < 3) && !loadingData && mHistoryOrderInfoList != null
                        && mHistoryOrderInfoList.size() < mOrdersTotalCount) {
                    loadMoreItems();
                }
                
                // Pull-to-refresh is enabled only when the first row sits fully at the top, so a
                // downward drag mid-list scrolls instead of refreshing; the back-to-top button
                // shows whenever the list is away from that spot.
                if (firstVisibleItem == 0 && mListView.getChildAt(0) != null
                        && mListView.getChildAt(0).getTop() >= 0) {
                        swipeLayout.setEnabled(true);
                        mTopBtn.setVisibility(View.INVISIBLE);
                    } else {
                        swipeLayout.setEnabled(false);
                        mTopBtn.setVisibility(View.VISIBLE);
                    }
            }

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }
        });
        // Tapping the search container itself, outside its list, closes the overlay and clears its
        // results.
        mSearchContainer = (RelativeLayout) mContainer.findViewById(R.id.search_layout);
        mSearchContainer.setVisibility(View.GONE);
        mSearchContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSearchLayout();
            }
        });

        mSearchListView = (ListView) mContainer.findViewById(R.id.search_listview);
        mSearchListView.setBackgroundColor(Color.parseColor("#f6f4f2"));
        mSearchListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same three-item threshold as the main list; loadMoreItems sees the overlay is
                // visible and requests the next search page instead.
                if (mSearchResultData.size() > 0 && (totalItemCount - (firstVisibleItem + visibleItemCount) < 3) && !loadingSearchData
                        && mSearchResultData.size() < mSearchOrdersTotalCount) {
                    loadMoreItems();
                }
            }
        });

        mSearchEmptyTxt = (TextView) mContainer.findViewById(R.id.search_result_empty);
        mSearchFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_fragment_footer, null);
        mSearchFooterView.setVisibility(View.GONE);
        mSearchListView.addFooterView(mSearchFooterView);
        mSearchAdapter = new HistoryOrderListAdapter(getActivity(), R.layout.history_order_list_item,
                mSearchResultData);
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchProgressBar = mContainer.findViewById(R.id.search_progress);

        // A new view starts from page 1. The error view is shown first and hidden only when a
        // result comes back, so with no network it stays visible.
        mCurrentPage = 1;
        showNetworkError(true);
        //get list data
        getHistoryOrderInfoList(true);

        return mContainer;
    }

    /**
     * Sets up the title bar: no left button, a search icon that stays hidden until setAdapter
     * finds orders, and a search field whose keyboard search action runs the query.
     */
    private void initActionBarView(View v) {
        v.findViewById(R.id.left_layout).setVisibility(View.INVISIBLE);
        mTitleItem = v.findViewById(R.id.right_layout);
        mTitleItem.setVisibility(View.VISIBLE);
        ImageView mSearchIcon = (ImageView) v.findViewById(R.id.right_btn);
        mSearchIcon.setImageResource(R.drawable.ic_actionbar_search);
        mSearchIcon.setVisibility(View.VISIBLE);
        setSearchIconVisible(false);
        mTitleTxt = (TextView) v.findViewById(R.id.title_txt);
        mTitleTxt.setText(getString(R.string.my_order));
        actionbarSearchContainer = v.findViewById(R.id.actionbar_search_layout);
        mSearchEdt = (EditText) v.findViewById(R.id.actionbar_search_edittext);
        mSearchEdt.setHint(getString(R.string.search_history_order));
        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchResulData(mSearchEdt.getEditableText().toString());
                    CommonUtil.hideSoftInputWindow(mSearchEdt);
                }
                // Returning false lets the editor's default action handling run as well.
                return false;
            }
        });
    }

    /**
     * Toggles the whole right-hand title layout, which is also the click target for opening
     * search.
     */
    public void setSearchIconVisible(boolean visible) {
        mTitleItem.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Decides which list loadMoreItems pages: the overlay counts as active only while its
     * container is VISIBLE.
     */
    private boolean isSearchViewVisible() {
        return mSearchContainer != null && mSearchContainer.getVisibility() == View.VISIBLE;
    }

    /**
     * Requests the next page of whichever list is active, raising its page counter first so the
     * matching error case in handleMessage can lower it again. Nothing is sent when logged out;
     * with no network the main footer is hidden instead.
     */
    private void loadMoreItems() {
        if (CommonUtil.isNetworkAvailable(getActivity())) {
            if (CommonUtil.haveLogined()) {
                if (isSearchViewVisible()) {
                    mCurrentSearchPage++;
                    loadingSearchData = true;
                    // Error code 1996 is shared with a fresh search; its handler lowers
                    // mCurrentSearchPage only when it is above 1.
                    new GetUserOrderListThread(mHandler, GET_SEARCH_LIST_DONE, 1996, keyword, false, mCurrentSearchPage, PAGE_SIZE).start();
                } else {
                    mCurrentPage++;
                    loadingData = true;
                    // Error code -1 makes the default branch of handleMessage undo this increment.
                    new GetUserOrderListThread(mHandler, GET_USER_ORDER_LIST_DONE, -1, "", false, mCurrentPage, PAGE_SIZE).start();
                }
            }
        } else {
            if (mFooterView != null) {
                mFooterView.setVisibility(View.GONE);
            }
        }

    }

    private void showNetworkError(boolean show) {
        if (mNetworkErrorView != null) {
            mNetworkErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens settings only when signed in; request code 0 comes back through onActivityResult,
     * which reloads on RESULT_OK or 1111.
     */
    public void goToUserSettingsActivity() {
        if (CommonUtil.haveLogined()) {
            Intent intent = new Intent(getActivity(), UserSettingsActivity.class);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Dispatches clicks by view id. Row buttons carry their HistoryOrderInfo in the view tag,
     * which the detail, review and check-review cases read.
     */
    public void btnClick(final View v) {
        switch (v.getId()) {
        case R.id.right_layout:
            DHCUtil.trackEvent("click/order_ui_search", "order_ui_search", "");
            MobclickAgent.onEvent(getActivity(), "order_ui_search");
            showSearchLayout();
            break;
        case R.id.actionbar_btn_delete_all:
            mSearchEdt.setText("");
            break;
        case R.id.cancel_search:
            hideSearchLayout();
            break;
        case R.id.want_order:
            Intent i = new Intent(getActivity(), RestaurantListActivity.class);
            startActivityForResult(i, 7);
            break;
        case R.id.btn_login: {
            DHCUtil.trackEvent("click/order_ui_login", "order_ui_login", "");
            MobclickAgent.onEvent(getActivity(), "order_ui_login");
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("login_type", 0);
            startActivityForResult(intent, 0);
            break;
        }
        case R.id.btn_top:
            // Posted to the list so it runs after pending layout. Below API 11, where
            // smoothScrollToPositionFromTop is unavailable, stack-from-bottom is switched on and
            // back off so the list is laid out from its first row again; newer versions scroll
            // there smoothly over 500 ms.
            mListView.post(new Runnable() {
                @SuppressLint("NewApi")
                @Override
                public void run() {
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
        case R.id.item_container1:
            // Opening detail needs, in order, a token, the service city list and a search
            // location. Each missing step starts its own request or screen and resumes through
            // handleMessage or onActivityResult, with the order kept in mTmpHistoryOrderInfo
            // meanwhile.
            DHCUtil.trackEvent("click/order_detail", "click order detail button", "");
            mTmpHistoryOrderInfo = (HistoryOrderInfo) v.getTag();
            
            if (TextUtils.isEmpty(Settings.getTOKEN())) {
                showGetTokenProgress();
                
                // Case 1988 in handleMessage continues the flow once the token arrives.
                new GetTokenThread(mHandler, 1988).start();
                return;
            }
            
            // If the city list is neither loaded nor loading, the flag is set before starting
            // ServiceCitiesThread so a quick second tap doesn't start another, and this tap ends
            // there. While a load is already running, the tap goes on to the location check.
            if (!DHChinaApp.getInstance().isServiceCityed() && !DHChinaApp.getInstance().isServiceCitying()) {
                if (CommonUtil.isNetworkAvailable(getActivity())) {
                    DHChinaApp.getInstance().setIsServiceCitying(true);
                    new Thread(new ServiceCitiesThread(mHandler)).start();
                }
                return;
            }

            
            // With a saved search location the detail screen opens directly; otherwise
            // AddressActivity is shown first, and request 6 resumes the detail screen on
            // RESULT_OK.
            if (!TextUtils.isEmpty(Settings.getSEARCH_LOCATIONID(getActivity()))) {
                goToHistoryOrderActivity();
            } else {
                goToAddressActivity();
            }
            break;

        case R.id.review_btn:
            DHCUtil.trackEvent("click/order_ui_comment", "order_ui_comment", "");
            MobclickAgent.onEvent(getActivity(), "order_ui_comment");
            if (CommonUtil.haveLoginWithDialog(getActivity(), 1)) {
                mReviewingHistoryOrderInfo = (HistoryOrderInfo) v.getTag();
                if (mReviewingHistoryOrderInfo != null) {
                    // An order not yet finished asks the user to confirm delivery first;
                    // confirming opens the comment screen and reports the order as delivered on a
                    // background thread. Finished orders go straight to the comment screen.
                    if (!mReviewingHistoryOrderInfo.isFinished()) {
                        new AlertDialog.Builder(getActivity()).setMessage(R.string.confirm_delivery_done)
                                .setPositiveButton(R.string.btn_delivery_yes, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        goToHistoryOrderCommentActivity();
                                        new SetOrderCuccessThread(mReviewingHistoryOrderInfo.getOrderId()).start();
                                    }
                                }).setNegativeButton(R.string.btn_delivery_no, null).create().show();
                    } else {
                        goToHistoryOrderCommentActivity();
                    }
                }
            } 
            break;
        case R.id.check_review_btn:
            DHCUtil.trackEvent("click/order_ui_check_comment", "order_ui_check_comment", "");
            MobclickAgent.onEvent(getActivity(), "order_ui_check_comment");
            if (CommonUtil.haveLoginWithDialog(getActivity(), 1)) {
                mReviewingHistoryOrderInfo = (HistoryOrderInfo) v.getTag();
                if (mReviewingHistoryOrderInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("order_id", mReviewingHistoryOrderInfo.getOrderId());
                    intent.putExtra("EXTRA_RESTAURANT", mReviewingHistoryOrderInfo.getRestaurant());
                    intent.setClass(getActivity(), HistoryOrderCheckCommentActivity.class);
                    startActivityForResult(intent, 1);
                    MobclickAgent.onEvent(getActivity(), "Check review");
                }
            }
            break;
        case R.id.network_timeout:
            // Retry from the network error view: refreshes the home activity's service info when
            // it is the host, then reloads the list with the progress bar.
            if (CommonUtil.isNetworkAvailable(getActivity())) {
                HomeActivity home = (HomeActivity) getActivity();
                if(home != null){
                    home.getServiceInfo();
                }
                getHistoryOrderInfoList(true);
            }
            break;
        }
    }

    /**
     * Opens detail for the pending order and then closes the loading dialog; the id is read before
     * the dismiss, whose listener nulls mTmpHistoryOrderInfo. Returns without navigating if no
     * order is pending or the fragment is detached.
     */
    private void goToHistoryOrderActivity() {
        if (mTmpHistoryOrderInfo == null || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), HistoryOrderActivity.class);
        intent.putExtra("order_id", mTmpHistoryOrderInfo.getOrderId());
        startActivityForResult(intent, 2);
        mPrgressDialog.dismiss();
    }

    /**
     * Request code 6 lets onActivityResult continue to the detail screen once an address is
     * chosen.
     */
    private void goToAddressActivity() {
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), AddressActivity.class);
        startActivityForResult(intent, 6);
    }

    /**
     * Request code 1000 pairs with result code 1000 in onActivityResult to mark the order
     * reviewed.
     */
    private void goToHistoryOrderCommentActivity() {
        Intent intent = new Intent();
        intent.putExtra("order_id", mReviewingHistoryOrderInfo.getOrderId());
        intent.putExtra("restaurant_name", mReviewingHistoryOrderInfo.getRestaurant().getName());
        intent.setClass(getActivity(), HistoryOrderCommentActivity.class);
        startActivityForResult(intent, 1000);
        MobclickAgent.onEvent(getActivity(), "Review entry");
    }

    /**
     * Opens the overlay empty: the result list and no-result text stay hidden until
     * showSearchResult runs, and the keyboard comes up on the search field.
     */
    public void showSearchLayout() {
        actionbarSearchContainer.setVisibility(View.VISIBLE);
        mSearchContainer.setVisibility(View.VISIBLE);
        mSearchListView.setVisibility(View.INVISIBLE);
        mSearchEmptyTxt.setVisibility(View.INVISIBLE);

        InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchEdt.requestFocus();
        mgr.showSoftInput(mSearchEdt, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Returns true when it closed the search overlay, so the caller can skip its own back
     * handling; false otherwise.
     */
    public boolean onBackPressed() {
        return hideSearchLayout();
    }

    /**
     * Closing clears the field and all search results and resets the search page to 1, so
     * reopening starts fresh.
     */
    public boolean hideSearchLayout() {
        if (mSearchContainer != null && mSearchContainer.getVisibility() == View.VISIBLE) {
            CommonUtil.hideSoftInputWindow(mSearchEdt);
            mSearchEdt.setText("");
            actionbarSearchContainer.setVisibility(View.GONE);
            mSearchContainer.setVisibility(View.GONE);
            clearSearchData();
            return true;
        }
        return false;
    }

    /**
     * Empties the list and redraws at once so stale rows vanish before the reload, then fetches
     * page 1 with the progress bar.
     */
    public void updateData() {
        if (mHistoryOrderInfoList != null) {
            mHistoryOrderInfoList.clear();
        }
        if (mListViewAdapter != null) {
            mListViewAdapter.notifyDataSetChanged();
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
        mCurrentPage = 1;
        getHistoryOrderInfoList(true);
    }

    /**
     * Fetches mCurrentPage with error code 1995. The search icon stays hidden until setAdapter
     * sees orders; without network the error view is shown instead of a request.
     */
    private void getHistoryOrderInfoList(boolean showProgress) {
        if (CommonUtil.isNetworkAvailable(getActivity())) {
            loadingData = true;
            if (showProgress) {
                showProgress();
            }

            setSearchIconVisible(false);

            new GetUserOrderListThread(mHandler, GET_USER_ORDER_LIST_DONE, 1995, "", false, mCurrentPage, PAGE_SIZE).start();
        } else {
            setSearchIconVisible(false);
            showNetworkError(true);
        }
    }

    /**
     * Updates the views around the main list from mHistoryOrderInfoList: with rows it hides both
     * placeholders, shows the search icon and sets the footer; with none it shows the empty or
     * login view by login state.
     */
    private void setAdapter() {
        if (mHistoryOrderInfoList.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
            mLoginView.setVisibility(View.GONE);
            setSearchIconVisible(true);
            if (CommonUtil.haveLogined()) {
                // More pages remain while page times PAGE_SIZE is below the total: page 2 of 25
                // orders gives 20 < 25, footer shown; page 3 gives 30 >= 25, footer hidden.
                if (mCurrentPage * PAGE_SIZE >= mOrdersTotalCount) {
                    mFooterView.setVisibility(View.GONE);
                } else {
                    mFooterView.setVisibility(View.VISIBLE);
                }
            } else {
                mFooterView.setVisibility(View.GONE);
            }

            mListViewAdapter.notifyDataSetChanged();

        } else {
            setSearchIconVisible(false);
            if (CommonUtil.haveLogined()) {
                mEmptyView.setVisibility(View.VISIBLE);
                mLoginView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mLoginView.setVisibility(View.VISIBLE);
            }
            mFooterView.setVisibility(View.GONE);
            Logger.e("history order is empty.");
        }
    }

    private void showProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also closes the token dialog if it is open; its dismiss listener then clears any pending
     * order.
     */
    private void dismissProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mPrgressDialog != null) {
            mPrgressDialog.dismiss();
        }
    }

    /**
     * Tells the server the order was delivered, off the UI thread; an ApiException is caught and
     * dropped, with no feedback to the user.
     */
    class SetOrderCuccessThread extends Thread {
        String orderId;

        public SetOrderCuccessThread(String orderId) {
            super();
            this.orderId = orderId;
        }

        @Override
        public void run() {
            try {
                DHChinaApp.getInstance().request.orderSuccess(orderId);
            } catch (ApiException e) {
            }
        }
    }

    /**
     * Either broadcast reloads page 1 when the network is available, and a login change also
     * closes the search overlay.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dalderel.android.USER_ORDER_UPDATE") || intent.getAction().equals("com.dalderel.android.LOGIN_STATUS_CHANGED")) {
                if (CommonUtil.isNetworkAvailableNoDialog(getActivity())) {
                    updateData();
                }
                if (intent.getAction().equals("com.dalderel.android.LOGIN_STATUS_CHANGED")) {
                    hideSearchLayout();
                }
            }
        }
    }

    private boolean isBasketContainKeyword(Basket basket, String keyword) {
        List<BasketItem> basketItems = basket.getItems();
        for (int i = 0; i < basketItems.size(); i++) {
            BasketItem bi = basketItems.get(i);
            if (bi.getName().toLowerCase().contains(keyword) || bi.getSelectedFlavorString().toLowerCase().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the overlay to its just-opened state: both result views hidden, data emptied, search
     * page back to 1. The keyword field is left as is; the next search overwrites it.
     */
    public void clearSearchData() {
        if (mSearchListView != null) {
            mSearchListView.setVisibility(View.INVISIBLE);
        }

        if (mSearchEmptyTxt != null) {
            mSearchEmptyTxt.setVisibility(View.INVISIBLE);
        }

        if (mSearchResultData != null) {
            mSearchResultData.clear();
        }
        if (mSearchAdapter != null) {
            mSearchAdapter.notifyDataSetChanged();
        }
        mCurrentSearchPage = 1;
        mSearchResultData.clear();
    }

    /**
     * Pull-to-refresh reloads page 1 with error code REFRESH_FAILED; the swipe spinner stops on
     * success or on that error. Offline, the spinner is stopped at once.
     */
    @Override
    public void onRefresh() {
        if (CommonUtil.isNetworkAvailable(getActivity())) {
            // Existing rows stay in place until the response arrives; the page-1 result then
            // replaces them.
            mCurrentPage = 1;
            loadingData = true;
            new GetUserOrderListThread(mHandler, GET_USER_ORDER_LIST_DONE, REFRESH_FAILED, "", false, mCurrentPage, PAGE_SIZE).start();
        } else {
            stopRefresh();
        }
    }

    /**
     * A blank keyword clears the results. A new keyword is requested from its first page.
     */
    public void getSearchResulData(String keyword) {
        if (CommonUtil.isNull(keyword)) {
            clearSearchData();
        } else {
            if (CommonUtil.isNetworkAvailable(getActivity())) {
                showSearchProgressBar(true);
                this.keyword = keyword;
                // Set before the request so the overlay's scroll listener can't fire a load-more
                // for the old keyword meanwhile.
                loadingSearchData = true;
                mCurrentSearchPage = 1;
                new GetUserOrderListThread(mHandler, GET_SEARCH_LIST_DONE, 1996, keyword, false, mCurrentSearchPage, PAGE_SIZE).start();
            }
        }
    }

    private void showSearchProgressBar(boolean show) {
        mSearchProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows either the result list or the no-result text, then sets the footer by the same
     * page-times-size rule as the main list: page 1 with 8 of 8 results hides it, page 1 of 15
     * shows it.
     */
    private void showSearchResult() {
        if (mSearchResultData.size() == 0) {
            mSearchListView.setVisibility(View.INVISIBLE);
            mSearchEmptyTxt.setVisibility(View.VISIBLE);
            mSearchEmptyTxt.setText(getString(R.string.no_search_result2));
        } else {
            mSearchListView.setVisibility(View.VISIBLE);
            mSearchEmptyTxt.setVisibility(View.INVISIBLE);
            mSearchAdapter.notifyDataSetChanged();
        }
        if (mCurrentSearchPage * PAGE_SIZE >= mSearchOrdersTotalCount) {
            mSearchFooterView.setVisibility(View.GONE);
        } else {
            mSearchFooterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static, so it holds no implicit reference to an outer instance; it forwards each message to
     * the fragment passed in.
     */
    static class MyHandler extends Handler {
        MyOrderFragment mActivity;

        MyHandler(MyOrderFragment activity) {
            mActivity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {
                mActivity.handleMessage(msg);
            }
        }
    }

    /**
     * Applies worker-thread results on the handler's thread. Any exception in a branch is logged,
     * which skips the rest of that branch.
     */
    private void handleMessage(Message msg) {
        try {
            switch (msg.what) {
            case GET_USER_ORDER_LIST_DONE:
                stopRefresh();
                showNetworkError(false);
                loadingData = false;
                dismissProgress();
                UserOrderList list = (UserOrderList) msg.obj;
                mOrdersTotalCount = list.getTotalCount();
                if (list != null) {
                    // Page 1 replaces the list, as after a refresh or reload; later pages append.
                    if (mCurrentPage == 1) {
                        mHistoryOrderInfoList.clear();
                    }
                    for (HistoryOrderInfo hoi : list.getUserOrders()) {
                        mHistoryOrderInfoList.add(hoi);
                    }
                    setAdapter();
                }
                break;
            // Token received: continue the detail flow, first starting the city-list load if it
            // has neither finished nor started.
            case 1988:
                if (!DHChinaApp.getInstance().isServiceCityed() && !DHChinaApp.getInstance().isServiceCitying()) {
                    DHChinaApp.getInstance().setIsServiceCitying(true);
                    new Thread(new ServiceCitiesThread(mHandler)).start();
                    return;
                }
                
                if (!TextUtils.isEmpty(Settings.getSEARCH_LOCATIONID(getActivity()))) {
                    goToHistoryOrderActivity();
                } else {
                    goToAddressActivity();
                }
                break;
            // Same location check as 1988, without the city-list step.
            case 1991:
                if (!TextUtils.isEmpty(Settings.getSEARCH_LOCATIONID(getActivity()))) {
                    goToHistoryOrderActivity();
                } else {
                    goToAddressActivity();
                }
                break;
            // Search results: page 1 replaces, later pages append, then showSearchResult updates
            // the views and footer.
            case GET_SEARCH_LIST_DONE:
                showNetworkError(false);
                showSearchProgressBar(false);
                loadingSearchData = false;
                UserOrderList searchList = (UserOrderList) msg.obj;
                mSearchOrdersTotalCount = searchList.getTotalCount();
                if (searchList != null) {
                    if (mCurrentSearchPage == 1) {
                        mSearchResultData.clear();
                    }
                    mSearchResultData.addAll(searchList.getUserOrders());
                }
                showSearchResult();
                break;
            // Failure of a list request sent with code 1995: shows the network error view and the
            // server's message, or a generic one.
            case 1995:
                stopRefresh();
                dismissProgress();
                showNetworkError(true);
                loadingData = false;
                String errorMsg = (String) msg.obj;
                if (errorMsg == null) {
                    errorMsg = getString(R.string.unknow_error);
                }
                CommonUtil.showToast(getActivity(), errorMsg, Toast.LENGTH_SHORT);
                break;
            // Search failure keeps existing results and moves the page back when above 1: page 3
            // failing leaves 2, so the next scroll asks for 3 again.
            case 1996:
                showNetworkError(false);
                showSearchProgressBar(false);
                loadingSearchData = false;
                if (mCurrentSearchPage > 1) {
                    mCurrentSearchPage--;
                }
                String err = (String) msg.obj;
                if (err == null) {
                    err = getString(R.string.unknow_error);
                }
                CommonUtil.showToast(getActivity(), err, Toast.LENGTH_SHORT);
                break;
            // Replaces the whole list with the ArrayList in msg.obj without touching the page
            // counter or total.
            case 9999:
                loadingData = false;
                dismissProgress();
                showNetworkError(false);
                @SuppressWarnings("unchecked")
                ArrayList<HistoryOrderInfo> obj = (ArrayList<HistoryOrderInfo>) msg.obj;
                mHistoryOrderInfoList.clear();
                for (HistoryOrderInfo hoi : obj) {
                    mHistoryOrderInfoList.add(hoi);
                }
                setAdapter();
                break;
            // Covers -1 (load more) and REFRESH_FAILED. Only the latter stops the swipe spinner.
            default:
                if (msg.what == REFRESH_FAILED) {
                    stopRefresh();
                }
                loadingData = false;
                // Only load-more raised the page, so only it lowers it: page 3 failing leaves 2,
                // and the next scroll requests 3 again.
                if (msg.what == -1 && mCurrentPage > 1) {
                    mCurrentPage--;
                }
                dismissProgress();
                String err1 = (String) msg.obj;
                if (err1 == null) {
                    err1 = getString(R.string.unknow_error);
                }
                CommonUtil.showToast(getActivity(), err1, Toast.LENGTH_SHORT);
                break;
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * Programmatic pull-to-refresh: shows the swipe spinner and jumps to the first row before
     * loading page 1.
     */
    public void refresh() {
        swipeLayout.setRefreshing(true);
        mListView.setSelection(0);
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            if (resultCode == 1000) {
                // Marks the in-memory order reviewed so the search list, which may hold that same
                // object, redraws it before the main list is refetched.
                if (mReviewingHistoryOrderInfo != null) {
                    mReviewingHistoryOrderInfo.setReviewed(true);
                }
                if (mSearchAdapter != null) {
                    mSearchAdapter.notifyDataSetChanged();
                }
                if (CommonUtil.isNetworkAvailableNoDialog(getActivity())) {
                    updateData();
                }
            }
        } else if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                goToHistoryOrderActivity();
            }
        } else if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK || resultCode == 1111) {
                // After a successful login or settings change, the list is reloaded from the first
                // page with the spinner showing.
                mCurrentPage = 1;
                getHistoryOrderInfoList(true);
            }
        }
    }

    /**
     * Stops the swipe spinner; called on main-list success, on codes 1995 and REFRESH_FAILED, and
     * on an offline refresh.
     */
    private void stopRefresh() {
        swipeLayout.setRefreshing(false);
    }
}
