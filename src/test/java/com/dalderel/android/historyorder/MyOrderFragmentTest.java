/*
 * Tests the "my orders" tab of HomeActivity, selected with fragment_id 1: paging, reloading,
 * confirming before a review, keyword search, guest login and opening an order. Setup makes sure
 * the server holds at least 11 orders, so the first page of 10 always leaves more to load. Most
 * tests call openTab, which builds the activity and waits for that first page, then drive the list
 * and check the result through Callables passed to waitFor. count subtracts one footer row from
 * the adapter count, and last reads the newest order from the server.
 */
package com.dalderel.android.historyorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.home.HomeActivity;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.usercenter.LoginActivity;
import com.dalderel.android.util.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Job 12: the "my orders" tab of HomeActivity. */
public class MyOrderFragmentTest extends AppTest {

    /**
     * Used as the login and search location when placing orders.
     */
    private RequestGateWay request;
    private Location location;
    /**
     * These three are set by openTab; the guest test builds its own HomeActivity instead.
     */
    private HomeActivity home;
    private ShadowActivity shadow;
    private ListView list;

    /** The demo user is logged in and has 11 or more orders, all with Dan Dan Noodles, the first also with scallion noodles. */
    @Before
    public void elevenOrders() throws Exception {
        request = DHChinaApp.getInstance().request;
        request.accountLogin("13800138000", "123456");
        location = request.locationCreate(31.2304, 121.4737, "People's Square", DHChinaApp.getCurrentCity());
        Settings.setSEARCH_LOCATION(DHChinaApp.getInstance(), location);
        if (server.orders().isEmpty()) {
            placeOrder("Scallion Oil Noodles", "Dan Dan Noodles");
        }
        while (server.orders().size() < 11) {
            placeOrder("Dan Dan Noodles", "Soy Milk");
        }
    }

    @Test
    public void ordersArePagedAndOneOpensThroughTheCityStep() throws Exception {
        // Scrolling to the footer loads the next page, and then every server order is listed.
        openTab();
        scrollToEnd(list);
        waitFor(count(list, server.orders().size()));
        // The menu item starts another activity; answering it with RESULT_OK makes the tab reload
        // from its first page of 10.
        shadow.clickMenuItem(R.id.action_item);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor(count(list, 10));
        // Back at the top, idling lays out the rows, so child 0 is the first and newest order.
        list.setSelection(0);
        idle();
        list.getChildAt(0).findViewById(R.id.item_container1).performClick();
        waitFor(started());
        Intent next = shadow.getNextStartedActivity();
        assertEquals(HistoryOrderActivity.class.getName(), next.getComponent().getClassName());
        // Opening a row passes that order's id to HistoryOrderActivity.
        assertEquals(last().getString("order_id"), next.getStringExtra("order_id"));
    }

    @Test
    public void pullAndOrderUpdateReloadTheList() throws Exception {
        openTab();
        // A new order is not in the list until the pull reloads it, after which it is the first
        // row.
        placeOrder("Dan Dan Noodles", "Smashed Cucumber");
        pull(home.findViewById(R.id.swipe_container));
        waitFor(firstRowIsLast());
        placeOrder("Dan Dan Noodles", "Smashed Cucumber");
        // The order update broadcast also reloads the list, shown by a second new order reaching
        // the top.
        home.sendBroadcast(new Intent("com.dalderel.android.USER_ORDER_UPDATE"));
        waitFor(firstRowIsLast());
    }

