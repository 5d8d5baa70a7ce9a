/*
 * Hosts three tab fragments in one content container and switches between them by showing and
 * hiding, so each keeps its state. The current tab index is saved in instance state and restored
 * on recreation, and a new intent can change it. After recreation, the fragments are looked up
 * again by tag before any tab is shown. A broadcast receiver refreshes the unread push count badge
 * and passes it on to the personal centre fragment, and a Handler receives the result of the
 * service info fetch started in onCreate. Layout clicks and the back key go to the fragment of the
 * shown tab.
 */
package com.dalderel.android.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalderel.android.DHCBaseActivity;
import com.dalderel.android.DHCUtil;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.MyPushMessageReceiver;
import com.dalderel.android.R;
import com.dalderel.android.historyorder.MyOrderFragment;
import com.dalderel.android.network.thread.ServiceInfoThread;
import com.dalderel.android.usercenter.UserCenterFragment;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.DBHelper;

/**
 * Main screen with three bottom tabs: home (0), my orders (1) and the personal centre (2). The
 * "fragment_id" extra picks the tab, and "enter_restaurant_list" opens the restaurant list on top.
 */
public class HomeActivity extends DHCBaseActivity {

    /**
     * Tags used when adding the tab fragments, indexed by tab number; the lookups after recreation
     * depend on the same tags.
     */
    private static final String[] TAB_TAGS = { "home", "order", "mine" };

    /**
     * Public so the personal centre fragment can read it.
     */
    public int mUnreadPushMsgCount;

    private HomeFragment mHomeFragment;
    private MyOrderFragment mMyOrderFragment;
    private UserCenterFragment mUserCenterFragment;
    /**
     * -1 means no tab has been shown yet, so the first showTab call is never skipped as a repeat.
     */
    private int mCurrentTab = -1;

    private TextView mHomeTab;
    private TextView mOrderTab;
    private TextView mMineTab;
    private TextView mPushMsgCountTxt;

