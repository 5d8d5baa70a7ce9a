/*
 * Hosts two pager tabs, nearby restaurants and hot dishes, under an action bar whose title shows
 * the current search location, plus a search overlay that filters restaurants already loaded by
 * the list fragment. onCreate restores or creates both fragments, builds the action bar and pager,
 * then fills the title from the saved location or waits on a location listener. refetchData
 * requests service info and, when no token is stored, starts a token thread whose result reaches
 * mHandler; getAddressThenGetData then makes sure a location exists and tells both fragments to
 * load. Search text changes refill mSearchResultData and post message 9, which refreshes the
 * overlay.
 */
package com.dalderel.android.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.DHCBaseActivity;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.customview.PagerSlidingTabStrip;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.network.thread.GetTokenThread;
import com.dalderel.android.network.thread.ServiceInfoThread;
import com.dalderel.android.util.BaiduLocationManager;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.Settings;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RestaurantListActivity extends DHCBaseActivity {
    ViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    public PagerSlidingTabStrip mTabs;

    /**
     * These instances are what MyPagerAdapter.getItem returns and what onSaveInstanceState stores,
     * so every call into a fragment from this activity goes through these two fields and must
     * tolerate null.
     */
    RestaurantListFragment mRestaurantListFragment;
    HotFoodFragment mHotFoodFragment;

    private TextView mTitleTxt;

    private TextView mSearchResultEmptyTxt;
    private ListView mSearchListView;
    private RestaurantListAdapter mSearchAdapter;
    /**
     * Shared with mSearchAdapter, so it is cleared and refilled in place rather than replaced; a
     * new list would leave the adapter showing stale rows.
     */
    private List<Restaurant> mSearchResultData;
    private RelativeLayout mSearchContainer;
    private View actionbarSearchContainer;
    private EditText mSearchEdt;
    private String keywordForSearch = null;
    private View mSearchIconContainer;
    /**
     * Remembered search-icon state for tab 0, kept separately because switching to tab 1 hides the
     * icon without forgetting whether tab 0 wanted it.
     */
    private boolean showSearchIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swip_tab);
        // After recreation the fragment manager returns the instances saved under these keys; the
        // keys must match the ones written in onSaveInstanceState, or the fields come back null.
        if (savedInstanceState == null) {
            mRestaurantListFragment = new RestaurantListFragment();
            mHotFoodFragment = new HotFoodFragment();
        } else {
            mRestaurantListFragment = (RestaurantListFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "restaurant_list_fragment");
            mHotFoodFragment = (HotFoodFragment) getSupportFragmentManager()
                    .getFragment(savedInstanceState, "hot_food_fragment");
        }
        // initActionBarView runs before initView, so mViewPager is still null inside it and
        // setSearchIconVisible takes its hide branch; updateTitle below also relies on mTitleTxt
        // being set here.
        initActionBarView();
        initView();
        Location location = Settings.getSEARCH_LOCATION(this);
        if (location != null) {
            updateTitle(location.getLabel());
        } else {
            updateTitle(getString(R.string.locationing));
            BaiduLocationManager.getInstance(getApplicationContext()).addListener(
                    false, new BaiduLocationManager.OnLocationListener() {

                        // On failure both fragments switch to their no-address state, while
                        // success below only updates the title and, unlike the listener in
                        // getAddressThenGetData, does not ask the fragments to load.
                        @Override
                        public void onLocationFailed() {
                            updateTitle(getString(R.string.enter_address_ui));
                            if (mRestaurantListFragment != null) {
                                mRestaurantListFragment.showNoAddressUI(true);
                            }
                            if (mHotFoodFragment != null) {
                                mHotFoodFragment.noAddress(true);
                            }
                        }

                        @Override
                        public void onLocationSuccess(Location newLocation) {
                            if (newLocation != null) {
                                updateTitle(newLocation.getLabel());
                            }
                        }
                    });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Null fragments are skipped, so a restore after this may yield null fields, which every
        // caller already checks for.
        if (mRestaurantListFragment != null) {
            getSupportFragmentManager().putFragment(outState, "restaurant_list_fragment",
                    mRestaurantListFragment);
        }
        if (mHotFoodFragment != null) {
            getSupportFragmentManager().putFragment(outState, "hot_food_fragment",
                    mHotFoodFragment);
        }
    }

    private void initActionBarView() {
        View leftBtn = findViewById(R.id.left_layout);
        leftBtn.setVisibility(View.VISIBLE);

        mSearchIconContainer = findViewById(R.id.right_layout);
        mSearchIconContainer.setVisibility(View.VISIBLE);
        ImageView mSearchIcon = (ImageView) findViewById(R.id.right_btn);
        mSearchIcon.setImageResource(R.drawable.ic_actionbar_search);
        mSearchIcon.setVisibility(View.VISIBLE);
        // With no pager yet this hides the icon container and stores false as the remembered tab-0
        // state.
        setSearchIconVisible(false);

        findViewById(R.id.title_layout).setBackgroundResource(R.drawable.action_bar_item_s);
        mTitleTxt = (TextView) findViewById(R.id.title_txt);
        mTitleTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_address, 0,
                R.drawable.ic_home_address_down, 0);

        actionbarSearchContainer = findViewById(R.id.actionbar_search_layout);
        mSearchEdt = (EditText) findViewById(R.id.actionbar_search_edittext);
        mSearchEdt.setHint(R.string.info_search_restaurant);
        // Only afterTextChanged does work: every edit, including clearing the box, reruns the
        // local filter with the full current text.
        mSearchEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchLocalRestaurant(s.toString());
            }
        });

        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key reruns the filter and hides the keyboard; returning false leaves
                // the editor's default action handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchLocalRestaurant(mSearchEdt.getEditableText().toString());
                    CommonUtil.hideSoftInputWindow(mSearchEdt);
                }
                return false;
            }
        });
    }

    /**
     * Created without an explicit looper, so it dispatches on the thread that constructs the
     * activity; the token and service-info threads get this handler, and searchLocalRestaurant
     * posts to it too. Any exception inside a case is logged instead of propagating.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case 1990: // token fetched
                        getAddressThenGetData();
                        break;
                    case 1993: // network error
                        if (mRestaurantListFragment != null) {
                            mRestaurantListFragment.dissmissProgress();
                            mRestaurantListFragment.showNetworkErrorUI(true);
                        }
                        if (mHotFoodFragment != null) {
                            mHotFoodFragment.dismissProgress();
                            mHotFoodFragment.networkError(true);
                        }
                        break;
                    case 9: // local search finished
                        dissmissSearchingProgress();
                        // dissmissSearchingProgress has just made both the list and the empty text
                        // visible, so exactly one of them is hidden again here depending on
                        // whether the filter found anything.
                        if (mSearchResultData.size() == 0) {
                            mSearchListView.setVisibility(View.INVISIBLE);
                            mSearchResultEmptyTxt.setVisibility(View.VISIBLE);
                        } else {
                            mSearchListView.setVisibility(View.VISIBLE);
                            mSearchResultEmptyTxt.setVisibility(View.INVISIBLE);
                            mSearchAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 1992: { // service info fetched
                        processServiceInfoData();
                    }
                        break;
                    // Any unlisted what value is treated as an error whose text is in msg.obj; a
                    // null obj falls back to the generic message, and a non-String obj fails the
                    // cast and is only logged by the catch.
                    default:
                        String error = (String) msg.obj;
                        if (error == null) {
                            error = getString(R.string.unknow_error);
                        }
                        CommonUtil.showToast(RestaurantListActivity.this, error, Toast.LENGTH_SHORT);
                        break;
                }
            } catch (Exception e) {
                Logger.e("RestaurantListActivity", "handleMessage failed for what=" + msg.what, e);

            }
        }
    };

    /**
     * Shows the update dialog only when DHChinaApp.serviceInfo is set; the handler ignores the
     * boolean result.
     */
    private boolean processServiceInfoData() {
        if (DHChinaApp.serviceInfo == null) {
            return false;
        }

        DHCUtil.showUpdateAlertDialog(this);
        return true;
    }

    public void getServiceInfo() {
        // A new ServiceInfoThread starts only while the status is 0; any other value skips the
        // request.
        if (DHChinaApp.mServiceInfoStatus == 0) {
            new ServiceInfoThread(mHandler).start();
        }
    }

    /**
     * With no stored location it shows the locating title and waits; success loads both fragments,
     * while failure shows a toast and the no-address state. With a stored location both fragments
     * load at once.
     */
    private void getAddressThenGetData() {
        Location location = Settings.getSEARCH_LOCATION(this);
        if (location == null) {
            updateTitle(getString(R.string.locationing));
            BaiduLocationManager.getInstance(getApplicationContext()).addListener(true,
                    new BaiduLocationManager.OnLocationListener() {
                        @Override
                        public void onLocationFailed() {
                            updateTitle(getString(R.string.enter_address_ui));
                            CommonUtil.showToast(getApplicationContext(),
                                    R.string.get_location_failed, Toast.LENGTH_SHORT);
                            if (mRestaurantListFragment != null) {
                                mRestaurantListFragment.showNoAddressUI(true);
                            }
                            if (mHotFoodFragment != null) {
                                mHotFoodFragment.noAddress(true);
                            }
                        }

                        @Override
                        public void onLocationSuccess(Location newLocation) {
                            if (newLocation != null) {
                                updateTitle(newLocation.getLabel());
                                if (mRestaurantListFragment != null) {
                                    mRestaurantListFragment.getData();
                                }
                                if (mHotFoodFragment != null) {
                                    mHotFoodFragment.loadData(true);
                                }
                            } else {
                                CommonUtil.showToast(getApplicationContext(),
                                        R.string.get_location_failed, Toast.LENGTH_SHORT);
                            }
                        }
                    });
        } else {
            if (mRestaurantListFragment != null) {
                mRestaurantListFragment.getData();
            }
            if (mHotFoodFragment != null) {
                mHotFoodFragment.loadData(true);
            }
        }
    }

    /**
     * The token thread is given the handler and 1990, the what value the handler maps to
     * getAddressThenGetData, so with no token the data load waits for that message; with a token
     * it runs directly.
     */
    public void refetchData() {
        getServiceInfo();
        if (TextUtils.isEmpty(Settings.getTOKEN())) {
            new GetTokenThread(mHandler, 1990).start();
        } else {
            getAddressThenGetData();
        }
    }

    /**
     * Refreshes the search list only once initView has created its adapter.
     */
    void notifySearchDataChanged() {
        if (mSearchAdapter != null) {
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    private void updateTitle(String text) {
        if (mTitleTxt != null) {
            mTitleTxt.setText(text);
        }
    }

    public void initView() {
        // Array order fixes the pager positions: index 0 is the restaurant list and index 1 hot
        // dishes, matching MyPagerAdapter.getItem and the index checks in btnClick and
        // onBackPressed.
        String[] tabTitles = {
                getString(R.string.nearby_restaurant, ""),
                getString(R.string.nearby_hot_suisine, ""),
        };
        // Built once, so a second initView call reuses the same adapter and fragment instances.
        if (mAdapter == null) {
            mAdapter = new MyPagerAdapter(getSupportFragmentManager(), tabTitles);
        }
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mTabs.setTextSize(getResources().getDimensionPixelSize(R.dimen.common_textsize_small_2));
        mTabs.setTextColor(Color.parseColor("#4c4c4c"));

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int index) {
                // Tab 0 restores the remembered icon state without overwriting it (flag false);
                // tab 1 hides the icon but leaves showSearchIcon unchanged. Fragment callbacks
                // fire only when the fragment is currently visible.
                if (index == 0) {
                    DHCUtil.trackEvent("click/restaurant_nearby_restaurant",
                            "restaurant_nearby_restaurant",
                            "");
                    MobclickAgent.onEvent(RestaurantListActivity.this,
                            "restaurant_nearby_restaurant");
                    setSearchIconVisible(showSearchIcon, false);
                    if (mRestaurantListFragment != null && mRestaurantListFragment.isVisible()) {
                        mRestaurantListFragment.showOperiteGuide();
                        mRestaurantListFragment.onSelected();
                    }
                } else {
                    DHCUtil.trackEvent("click/restaurant_nearby_hot_dish",
                            "restaurant_nearby_hot_dish",
                            "");
                    MobclickAgent.onEvent(RestaurantListActivity.this,
                            "restaurant_nearby_hot_dish");
                    setSearchIconVisible(false, false);
                    if (mHotFoodFragment != null && mHotFoodFragment.isVisible()) {
                        mHotFoodFragment.onSelected();
                    }
                }
            }
        });
        mViewPager.setAdapter(mAdapter);
        // Converts 4dp to pixels for the current screen; at density 2.0 this gives 8 pixels
        // between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mTabs.setViewPager(mViewPager);

        mSearchContainer = (RelativeLayout) findViewById(R.id.search_layout);
        mSearchContainer.setVisibility(View.GONE);
        // Tapping the overlay container outside its children closes the search.
        mSearchContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSearchLayout();
            }
        });
        mSearchingView = findViewById(R.id.search_progress);

        mSearchResultData = new ArrayList<Restaurant>();
        mSearchListView = (ListView) findViewById(R.id.search_listview);
        mSearchListView.setFooterDividersEnabled(true);
        mSearchResultEmptyTxt = (TextView) findViewById(R.id.search_result_empty);
        mSearchAdapter = new RestaurantListAdapter(this, R.layout.restaurantlist_item,
                mSearchResultData, 1);
        mSearchListView.setAdapter(mSearchAdapter);
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adp, View v, int position, long id) {
                if (mRestaurantListFragment != null) {
                    mRestaurantListFragment.goToRestaurantMenuActivity(
                            mSearchResultData.get(position), v);
                }
            }
        });
    }

    /**
     * When flag is true, show becomes the remembered tab-0 state. The container is visible only if
     * the pager is on tab 0 and show is true; for example, calling with (true, true) on tab 1
     * stores true but keeps it invisible until tab 0 is selected.
     */
    public void setSearchIconVisible(boolean show, boolean flag) {
        if (flag) {
            showSearchIcon = show;
        }
        if (mViewPager != null && mViewPager.getCurrentItem() == 0) {
            mSearchIconContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        } else {
            mSearchIconContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Always updates the remembered state as well as the current visibility.
     */
    public void setSearchIconVisible(boolean flag) {
        setSearchIconVisible(flag, true);
    }

    public void btnClick(View v) {
        // When DHCUtil.isHoliday returns true, every action-bar and forwarded click is ignored.
        if (DHCUtil.isHoliday(this)) {
            return;
        }

        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;
            case R.id.title_layout:
                DHCUtil.trackEvent("click/restaurant_ui_address", "restaurant_ui_address", "");
                MobclickAgent.onEvent(RestaurantListActivity.this, "restaurant_ui_address");
                Intent intent = new Intent(RestaurantListActivity.this, AddressActivity.class);
                // Request code 6 is the one onActivityResult checks before reloading with the
                // newly chosen address.
                startActivityForResult(intent, 6);
                break;
            case R.id.actionbar_btn_delete_all:
                mSearchEdt.setText("");
                break;
            case R.id.cancel_search:
                hideSearchLayout();
                break;
            case R.id.right_layout:
                if (mViewPager.getCurrentItem() == 0) {
                    DHCUtil.trackEvent("click/restaurant_ui_search", "restaurant_ui_search", "");
                    MobclickAgent.onEvent(RestaurantListActivity.this, "restaurant_ui_search");
                    showSearchLayout();
                }
                break;
            // Unrecognised ids go to the fragment of the current tab, so fragment-layout buttons
            // can use this activity-level click handler.
            default:
                if (mViewPager.getCurrentItem() == 0 && mRestaurantListFragment != null) {
                    mRestaurantListFragment.btnClick(v);
                }
                if (mViewPager.getCurrentItem() == 1 && mHotFoodFragment != null) {
                    mHotFoodFragment.btnClick(v);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search overlay on tab 0, clearing the text; only otherwise
        // does it leave the activity.
        if (mViewPager.getCurrentItem() == 0 && mRestaurantListFragment != null
                && mSearchContainer.getVisibility() == View.VISIBLE) {
            mSearchEdt.setText("");
            hideSearchLayout();
        } else {
            super.onBackPressed();
        }
    }

    public void searchLocalRestaurant(String keyword) {
        Logger.i("keyword=" + keyword);
        // A keyword CommonUtil.isNull accepts only hides the list and returns without posting, so
        // the previous results stay hidden rather than cleared.
        if (CommonUtil.isNull(keyword)) {
            if (mSearchListView != null) {
                mSearchListView.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // Matching is a case-insensitive substring test on names: keyword "pi" keeps "Pizza House"
        // and "Spicy Pot". If the fragment has no loaded items the previous results are left
        // untouched, yet message 9 is still posted and redisplays them.
        if (mRestaurantListFragment != null && mRestaurantListFragment.mTotalItems != null) {
            keywordForSearch = keyword;
            mSearchResultData.clear();
            for (Restaurant r : mRestaurantListFragment.mTotalItems) {
                if (r.getName().toLowerCase().contains(keyword.toLowerCase())) {
                    mSearchResultData.add(r);
                }
            }
        }

        // Result display is done by the handler's case 9 on its next dispatch rather than inline
        // here.
        mHandler.sendEmptyMessage(9);
    }

    /**
     * Focus is requested before asking for the keyboard so it attaches to the search box; the list
     * and empty text stay hidden until the first search posts a result.
     */
    public void showSearchLayout() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchEdt.requestFocus();
        mgr.showSoftInput(mSearchEdt, InputMethodManager.SHOW_IMPLICIT);
        actionbarSearchContainer.setVisibility(View.VISIBLE);
        mSearchContainer.setVisibility(View.VISIBLE);
        mSearchListView.setVisibility(View.INVISIBLE);
        mSearchResultEmptyTxt.setVisibility(View.INVISIBLE);
    }

    public void hideSearchLayout() {
        CommonUtil.hideSoftInputWindow(this);
        // Clearing the text fires afterTextChanged with an empty string, which hides the result
        // list through searchLocalRestaurant.
        mSearchEdt.setText("");
        actionbarSearchContainer.setVisibility(View.GONE);
        mSearchContainer.setVisibility(View.GONE);
    }

    /**
     * Progress indicator inside the search overlay, looked up in initView.
     */
    private View mSearchingView;

    private void showSearchingProgress() {
        if (mSearchResultEmptyTxt != null) {
            mSearchResultEmptyTxt.setVisibility(View.INVISIBLE);
        }
        if (mSearchListView != null) {
            mSearchListView.setVisibility(View.INVISIBLE);
        }
        if (mSearchingView != null) {
            mSearchingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes both the list and the empty text visible; handler case 9 relies on this and hides
     * whichever one does not apply.
     */
    private void dissmissSearchingProgress() {
        if (mSearchResultEmptyTxt != null) {
            mSearchResultEmptyTxt.setVisibility(View.VISIBLE);
        }
        if (mSearchListView != null) {
            mSearchListView.setVisibility(View.VISIBLE);
        }
        if (mSearchingView != null) {
            mSearchingView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the address screen (request 6) reloads: the title is
        // reread from the saved location, the list fragment resets its tab state before fetching,
        // and each fragment is touched only if it is added.
        if (resultCode == Activity.RESULT_OK && requestCode == 6) {
            Location location = Settings.getSEARCH_LOCATION(this);
            updateTitle(location.getLabel());
            if (mRestaurantListFragment != null && mRestaurantListFragment.isAdded()) {
                mRestaurantListFragment.resetHomeTab();
                mRestaurantListFragment.getData();
            }
            if (mHotFoodFragment != null && mHotFoodFragment.isAdded()) {
                mHotFoodFragment.loadData(true);
            }
        }
    }

    /**
     * Returns the activity's fragment instances rather than creating new ones, so the count and
     * titles come from the array passed in, two entries as built by initView.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        private String[] mTitles;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            mTitles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Every position other than 0 maps to the hot-dish fragment.
            return (position == 0) ? mRestaurantListFragment : mHotFoodFragment;
        }
    }
}