    @Test
    public void unfinishedOrderIsConfirmedBeforeItsReview() throws Exception {
        openTab();
        // The first row's order is not finished, so its review button first asks for confirmation.
        list.getChildAt(0).findViewById(R.id.review_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(HistoryOrderCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Noodle House", next.getStringExtra("restaurant_name"));
        // Confirming also tells the server the order is finished, which can land after the review
        // form has started.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return last().getInt("is_finished") == 1;
            }
        });
    }

    @Test
    public void newKeywordIsSearchedFromItsFirstPage() throws Exception {
        openTab();
        // The title bar's right action opens the order search with its own list.
        home.findViewById(R.id.right_layout).performClick();
        ListView results = (ListView) home.findViewById(R.id.search_listview);
        search("dan dan");
        // The first search page holds 10 results; scrolling to the footer loads the rest, since
        // every order has Dan Dan Noodles.
        waitFor(count(results, 10));
        scrollToEnd(results);
        waitFor(count(results, server.orders().size()));
        // Only the first order matches "scallion"; a count of 1 shows the new keyword starts again
        // from page one instead of adding to the old results.
        search("scallion");
        waitFor(count(results, 1));
    }

    @Test
    public void failedSearchStopsItsSpinner() throws Exception {
        openTab();
        // Logging out makes the search request fail, and its spinner must still be hidden.
        request.accountLogout();
        home.findViewById(R.id.right_layout).performClick();
        search("dan dan");
        waitFor(visibility(R.id.search_progress, View.GONE));
    }

    @Test
    public void guestLogsInFromTheTabAndSeesTheOrders() throws Exception {
        // The login token is saved and cleared, and an empty login leaves a guest, so the tab
        // shows its login panel.
        String login = Settings.getLOGIN_TOKEN();
        Settings.setLOGIN_TOKEN("");
        request.accountLogin("", "");
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("fragment_id", 1)).setup().get();
        waitFor(visibility(R.id.login, View.VISIBLE));
        home.findViewById(R.id.btn_login).performClick();
        Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The token is put back before the login result arrives, so the reload that the result
        // triggers runs as the demo user.
        Settings.setLOGIN_TOKEN(login);
        Shadows.shadowOf(home).receiveResult(intent, 1111, null);
        waitFor(count((ListView) home.findViewById(R.id.listview), 10));
        assertEquals(View.GONE, home.findViewById(R.id.login).getVisibility());
    }

    @Test
    public void tokenStepOpensTheOrderAndClosesItsDialog() throws Exception {
        openTab();
        // With both tokens cleared, opening an order first needs a token step, and a dialog shows
        // while it runs.
        Settings.setLOGIN_TOKEN("");
        Settings.setGUEST_TOKEN("");
        list.getChildAt(0).findViewById(R.id.item_container1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(started());
        assertEquals(HistoryOrderActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Once the order page starts, the same dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The tab as a logged-in user sees it (a touch device, in touch mode), with its first page. */
    private void openTab() throws Exception {
        // Rows must be laid out for getChildAt, hence the idle after the first page arrives.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("fragment_id", 1)).setup().get();
        shadow = Shadows.shadowOf(home);
        list = (ListView) home.findViewById(R.id.listview);
        waitFor(count(list, 10));
        idle();
    }

    /**
     * The search runs on the keyboard search action, not on each text change.
     */
    private void search(String keyword) {
        EditText edit = (EditText) home.findViewById(R.id.actionbar_search_edittext);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The newest order on the server. */
    private JSONObject last() {
        // The newest order is the last element of the server list.
        return server.orders().get(server.orders().size() - 1);
    }

    /** n orders in the list, not counting its footer. */
    private static Callable<Boolean> count(final ListView view, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return view.getAdapter() != null && view.getAdapter().getCount() - 1 == n;
            }
        };
    }

    private Callable<Boolean> visibility(final int id, final int visibility) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(id).getVisibility() == visibility;
            }
        };
    }

    /**
     * More than one row means there is at least one order besides the footer before item 0 is
     * read.
     */
    private Callable<Boolean> firstRowIsLast() {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return list.getAdapter().getCount() > 1
                        && ((HistoryOrderInfo) list.getAdapter().getItem(0)).getOrderId().equals(last().getString("order_id"));
            }
        };
    }

    /**
     * peek does not consume the intent, so the test can read it afterwards with
     * getNextStartedActivity.
     */
    private Callable<Boolean> started() {
        return new Callable<Boolean>() {
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        };
    }

    /**
     * The last position is the footer; bringing it into view is what the paging tests rely on to
     * load the next page.
     */
    private static void scrollToEnd(ListView view) {
        view.setSelection(view.getAdapter().getCount() - 1);
        idle();
    }

    /** Lets a frame pass, so the lists lay out. */
    private static void idle() {
        // Runs main looper tasks due within the next 100 ms.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** A downward drag on the pull-to-refresh container. */
    private static void pull(View view) {
        // Drags 290 px down, from y 10 to y 300, over 100 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** Places an order of the dishes (none with options) at Noodle House. */
    private void placeOrder(String... dishes) throws Exception {
        placeOrder(basket(location, "101", dishes), location, null);
    }
}