    /**
     * Both actions refresh the count; only the update action also processes the push payload.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUnreadPushMsgCount();
            if (intent.getAction().equals("com.dalderel.android.PUSH_MSG_UPDATE")) {
                MyPushMessageReceiver.processPushExtra(HomeActivity.this, intent);
            }
        }
    };

    /**
     * 1992 is service info fetched. Any other code is a failure whose text, if any, is msg.obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is cast to String, so failure messages must carry a String or null.
            switch (msg.what) {
                case 1992:
                    if (DHChinaApp.serviceInfo != null) {
                        // The update dialog is shown only when the fetch filled in serviceInfo.
                        DHCUtil.showUpdateAlertDialog(HomeActivity.this);
                    }
                    break;
                default:
                    String error = (String) msg.obj;
                    if (error == null) {
                        error = getString(R.string.unknow_error);
                    }
                    CommonUtil.showToast(HomeActivity.this, error, Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        mHomeTab = (TextView) findViewById(R.id.home);
        mOrderTab = (TextView) findViewById(R.id.order);
        mMineTab = (TextView) findViewById(R.id.mine);
        mPushMsgCountTxt = (TextView) findViewById(R.id.push_msg_count);

        // Read before any tab is shown, because the personal centre reads it when its view is
        // created.
        mUnreadPushMsgCount = DBHelper.getInstance().getUnreadPushMessageCount();
        // Sets the badge from the stored count before any tab is shown.
        showPushMsgCount();

        // After recreation the manager already holds the tab fragments under their tags.
        FragmentManager fm = getSupportFragmentManager();
        // These are null on a fresh start; showTab then creates the one it needs.
        mHomeFragment = (HomeFragment) fm.findFragmentByTag(TAB_TAGS[0]);
        mMyOrderFragment = (MyOrderFragment) fm.findFragmentByTag(TAB_TAGS[1]);
        mUserCenterFragment = (UserCenterFragment) fm.findFragmentByTag(TAB_TAGS[2]);

        if (savedInstanceState != null) {
            // On recreation the saved tab is used instead of the intent extra, and
            // enterRestaurantList is not called again.
            showTab(savedInstanceState.getInt("fragment_id", 0));
        } else {
            showTab(getIntent().getIntExtra("fragment_id", 0));
            enterRestaurantList(getIntent());
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalderel.android.PUSH_MSG_UPDATE");
        filter.addAction("com.dalderel.android.PUSH_MSG_STATUS_UPDATE");
        registerReceiver(mReceiver, filter);

        getServiceInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this intent.
        setIntent(intent);
        // With no extra, the current tab is passed, which showTab ignores as a repeat, so the
        // shown tab stays.
        showTab(intent.getIntExtra("fragment_id", mCurrentTab));
        enterRestaurantList(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the intent extra, so onCreate reads both the same way.
        outState.putInt("fragment_id", mCurrentTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(mReceiver);
    }

    private void enterRestaurantList(Intent intent) {
        if (intent.getBooleanExtra("enter_restaurant_list", false)) {
            startActivity(new Intent(this, RestaurantListActivity.class));
        }
    }

    public void getServiceInfo() {
        // Only one fetch at a time: the thread sets the status to 1 as soon as it is created.
        if (DHChinaApp.mServiceInfoStatus == 0) {
            new ServiceInfoThread(mHandler).start();
        }
    }

    /**
     * Shows the fragment of the given tab, creating it on first use, and hides the others, so each
     * tab keeps its state while another one is shown.
     */
    private void showTab(int index) {
        // Indices from intents or saved state that are out of range are ignored, as is the tab
        // already shown.
        if (index < 0 || index > 2 || index == mCurrentTab) {
            return;
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // All three tabs change in one transaction, so the switch appears as a single change.
        for (int i = 0; i < 3; i++) {
            Fragment f = getTabFragment(i);
            if (i == index) {
                if (f == null) {
                    f = createTabFragment(i);
                    // Added under its tag so onCreate can find it again after recreation.
                    t.add(R.id.content, f, TAB_TAGS[i]);
                } else {
                    t.show(f);
                }
            } else if (f != null) {
                t.hide(f);
            }
        }
        t.commit();
        mCurrentTab = index;
        updateTabs();
        // The menu is rebuilt because its action item is shown only on the orders tab.
        supportInvalidateOptionsMenu();
    }

    private Fragment getTabFragment(int index) {
        switch (index) {
            case 0:
                return mHomeFragment;
            case 1:
                return mMyOrderFragment;
            // Any index other than 0 or 1 maps to the personal centre; showTab only passes 0 to 2.
            default:
                return mUserCenterFragment;
        }
    }

    private Fragment createTabFragment(int index) {
        switch (index) {
            case 0:
                mHomeFragment = new HomeFragment();
                return mHomeFragment;
            case 1:
                mMyOrderFragment = new MyOrderFragment();
                return mMyOrderFragment;
            default:
                mUserCenterFragment = new UserCenterFragment();
                return mUserCenterFragment;
        }
    }

    private void updateTabs() {
        // The current tab gets the pressed icon and colour, and the others get the normal ones.
        int selected = getResources().getColor(R.color.home_tab_txt_p);
        int normal = getResources().getColor(R.color.home_tab_txt_n);
        mHomeTab.setCompoundDrawablesWithIntrinsicBounds(0,
                mCurrentTab == 0 ? R.drawable.ic_tab_home_p : R.drawable.ic_tab_home_n, 0, 0);
        mHomeTab.setTextColor(mCurrentTab == 0 ? selected : normal);
        mOrderTab.setCompoundDrawablesWithIntrinsicBounds(0,
                mCurrentTab == 1 ? R.drawable.ic_tab_order_p : R.drawable.ic_tab_order_n, 0, 0);
        mOrderTab.setTextColor(mCurrentTab == 1 ? selected : normal);
        mMineTab.setCompoundDrawablesWithIntrinsicBounds(0,
                mCurrentTab == 2 ? R.drawable.ic_tab_mine_p : R.drawable.ic_tab_mine_n, 0, 0);
        mMineTab.setTextColor(mCurrentTab == 2 ? selected : normal);
    }

    private void updateUnreadPushMsgCount() {
        mUnreadPushMsgCount = DBHelper.getInstance().getUnreadPushMessageCount();
        showPushMsgCount();
        // A personal centre fragment that has not been created yet reads mUnreadPushMsgCount
        // itself when its view is built.
        if (mUserCenterFragment != null) {
            mUserCenterFragment.setUnreadPushMsgCount();
        }
    }

    private void showPushMsgCount() {
        // A count of 0 hides the badge on the personal centre tab.
        mPushMsgCountTxt.setVisibility(mUnreadPushMsgCount == 0 ? View.INVISIBLE : View.VISIBLE);
        // Passed as a String because an int argument would be taken as a resource id.
        mPushMsgCountTxt.setText(mUnreadPushMsgCount + "");
    }

    /**
     * Layout click handler. The tab ids switch tabs; any other click goes to the shown tab's
     * fragment, whose layouts route their clicks here.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.home:
                showTab(0);
                break;
            case R.id.order:
                showTab(1);
                break;
            case R.id.mine:
                showTab(2);
                break;
            default:
                // The isAdded checks keep clicks from reaching a fragment that is not attached.
                if (mCurrentTab == 0 && mHomeFragment != null && mHomeFragment.isAdded()) {
                    mHomeFragment.btnClick(v);
                } else if (mCurrentTab == 1 && mMyOrderFragment != null && mMyOrderFragment.isAdded()) {
                    mMyOrderFragment.btnClick(v);
                } else if (mCurrentTab == 2 && mUserCenterFragment != null && mUserCenterFragment.isAdded()) {
                    mUserCenterFragment.btnClick(v);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Kept current by supportInvalidateOptionsMenu in showTab.
        menu.findItem(R.id.action_item).setVisible(mCurrentTab == 1);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_item) {
            // The item is visible only on tab 1, and showTab has created the orders fragment
            // before that tab is shown.
            mMyOrderFragment.goToUserSettingsActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the order search overlay; otherwise leaving the app is confirmed.
        if (mCurrentTab == 1 && mMyOrderFragment != null && mMyOrderFragment.onBackPressed()) {
            // The fragment returns true when it used the back press itself.
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.confirm_exit_app)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish ends only this activity.
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create().show();
    }
}
