/*
 * Shows one restaurant's menu and details in a two-page tabbed pager, where diners search dishes,
 * add them to a per-restaurant cart and toggle the restaurant as a favourite. onCreate reads the
 * restaurant from the intent and starts a favourite-status query. initView then starts
 * mRestaurantsMenuThread, which fetches the menu on a worker thread and posts a message to
 * mHandler. On the main thread, mHandler reconciles the stored basket and any re-order basket with
 * the fresh menu, flattens the dishes into menuList for search, and pushes the menu to both
 * fragments. Clicks from the title bar, cart, list items and retry view all route through
 * btnClick, and adding a dish passes through checkPreorder, checkBasket and handleItem in that
 * order.
 */
package com.dalderel.android.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.DHCBaseActivity;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketItem;
import com.dalderel.android.basket.BasketManager;
import com.dalderel.android.basket.Cart;
import com.dalderel.android.customview.PagerSlidingTabStrip;
import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.network.data.RestaurantMenu;
import com.dalderel.android.network.data.RestaurantMenuCategory;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.network.thread.GetWhetherFavoriteRestaurantThread;
import com.dalderel.android.network.thread.SetFavoriteRestaurantThread;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.Settings;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RestaurantMenuActivity extends DHCBaseActivity {

    private static final String TAG = RestaurantMenuActivity.class.getSimpleName();

    private ImageView mTitleItem;
    private View mTitleItemContainer;
    /**
     * Bound to the same right_layout view as mTitleItemContainer, so a visibility change through
     * either field changes one view.
     */
    private View mTitleSearchLayout;
    private TextView mTitleTxt;
    private MenuItem mSearchItem, mStarItem;
    private EditText mSearchEdt;
    private SearchView mSearchView;
    public PagerSlidingTabStrip mTabs;
    private View actionbarSearchContainer;
    private RelativeLayout mRootLayout;
    private View menuCartLayout;
    /**
     * Restaurant passed in the intent; its id keys the favourite query, the menu request, the cart
     * and every BasketManager lookup in this class.
     */
    Restaurant mSimpleRestaurant;
    /**
     * Full restaurant taken from the loaded menu; it is assigned only when mHandler handles
     * message 10000, so it stays null until the menu has arrived.
     */
    Restaurant mRestaurant;
    /**
     * Written by the worker thread and read on the main thread after message 10000; the runnable
     * requests it only while it is null, so a retry after a successful fetch reuses it.
     */
    private RestaurantMenu mMenu;
    ViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    private Cart mCart;
    private View mLoadingView;
    private View mNetworkErrorView;
    private RelativeLayout mSearchContainer;
    private ListView mSearchListView;
    private RestaurantMenuSearchAdapter searchAdapter;
    int mSelectedPosition = 0;

    RestaurantMenuFragment mRestauranMenuFragment;
    RestaurantInfoFragment mRestaurantInfoFragment;
    /**
     * fromHotDish is true when the intent carried an EXTRA_MENU item; that item is handed to the
     * menu fragment alongside the menu.
     */
    private boolean fromHotDish = false, fromHotDishHaveJump = false;
    RestaurantMenuItem mHotDishRestaurantMenuItem;
    private boolean isFavorite = false;
    /**
     * Page 0 sets showSearchItem and page 1 sets showStarItem. canOrder becomes true once the user
     * accepts the closed-restaurant dialog, and from then on that dialog is skipped.
     * fromOrderAgain triggers one automatic cart click after the menu loads.
     */
    private boolean showSearchItem = true, showStarItem = false, canOrder = false, fromOrderAgain = false;
    /**
     * Basket from the intent or saved state; it is merged into the local basket when the menu
     * loads, then set to null so it is merged only once.
     */
    private Basket remoteBasket = null;
    /**
     * Every dish of every category in one list, rebuilt on each menu load; getSearchResulData
     * searches only this list.
     */
    private List<RestaurantMenuItem> menuList = new ArrayList<RestaurantMenuItem>();

    private TextView mSearchResultEmptyTxt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swip_tab_restauarant_menu);
        // A missing restaurant ends the activity; the return keeps initActionBarView and initView
        // from dereferencing the null restaurant.
        mSimpleRestaurant = (Restaurant) getIntent().getSerializableExtra("EXTRA_RESTAURANT");
        if (mSimpleRestaurant == null) {
            finish();
            return;
        } else {
            // The favourite query gets mHandler, whose favourite case sets isFavorite from arg1,
            // while the rest of the screen is built.
            GetWhetherFavoriteRestaurantThread getWhetherFavoriteRestaurantThread = new GetWhetherFavoriteRestaurantThread(
                    mHandler, mSimpleRestaurant.getId());
            getWhetherFavoriteRestaurantThread.start();
        }

        // A fresh launch reads the extras and creates new fragments. A recreation reads the saved
        // flags and gets the restored fragment instances back from the fragment manager, so the
        // pager adapter hands out those same objects.
        if (savedInstanceState == null) {
            mHotDishRestaurantMenuItem = (RestaurantMenuItem) getIntent().getSerializableExtra("EXTRA_MENU");
            fromHotDish = mHotDishRestaurantMenuItem != null;
            remoteBasket = (Basket) getIntent().getSerializableExtra("basket");
            fromOrderAgain = getIntent().getBooleanExtra("extra_order_again", false);
            mRestauranMenuFragment = new RestaurantMenuFragment();
            mRestaurantInfoFragment = new RestaurantInfoFragment();
        } else {
            remoteBasket = (Basket) savedInstanceState.getSerializable("remoteBasket");
            fromOrderAgain = savedInstanceState.getBoolean("fromOrderAgain");
            fromHotDish = savedInstanceState.getBoolean("fromHotDish");
            canOrder = savedInstanceState.getBoolean("canOrder");
            mRestauranMenuFragment = (RestaurantMenuFragment)
                    getSupportFragmentManager().getFragment(savedInstanceState, "menu_fragment");
            mRestaurantInfoFragment = (RestaurantInfoFragment)
                    getSupportFragmentManager().getFragment(savedInstanceState, "restaurant_info_fragment");
        }

        // initActionBarView must run first because initView starts the menu load, and its handler
        // updates the title views set up there.
        initActionBarView();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Fragments are stored under the same keys that onCreate reads back.
        super.onSaveInstanceState(outState);
        
        if (mRestauranMenuFragment != null) {
            getSupportFragmentManager().putFragment(outState, "menu_fragment", mRestauranMenuFragment);
        }

        if (mRestaurantInfoFragment != null) {
            getSupportFragmentManager().putFragment(outState, "restaurant_info_fragment", mRestaurantInfoFragment);
        }

        outState.putBoolean("fromOrderAgain", fromOrderAgain);
        outState.putBoolean("canOrder", canOrder);
        outState.putBoolean("fromHotDish", fromHotDish);
        // remoteBasket is non-null only if the menu has not yet been merged, so only an unmerged
        // basket survives recreation.
        if (remoteBasket != null) {
            outState.putSerializable("remoteBasket", remoteBasket);
        }
    }


    private void initActionBarView() {
        // The back button is shown at once, but the right button stays invisible until
        // updateTitleBarItem runs after the menu loads.
        findViewById(R.id.left_layout).setVisibility(View.VISIBLE);

        mTitleItemContainer = findViewById(R.id.right_layout);
        mTitleItemContainer.setVisibility(View.INVISIBLE);
        mTitleTxt = (TextView) findViewById(R.id.title_txt);
        mTitleTxt.setText(mSimpleRestaurant.getName());

        mTitleSearchLayout = findViewById(R.id.right_layout);
        mTitleItem = (ImageView) findViewById(R.id.right_btn);
        mTitleItem.setImageResource(R.drawable.ic_actionbar_search);
        actionbarSearchContainer = findViewById(R.id.actionbar_search_layout);
        mSearchEdt = (EditText) findViewById(R.id.actionbar_search_edittext);
        // Each edit reruns the search, so clearing the text, for example from hideSearchLayout or
        // the delete-all button, hides both result views.
        mSearchEdt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                getSearchResulData(s.toString());
            }
        });
        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key repeats the search and closes the keyboard; returning
                // false lets the editor keep its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchResulData(mSearchEdt.getEditableText().toString());
                    CommonUtil.hideSoftInputWindow(mSearchEdt);
                }
                return false;
            }
        });
    }

    /**
     * The container is reset to invisible and shown only if a flag is set. If both flags were set,
     * the star image would win because it is assigned last. For example, page 1 with isFavorite
     * true shows star_15.
     */
    private void updateTitleBarItem() {
        mTitleSearchLayout.setVisibility(View.VISIBLE);
        mTitleItem.setVisibility(View.VISIBLE);
        mTitleItemContainer.setVisibility(View.INVISIBLE);
        if (showSearchItem) {
            mTitleItem.setImageResource(R.drawable.ic_actionbar_search);
            mTitleItemContainer.setVisibility(View.VISIBLE);
        }
        if (showStarItem) {
            mTitleItem.setImageResource(isFavorite ? R.drawable.star_15 : R.drawable.star_0);
            mTitleItemContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        mTabs.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.common_textsize_normal));
        mTabs.setTextColor(Color.parseColor("#4c4c4c"));
        mTabs.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.common_textsize_small_2));
        mViewPager = (ViewPager) findViewById(R.id.pager);

        // Two titles give the adapter a count of 2: page 0 is the menu fragment and page 1 the
        // info fragment.
        String[] tabTitles = new String[]{this.getString(R.string.restaurant_menu, ""), this.getString(R.string.restaurant_desc, "")};
        // The adapter is built only once per activity instance.
        if (mAdapter == null)
            mAdapter = new MyPagerAdapter(getSupportFragmentManager(), tabTitles);
        mViewPager.setAdapter(mAdapter);

        // Converts 4 dp to pixels from the display metrics; at a density of 2.0 that gives a
        // margin of 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);

        mTabs.setViewPager(mViewPager);

        // Each page switch is logged to both analytics trackers and flips which title button is
        // offered; any page other than 0 counts as the info page.
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    DHCUtil.trackEvent("click/restaurantmenu_menu", "restaurantmenu_menu", "");
                    MobclickAgent.onEvent(RestaurantMenuActivity.this, "restaurantmenu_menu");
                    showSearchItem = true;
                    showStarItem = false;
                } else {
                    DHCUtil.trackEvent("click/restaurantmenu_info", "restaurantmenu_info", "");
                    MobclickAgent.onEvent(RestaurantMenuActivity.this, "restaurantmenu_info");
                    showSearchItem = false;
                    showStarItem = true;
                }
                updateTitleBarItem();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        mRootLayout = (RelativeLayout) findViewById(R.id.restaurantmenu);
        menuCartLayout = findViewById(R.id.menu_cart_Layout);
        // The cart is attached to the root layout for this restaurant and kept hidden until
        // mHandler shows it after the menu loads.
        mCart = new Cart(this, mRootLayout, mSimpleRestaurant.getId());
        mCart.hide();

        mLoadingView = findViewById(R.id.progressbar);
        mNetworkErrorView = findViewById(R.id.network_timeout_layout);
        // On a fresh instance mMenu is null, so the load always starts here. When offline, the
        // error view is shown instead, and a click on network_timeout retries through getData.
        if (mMenu == null) {
            if (CommonUtil.isNetworkAvailable(this)) {
                showNetworkError(false);
                showProgress(true);
                new Thread(mRestaurantsMenuThread).start();
            } else {
                showNetworkError(true);
            }
        }

        mSearchContainer = (RelativeLayout) findViewById(R.id.search_layout);
        mSearchContainer.setVisibility(View.GONE);
        // A tap on the overlay background outside the list closes the search overlay.
        mSearchContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSearchLayout();
            }
        });
        mSearchListView = (ListView) findViewById(R.id.search_listview);

        View searchFooter = LayoutInflater.from(RestaurantMenuActivity.this).inflate(
                R.layout.restaurantmenu_detail_item_footer, null);
        // The footer background is made fully transparent.
        searchFooter.getBackground().setAlpha(0);
        mSearchListView.addFooterView(searchFooter);
        mSearchListView.setFooterDividersEnabled(false);
        // searchAdapter is still null here; getSearchResulData installs a new adapter when a
        // search finds matches.
        mSearchListView.setAdapter(searchAdapter);
        mSearchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adp, View v, int position, long id) {
                if (!CommonUtil.isRestaurantAvailable(RestaurantMenuActivity.this, mRestaurant, mMenu)) {
                    return;
                }
            }
        });

        mSearchResultEmptyTxt = (TextView) findViewById(R.id.search_result_empty);
    }

    private void showNetworkError(boolean show) {
        mNetworkErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds one toast from the removed and sold-out items of both baskets, then merges the remote
     * basket's lists into the local ones.
     */
    private void showChangedInfo(Basket localBasket, Basket remoteBasket) {
        List<BasketItem> localSoldoutItem = localBasket.getSoldoutItems();
        List<BasketItem> localRemovedItem = localBasket.getRemovedItems();

        int remoteChangeCount = 0;
        if (remoteBasket != null) {
            remoteChangeCount += remoteBasket.getSoldoutItems().size() + remoteBasket.getRemovedItems().size();
        }

        int changedCount = localSoldoutItem.size() + localRemovedItem.size() + remoteChangeCount;

        // With no removed items, only sold-out dishes are reported: exactly one is named, more
        // than one gives a generic notice, and none gives no toast. Any removed item gives the
        // menu-changed toast instead. For example, 0 local removed, 1 remote removed and 2 sold
        // out gives count 1 and changedCount 3, so menu_changed is shown.
        int count = localRemovedItem.size() + (remoteBasket == null ? 0 : remoteBasket.getRemovedItems().size());
        if (count == 0) {
            if ((localSoldoutItem.size() + (remoteBasket == null ? 0 : remoteBasket.getSoldoutItems().size())) == 1) {
                if (localSoldoutItem.size() > 0) {
                    CommonUtil.showToast(this, getString(R.string.soldout, localSoldoutItem.get(0).getName()), Toast.LENGTH_LONG);
                } else {
                    // Reached only when the total is 1 and the local list is empty, so the remote
                    // basket exists and holds exactly one sold-out item.
                    CommonUtil.showToast(this, getString(R.string.soldout, remoteBasket.getSoldoutItems().get(0).getName()), Toast.LENGTH_LONG);
                }
            } else if ((localSoldoutItem.size() + (remoteBasket == null ? 0 : remoteBasket.getSoldoutItems().size())) > 1) {
                CommonUtil.showToast(this, getString(R.string.many_soldout), Toast.LENGTH_LONG);
            }
        } else if (changedCount > 0) {
            CommonUtil.showToast(this, R.string.menu_changed, Toast.LENGTH_LONG);
        }

        // Appends remote sold-out, changed and removed items to the lists returned by the local
        // basket's getters, skipping items those lists already contain (by equals).
        if (remoteBasket != null) {
            for (BasketItem item : remoteBasket.getSoldoutItems()) {
                if (!localSoldoutItem.contains(item)) {
                    localSoldoutItem.add(item);
                }
            }

            for (BasketItem item : remoteBasket.getChangedItems()) {
                if (!localBasket.getChangedItems().contains(item)) {
                    localBasket.getChangedItems().add(item);
                }
            }

            for (BasketItem item : remoteBasket.getRemovedItems()) {
                if (!localRemovedItem.contains(item)) {
                    localRemovedItem.add(item);
                }
            }
        }

        // Redraws the cart so the merged state is shown.
        mCart.updateUI();
    }

    private boolean isSearchItemExpand = false;

    public void setSearchViewExpand(boolean expand) {
        isSearchItemExpand = expand;
        if (!isSearchItemExpand) {
            mSearchItem.collapseActionView();
        } else {
            mSearchItem.expandActionView();
        }
    }

    private void getData() {
        // Retry path: reruns both the favourite query and the menu load. If an earlier fetch had
        // already filled mMenu, the runnable skips the request and only posts message 10000.
        if (CommonUtil.isNetworkAvailable(this)) {
            showNetworkError(false);
            showProgress(true);
            GetWhetherFavoriteRestaurantThread getWhetherFavoriteRestaurantThread = new GetWhetherFavoriteRestaurantThread(
                    mHandler, mSimpleRestaurant.getId());
            getWhetherFavoriteRestaurantThread.start();
            new Thread(mRestaurantsMenuThread).start();
        } else {
            showNetworkError(true);
        }
    }

    private void showProgress(boolean show) {
        // mLoadingView is assigned in initView, so a call before that is ignored.
        if (mLoadingView != null) {
            mLoadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Created during field initialisation, so it handles messages on the main thread. The whole
     * switch is wrapped in a try, so a failure while applying results is only logged and the
     * screen keeps its current state.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    // favourite status of the restaurant
                    case 11111:
                        isFavorite = msg.arg1 == 1;
                        break;

                    // menu loaded
                    case 10000:
                        showProgress(false);
                        mCart.show();

                        // The stored basket is refreshed against the menu only when it has no
                        // restaurant yet or belongs to this restaurant; a basket for another
                        // restaurant is left as it is. If the refresh throws, the basket is
                        // emptied and the change is saved.
                        Basket localBasket = BasketManager.getInstance().getCart(mSimpleRestaurant.getId());
                        mRestaurant = mMenu.getRestaurant();

                        if (localBasket.getRestaurant() == null
                                || localBasket.getRestaurant().getId().equals(mRestaurant.getId())) {
                            try {
                                localBasket.updateBasket(mMenu);
                                localBasket.setPreorderTimes(mMenu.getPreorderTimes());
                            } catch (Exception e) {
                                Logger.e(TAG, (e == null ? "" : e.getMessage()));
                                localBasket.clearItems();
                                BasketManager.getInstance().saveDataToDB();
                            }
                        }

                        // A re-order basket that cannot be matched to the menu is dropped, so none
                        // of its items are added.
                        if (remoteBasket != null) {
                            try {
                                remoteBasket.updateBasket(mMenu);
                            } catch (Exception e) {
                                Logger.e(TAG, (e == null ? "" : e.getMessage()));
                                remoteBasket = null;
                            }
                        }

                        if (remoteBasket != null) {
                            for (BasketItem item : remoteBasket.getItems()) {
                                // Each remaining re-order item is added to the local basket
                                // through the repeat-order path.
                                localBasket.addItemForRepeatOrder(item);
                            }
                        }
                        // showChangedInfo must run before remoteBasket is cleared, so the remote
                        // sold-out and removed items are counted once. Clearing it afterwards
                        // keeps onSaveInstanceState from saving it for a second merge.
                        showChangedInfo(localBasket, remoteBasket);

                        remoteBasket = null;
                        menuList.clear();
                        for (RestaurantMenuCategory resMenu : mMenu.getCategories()) {
                            List<RestaurantMenuItem> menuItemList = resMenu.getItems();
                            for (RestaurantMenuItem menuItem : menuItemList) {
                                // Each dish is tagged with its category's top flag, which
                                // handleItem later passes to the flavour screen.
                                menuItem.setIsTopCategory(resMenu.isTopCategory());
                                menuList.add(menuItem);
                            }
                        }

                        updateTitleBarItem();
                        if (mRestauranMenuFragment != null) {
                            mRestauranMenuFragment.updateData(mMenu, mHotDishRestaurantMenuItem);
                        }

                        if (mRestaurantInfoFragment != null) {
                            mRestaurantInfoFragment.updateData(mMenu);
                        }

                        if (fromOrderAgain && menuCartLayout != null) {
                            // Posted so the click runs after the current message has finished; the
                            // flag is cleared inside, so the automatic cart click happens only
                            // once.
                            menuCartLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    menuCartLayout.performClick();
                                    fromOrderAgain = false;
                                }
                            });
                        }

                        break;
                    // Covers -1 from the runnable's missing-id case, ApiException codes and any
                    // other value: the title button is hidden, the error text or a generic one is
                    // toasted, and the retry view is shown.
                    default:
                        mTitleItemContainer.setVisibility(View.INVISIBLE);
                        showProgress(false);
                        String errorMessage = (String) msg.obj;

                        if (errorMessage == null) {
                            errorMessage = getString(R.string.unknow_error);
                        }
                        CommonUtil.showToast(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT);
                        showNetworkError(true);
                }
            } catch (Exception e) {
                Logger.e(e == null ? "" : e.getMessage());
            }
        }
    };

    private Runnable mRestaurantsMenuThread = new Runnable() {

        // Runs on a worker thread. Both the restaurant id and the saved search location id must be
        // non-empty; otherwise -1 is posted and the error branch runs.
        @Override
        public void run() {
            try {
                String restaurant_id = mSimpleRestaurant.getId();
                String location_id = Settings.getSEARCH_LOCATIONID(RestaurantMenuActivity.this);
                if (!TextUtils.isEmpty(restaurant_id) && !TextUtils.isEmpty(location_id)) {
                    if (mMenu == null) {
                        mMenu = DHChinaApp.getInstance().request.restaurantsMenu(
                                location_id, restaurant_id);
                    }
                    mHandler.sendEmptyMessage(10000);

                } else {
                    mHandler.sendEmptyMessage(-1);
                }
            } catch (ApiException e) {
                // The ApiException code becomes msg.what and its message msg.obj, which the
                // handler's default branch shows as the toast text.
                Message msg = mHandler.obtainMessage();
                msg.obj = e.getMessage();
                msg.what = e.getCode();
                mHandler.sendMessage(msg);
            }
        }
    };

    boolean jumpToHotDishMenu() {
        if (fromHotDish && mHotDishRestaurantMenuItem != null && !fromHotDishHaveJump && mMenu == null) {
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // On the menu page, back first closes an open search overlay; only when it is closed does
        // back leave the activity.
        if (mViewPager.getCurrentItem() == 0 && mRestauranMenuFragment != null
                && mSearchContainer.getVisibility() == View.VISIBLE) {
            hideSearchLayout();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Results and the empty-result text stay hidden until the user types. The edit field gets
     * focus before the keyboard is requested, since showSoftInput targets the focused view.
     */
    public void showSearchLayout() {
        mSearchContainer.setVisibility(View.VISIBLE);
        mSearchListView.setVisibility(View.INVISIBLE);
        mSearchResultEmptyTxt.setVisibility(View.INVISIBLE);
        actionbarSearchContainer.setVisibility(View.VISIBLE);
        mSearchContainer.setVisibility(View.VISIBLE);
        mSearchListView.setVisibility(View.INVISIBLE);
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mSearchEdt.requestFocus();
        mgr.showSoftInput(mSearchEdt, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSearchLayout() {
        // Does nothing unless the overlay is showing. The keyboard is closed first, then the text
        // is cleared, which through the watcher hides the results, so the next open starts empty.
        if (mSearchContainer != null && mSearchContainer.getVisibility() == View.VISIBLE) {
            CommonUtil.hideSoftInputWindow(mSearchEdt);
            mSearchEdt.setText("");
            actionbarSearchContainer.setVisibility(View.GONE);
            mSearchContainer.setVisibility(View.GONE);
        }
    }

    private void getSearchResulData(String keyword) {
        // An empty or null keyword hides both the list and the empty-result text.
        if (CommonUtil.isNull(keyword)) {
            mSearchListView.setVisibility(View.INVISIBLE);
            mSearchResultEmptyTxt.setVisibility(View.INVISIBLE);
        } else {
            List<RestaurantMenuItem> searchResultList = DHCUtil.searchRestaurantMenuItem(menuList, keyword);
            if (searchResultList.size() == 0) {
                mSearchListView.setVisibility(View.INVISIBLE);
                mSearchResultEmptyTxt.setVisibility(View.VISIBLE);
                mSearchResultEmptyTxt.setText(getString(R.string.no_search_result2));
            } else {
                mSearchListView.setVisibility(View.VISIBLE);
                mSearchResultEmptyTxt.setVisibility(View.INVISIBLE);
                // Each search with matches builds a new adapter over just the matching dishes;
                // handleItem and onActivityResult refresh whatever adapter is current.
                searchAdapter = new RestaurantMenuSearchAdapter(this, R.layout.restaurantmenu_detail_item_child, searchResultList
                        , mSimpleRestaurant.getId());
                mSearchListView.setAdapter(searchAdapter);
            }
        }
    }

    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                finish();
                break;

            case R.id.right_layout:
                // Search opens only after the menu has loaded, because it reads menuList.
                if (mMenu != null && showSearchItem) {
                    MobclickAgent.onEvent(RestaurantMenuActivity.this, "Search food");
                    showSearchLayout();
                }

                if (showStarItem && mRestaurant != null) {
                    DHCUtil.trackEvent("click/restaurant_menu_favorite_icon", "click restaurant_menu_favorite_icon", "");
                    // The star toggles only for a logged-in user. The new state is applied locally
                    // and broadcast first. When offline, only a toast is shown and the server call
                    // is skipped, but the local state and broadcast stay changed.
                    if (CommonUtil.haveLoginWithDialog(this, 0)) {
                        isFavorite = !isFavorite;
                        Intent lastPage = new Intent("com.dalderel.android.RESTAURANT_FLAVORITE_STATUS_CHANGED");
                        lastPage.putExtra("restaurant_id", mRestaurant.getId());
                        lastPage.putExtra("favorite", isFavorite);
                        sendBroadcast(lastPage);
                        if (!CommonUtil.isNetworkAvailableNoDialog(this)) {
                            CommonUtil.showToast(this, R.string.setting_network, Toast.LENGTH_SHORT);
                        } else {
                            SetFavoriteRestaurantThread addFavoriteRestaurantThread = new SetFavoriteRestaurantThread(
                                    this, mRestaurant.getId(), isFavorite ? "1" : "0");
                            addFavoriteRestaurantThread.start();
                        }

                        updateTitleBarItem();
                    }
                }
                break;
            case R.id.actionbar_btn_delete_all:
                mSearchEdt.setText("");
                break;
            case R.id.cancel_search:
                hideSearchLayout();
                break;
            case R.id.user_evaluate_item_container:
                DHCUtil.trackEvent("click/user_comment", "click user_comment", "");
                Intent intent = new Intent(RestaurantMenuActivity.this, com.dalderel.android.home.CommentActivity.class);
                intent.putExtra("restaurant_id", mRestaurant.getId());
                startActivityForResult(intent, 1);
                break;
            case R.id.restaurant_album_container:
                DHCUtil.trackEvent("click/restaurant_album", "click restaurant_album", "");
                Intent i = new Intent(this, RestaurantAlbumActivity.class);
                i.putStringArrayListExtra("photos", mRestaurant.getPhotos());
                startActivityForResult(i, 1);
                break;
            case R.id.container: {
                if (!CommonUtil.isRestaurantAvailable(this, mRestaurant, mMenu)) {
                    return;
                }

                // The clicked control carries the dish's row view in its TAG_VIEW tag, and that
                // row view's own tag holds the menu item.
                View view = (View) v.getTag(R.id.TAG_VIEW);
                RestaurantMenuItem menuItem = (RestaurantMenuItem) view.getTag();
                checkPreorder(view, menuItem);
                break;
            }

            case R.id.menu_cart_Layout:
                if (!CommonUtil.isRestaurantAvailable(this, mRestaurant, mMenu)) {
                    return;
                }

                // For a closed restaurant, the dialog's OK button sets canOrder and clicks the
                // cart again, so the second pass skips this check.
                if (!mRestaurant.isOpen() && canOrder == false) {
                    new AlertDialog.Builder(this).setTitle(getString(R.string.yogiyo)).setMessage(getString(R.string.restaurant_close_info))
                            .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    canOrder = true;
                                    if (menuCartLayout != null) {
                                        menuCartLayout.performClick();
                                    }
                                }
                            }).setNegativeButton(R.string.alert_dialog_cancel, null).create().show();
                    break;
                }

                // Clicks are ignored while the cart is animating or before it exists.
                if (mCart == null || mCart.isAnimaRunning()) {
                    break;
                }
                DHCUtil.trackEvent("click/restaurantmenu_cart", "restaurantmenu_cart", "");
                MobclickAgent.onEvent(RestaurantMenuActivity.this, "restaurantmenu_cart");
                mCart.btnClick(v);
                break;
            case R.id.network_timeout:
                getData();
                break;
        }
    }

    private void checkPreorder(final View v, final RestaurantMenuItem menuItem) {
        // Same closed-restaurant gate as the cart. canOrder is kept for the rest of the activity
        // and in saved state, so the dialog appears at most once until the user declines it.
        if (!mRestaurant.isOpen() && canOrder == false) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.yogiyo)).setMessage(getString(R.string.restaurant_close_info))
                    .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            canOrder = true;
                            checkBasket(v, menuItem);
                        }
                    }).setNegativeButton(R.string.alert_dialog_cancel, null)
                    .create().show();

        } else {
            checkBasket(v, menuItem);
        }
    }

    private void checkBasket(final View v, final RestaurantMenuItem menuItem) {
        // If the cart may take dishes from this restaurant, the dish is added; otherwise the user
        // is asked to empty the basket first.
        if (DHCUtil.availableInsertFoodToCart(this, mRestaurant.getId())) {
            handleItem(v, menuItem);
        } else {
            createWarningRestaruantIdDialog(v, menuItem).show();
        }
    }

    private void handleItem(View v, RestaurantMenuItem menuItem) {
        // A dish with option sets opens the flavour screen with the item and restaurant as
        // serialized bytes; result 1000 brings the refresh in onActivityResult. Other dishes go
        // straight into the cart.
        if (menuItem.isOptionSets()) {
            Intent intent = new Intent(RestaurantMenuActivity.this, RestaurantMenuFlavorActivity.class);
            byte[] data = CommonUtil.serialize(menuItem);
            intent.putExtra("menu_item", data);
            data = CommonUtil.serialize(mRestaurant);
            intent.putExtra("restaurant", data);
            intent.putExtra("isTopCategory", menuItem.isTopCategory());
            intent.putExtra("restaurant_menu", mMenu);
            startActivityForResult(intent, 1000);
        } else {
            mCart.addToCart(v, menuItem, mRestaurant);
            addPreorderTime();
            // When the add animation finishes, the menu list and any search results are redrawn so
            // they show the new quantity.
            mCart.setOnAddToCartListener(new Cart.OnAddToCartListener() {

                @Override
                public void onFinish() {
                    if (mRestauranMenuFragment != null) {
                        mRestauranMenuFragment.notifyDataSetChanged();
                    }

                    if (searchAdapter != null) {
                        searchAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void addPreorderTime() {
        Basket basket = BasketManager.getInstance().getCart(mSimpleRestaurant.getId());

        // Preorder times are copied from the menu only when the basket holds at least one item.
        if (basket.getItemQuantity() > 0) {
            basket.setPreorderTimes(mMenu.getPreorderTimes());
        }
    }

    private Dialog createWarningRestaruantIdDialog(final View v, final RestaurantMenuItem menuItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.yogiyo));
        builder.setMessage(getString(R.string.order_wrn_different_restaurant));
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Confirming empties the basket returned for this restaurant id, redraws
                        // the cart and retries the same dish; cancel leaves everything unchanged.
                        Basket basket = BasketManager.getInstance().getCart(mSimpleRestaurant.getId());
                        basket.clearItems();
                        mCart.updateUI();
                        handleItem(v, menuItem);
                    }
                }
        );
        builder.setNegativeButton(getString(android.R.string.cancel), null);
        return builder.create();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the flavour screen returns OK, the cart, menu list and search results are
        // refreshed to show the added dish.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                if (mCart != null) {
                    mCart.updateUI();
                }

                if (mRestauranMenuFragment != null) {
                    mRestauranMenuFragment.notifyDataSetChanged();
                }

                if (searchAdapter != null) {
                    searchAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK) {
                if (mRestaurant != null && data != null) {
                    // The returned favourite flag is used, falling back to the current value if
                    // the extra is absent.
                    isFavorite = data.getBooleanExtra("is_favorate", isFavorite);
                    mRestaurant.setFavorite(isFavorite);
                }
            }
        } else if (requestCode == 0) {
            // Request 0 returns early and skips the pass-through check below; every other request
            // code, including 1, reaches it.
            return;
        }

        // pass these result codes on to the caller and close
        if (resultCode == 1111
                || resultCode == 1112) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * The number of titles sets the page count. getItem returns the activity's own fragment
     * instances instead of building new ones, so the objects created or restored in onCreate are
     * the ones shown.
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
            return position == 0 ? mRestauranMenuFragment : mRestaurantInfoFragment;
        }
    }
}
