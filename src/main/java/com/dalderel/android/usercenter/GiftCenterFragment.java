/*
 * Shows the exchangeable gifts and, for a logged-in user, their coin balance, and lets them start
 * an exchange when the balance covers a gift's cost. onCreateView builds the list and calls
 * loadData, which runs LoadGiftTask. The task refreshes the user's info when logged in and then
 * fetches the gifts. onPostExecute refreshes the header and replaces the contents of giftList,
 * which is the same list backing GiftAdapter. coinValue is shared state: updateTitle sets it, and
 * the adapter reads it to style and gate each exchange button. After login (request 0) or an
 * exchange (request 1) returns, onActivityResult recomputes the header and redraws the rows.
 */
package com.dalderel.android.usercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.DHCBaseFragment;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.network.data.Account;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.Gift;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.DBHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GiftCenterFragment extends DHCBaseFragment {
    private ListView mListView;
    private GiftAdapter mAdapter;
    private View mFooterView;
    private View mTopBtn;
    private View mNetworkErrorView;
    private View mLoadingView;
    /**
     * Upper bound for paging: the scroll listener asks for more only while giftList holds fewer
     * items than this.
     */
    private int mOrdersTotalCount = 0;
    /**
     * While true, the scroll listener stops calling loadMoreItems.
     */
    private boolean loadingData = false;
    private TextView titleTxt;
    private TextView loginTxt;
    /**
     * Defaults to true when there are no arguments. Only a false value lets updateTitle treat the
     * host as GiftCenterActivity.
     */
    private boolean fromHome = true;
    private static final int PAGE_SIZE = 10;
    /**
     * Page counter starting at 1; loadMoreItems increments it.
     */
    private int mCurrentPage = 1;
    /**
     * Balance read by updateTitle and compared with each gift's cost in the adapter; 0 when logged
     * out or when no account is stored.
     */
    private int coinValue = 0;
    /**
     * The adapter holds this exact instance, so updates use clear and addAll in place. Assigning a
     * new list would detach it from the adapter.
     */
    private ArrayList<Gift> giftList = new ArrayList<Gift>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        fromHome = (getArguments() != null)? getArguments().getBoolean("from_home", true) : true;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gift_center, null);
        titleTxt = (TextView)v.findViewById(R.id.title);
        loginTxt = (TextView)v.findViewById(R.id.login);
        // titleTxt and loginTxt must be looked up first, since updateTitle writes to both.
        updateTitle();
        
        mListView = (ListView) v.findViewById(R.id.listview);
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_fragment_footer, null);
        mFooterView.setVisibility(View.GONE);
        // The footer is added before setAdapter, which older ListView versions require.
        mListView.addFooterView(mFooterView);
        mAdapter = new GiftAdapter(getActivity(), 0, giftList);
        mListView.setAdapter(mAdapter);
        mNetworkErrorView = v.findViewById(R.id.network_timeout_layout);
        mLoadingView = v.findViewById(R.id.progressbar);
        mTopBtn = v.findViewById(R.id.btn_top);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount includes the footer row. Example: 13 rows with the first visible
                // at 5 and 5 shown leaves 13-10=3 below, which is not under 3, so nothing happens;
                // one row further down leaves 2 and triggers loadMoreItems.
                if (totalItemCount > PAGE_SIZE && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 3
                        && !loadingData && giftList != null && giftList.size() < mOrdersTotalCount) {
                    loadMoreItems();
                }
                // The top button shows unless the first row sits flush at the top. A null first
                // child (empty list) also counts as scrolled.
                if (firstVisibleItem != 0 || mListView.getChildAt(0) == null
                        || mListView.getChildAt(0).getTop() < 0) {
                    mTopBtn.setVisibility(View.VISIBLE);
                } else {
                    mTopBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
        loadData();
        return v;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
        case R.string.exchange_record:
            Intent intent = new Intent(getActivity(), ExchangeHistoryActivity.class);
            startActivity(intent);
        default:break;
        }
        return super.onOptionsItemSelected(item); 
    }
    
    private void loadMoreItems() {
        // Online and logged in, it only advances the page and sets loadingData. Offline, it hides
        // the footer and leaves the page unchanged.
        if (CommonUtil.isNetworkAvailableNoDialog(getActivity())) {
            if (CommonUtil.haveLogined()) {
                mCurrentPage++;
                loadingData = true;
            }
        } else {
            if (mFooterView != null) {
                mFooterView.setVisibility(View.GONE);
            }
        }
    }

    private void setNetworkErrorLayoutVisible(boolean visible) {
        if (mNetworkErrorView != null) {
            mNetworkErrorView.setVisibility(visible?View.VISIBLE:View.GONE);
        }
    }
    
    /**
     * Logged out: a plain title plus the login prompt. Logged in: the stored account's current
     * point is formatted into my_coin_count and colored from index 6 to one before the end. That
     * range needs the formatted text to be at least seven characters long.
     */
    private void updateTitle() {
        boolean login = CommonUtil.haveLogined();
        if (!login) {
            titleTxt.setText(R.string.exchange);
            loginTxt.setVisibility(View.VISIBLE);
        } else {
            loginTxt.setVisibility(View.GONE);
            Account user = DBHelper.getInstance().getAccount();
            coinValue = (user == null)? 0: user.getCurrentPoint();
            String coin = getString(R.string.my_coin_count, CommonUtil.formatNumber(coinValue));
            SpannableString msp = new SpannableString(coin);
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.action_bar_bg)), 6, coin.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleTxt.setText(msp);
        }
        // Only a false fromHome makes the cast below apply; getActivity can be null once the
        // fragment is detached.
        if (!fromHome) {
            GiftCenterActivity act = (GiftCenterActivity) getActivity();
            if (act != null) {
                act.setExchangeRecordVisible(login);
            }
        }
    }
    
    public void btnClick(View v) {
        switch (v.getId()) {
        case R.id.login:
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("login_type", LoginActivity.TYPE_LOGIN_NORMAL);
            startActivityForResult(intent, 0);
            break;
        case R.id.btn_top:
            // Posting defers the scroll until the list has handled its pending work. Before
            // Honeycomb, toggling stackFromBottom jumps to the top, since
            // smoothScrollToPositionFromTop is unavailable there; later versions scroll smoothly
            // over 500 ms.
            mListView.post(new Runnable() {

                @SuppressLint("NewApi")
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        if (!mListView.isStackFromBottom())
                            mListView.setStackFromBottom(true);
                        mListView.setStackFromBottom(false);
                    } else {
                        mListView.smoothScrollToPositionFromTop(0, 0, 500);
                    }
                }
            });
            break;
            
        // Retry from the network error view.
        case R.id.network_timeout:
            loadData();
        default:
            break;

        }
        
    }
    
    /**
     * Offline, only the error view is shown and no task starts. Online, the thread pool executor
     * is used so the task does not wait behind other AsyncTasks on the default serial executor.
     */
    private void loadData() {
        if (CommonUtil.isNetworkAvailable(getActivity())) {
            setNetworkErrorLayoutVisible(false);
            setLoadingLayoutVisible(true);
            new LoadGiftTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            setNetworkErrorLayoutVisible(true);
        }
    }
    
    private void setLoadingLayoutVisible(boolean visible) {
        mLoadingView.setVisibility(visible?View.VISIBLE:View.GONE);
    }
    
    private class LoadGiftTask extends AsyncTask<Void, Void, List<Gift>> {

        /**
         * Set on the background thread and read in onPostExecute to show the server's message as a
         * toast.
         */
        private ApiException e;
        @Override
        protected void onPostExecute(List<Gift> result) {
            super.onPostExecute(result);
            // The spinner is hidden whether or not the host is still alive. The remaining UI work
            // is skipped if the activity is gone or finishing.
            setLoadingLayoutVisible(false);
            if (getActivity() != null && !getActivity().isFinishing()) {
                updateTitle();
                // A null result means the fetch threw. The error view is shown and the old list
                // contents stay.
                if (result != null) {
                    giftList.clear();
                    giftList.addAll(result);
                    mAdapter.notifyDataSetChanged();
                } else {
                    setNetworkErrorLayoutVisible(true);
                }
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    CommonUtil.showToast(getActivity(), e.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        }

        @Override
        protected List<Gift> doInBackground(Void... params) {
            List<Gift> giftList = null;
            try {
                // update user coin
                if (CommonUtil.haveLogined()) {
                    // Runs only for logged-in users. If it throws, getGiftList is skipped and null
                    // is returned.
                    DHChinaApp.getInstance().request.getUserInfo();
                }
                giftList = DHChinaApp.getInstance().request.getGiftList(0, 0);
            } catch (ApiException e) {
                e.printStackTrace();
                this.e = e;
            }
            return giftList;
        }
        
    }
    
    private class GiftAdapter extends ArrayAdapter<Gift> {
        
        public GiftAdapter(Context context, int resource, List<Gift> objects) {
            super(context, resource, objects);
        }


        class ViewHolder {
            TextView name;
            TextView cost;
            ImageView img;
            Button exchangeBtn;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A new row is inflated only when there is no recycled view. Its lookups are cached in
            // a ViewHolder stored as the tag.
            if (v == null) {
                ViewHolder holder = new ViewHolder();
                v = LayoutInflater.from(getActivity()).inflate(R.layout.gift_center_list_item, null);
                holder.name = (TextView) v.findViewById(R.id.name);
                holder.cost = (TextView) v.findViewById(R.id.cost);
                holder.img = (ImageView) v.findViewById(R.id.img);
                holder.exchangeBtn = (Button) v.findViewById(R.id.exchange_btn);
                v.setTag(holder);
            }
            ViewHolder holder = (ViewHolder)v.getTag();
            final Gift item = getItem(position);
            holder.name.setText(item.getName());
            String cost = getString(R.string.coin_cost, CommonUtil.formatNumber(item.getCost()));
            SpannableString msp = new SpannableString(cost);
            // Colors everything except the last three characters, so the formatted cost text must
            // have at least three characters.
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.action_bar_bg)), 0, cost.length()-3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.cost.setText(msp);
            Picasso.with(getActivity()).load(item.getImgUrl()).placeholder(R.drawable.default_img_large)
                .error(R.drawable.default_img_large).into(holder.img);
            // Example: with coinValue 500, a 300-cost gift gets the green background and a
            // 800-cost gift the grey one. Logged out, the button is disabled and grey.
            holder.exchangeBtn.setEnabled(CommonUtil.haveLogined());
            if (CommonUtil.haveLogined()){
                holder.exchangeBtn.setBackgroundResource(coinValue>=item.getCost()?R.drawable.btn_green_s:R.drawable.btn_grey_n);
            } else {
                holder.exchangeBtn.setBackgroundResource(R.drawable.btn_grey_n);
            }
            // The listener is replaced on every bind so it captures the current row's item rather
            // than a recycled view's old one.
            holder.exchangeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Login and balance are checked again at tap time. An unaffordable tap does
                    // nothing.
                    if (CommonUtil.haveLogined()) {
                        if (coinValue >= item.getCost()) {
                            Intent intent = new Intent(getActivity(), UserExchangeInfoActivity.class);
                            intent.putExtra("exchange_obj", item);
                            // Request code 1 makes onActivityResult refresh the balance and the
                            // rows after the exchange screen closes.
                            startActivityForResult(intent, 1);
                        }
                    }
                    
                }
                
            });
            return v;
        }
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 comes from the login screen and 1 from the exchange screen. Both can change coinValue
        // and the login state that the rows depend on.
        if (requestCode == 0 || requestCode == 1) {
            updateTitle();
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    
}
