package com.dalderel.android.historyorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketItem;
import com.dalderel.android.home.FlavorData;
import com.dalderel.android.home.HomeActivity;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.OrderDetails;
import com.dalderel.android.network.data.RestaurantMenu;
import com.dalderel.android.network.data.RestaurantMenuCategory;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.network.data.RestaurantMenuItemChoice;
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

/** Job 12: the "my orders" tab of HomeActivity, with its paging, search, refresh and order opening. */
public class MyOrderFragmentTest extends AppTest {

    private RequestGateWay request;
    private Location location;
    private HomeActivity home;
    private ListView list;

    /** The demo user is logged in, with (at least) 11 orders: each has Dan Dan Noodles, the first also beef soup. */
    @Before
    public void elevenOrders() throws Exception {
        request = DHChinaApp.getInstance().request;
        request.accountLogin("13800138000", "123456");
        location = request.locationCreate(31.2304, 121.4737, "People's Square", DHChinaApp.getCurrentCity());
        Settings.setSEARCH_LOCATION(DHChinaApp.getInstance(), location);
        if (server.orders().isEmpty()) {
            placeOrder("Beef Noodle Soup", "Dan Dan Noodles", "Smashed Cucumber");
        }
        while (server.orders().size() < 11) {
            placeOrder("Dan Dan Noodles", "Soy Milk");
        }
    }

    @Test
    public void ordersArePagedAndOneOpensThroughTheCityStep() throws Exception {
        openTab();
        waitFor(rows(10));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.review_btn).getVisibility());
        scrollToEnd(list);
        waitFor(rows(server.orders().size()));
        final ShadowActivity shadow = Shadows.shadowOf(home);
        list.setSelection(0);
        idleLayout();
        list.getChildAt(0).findViewById(R.id.item_container1).performClick();
        waitFor(started(shadow));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(HistoryOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(last().getString("order_id"), next.getStringExtra("order_id"));
    }

    @Test
    public void pullAndOrderUpdateReloadTheList() throws Exception {
        openTab();
        waitFor(rows(10));
        placeOrder("Dan Dan Noodles", "Scallion Oil Noodles");
        pull(home.findViewById(R.id.swipe_container));
        waitFor(firstRowIs(last()));
        placeOrder("Dan Dan Noodles", "Smashed Cucumber");
        home.sendBroadcast(new Intent("com.dalderel.android.USER_ORDER_UPDATE"));
        waitFor(firstRowIs(last()));
    }

    @Test
    public void unfinishedOrderIsConfirmedBeforeItsReview() throws Exception {
        openTab();
        waitFor(rows(10));
        list.getChildAt(0).findViewById(R.id.review_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(HistoryOrderCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Noodle House", next.getStringExtra("restaurant_name"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return last().getInt("is_finished") == 1;
            }
        });
    }

    @Test
    public void newKeywordIsSearchedFromItsFirstPage() throws Exception {
        openTab();
        waitFor(rows(10));
        home.findViewById(R.id.right_layout).performClick();
        final ListView results = (ListView) home.findViewById(R.id.search_listview);
        search("dan dan");
        waitFor(count(results, 10));
        scrollToEnd(results);
        waitFor(count(results, server.orders().size()));
        search("beef");
        waitFor(count(results, 1));
    }

    @Test
    public void failedSearchStopsItsSpinner() throws Exception {
        openTab();
        waitFor(rows(10));
        request.accountLogout();
        home.findViewById(R.id.right_layout).performClick();
        search("beef");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.search_progress).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void guestLogsInFromTheTabAndSeesTheOrders() throws Exception {
        String login = Settings.getLOGIN_TOKEN();
        Settings.setLOGIN_TOKEN("");
        request.accountLogin("", "");
        openTab();
        final View loginView = home.findViewById(R.id.login);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return loginView.getVisibility() == View.VISIBLE;
            }
        });
        home.findViewById(R.id.btn_login).performClick();
        ShadowActivity shadow = Shadows.shadowOf(home);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        Settings.setLOGIN_TOKEN(login);
        shadow.receiveResult(intent, 1111, null);
        waitFor(rows(10));
        assertEquals(View.GONE, loginView.getVisibility());
    }

    @Test
    public void tokenStepOpensTheOrderAndClosesItsDialog() throws Exception {
        openTab();
        waitFor(rows(10));
        Settings.setLOGIN_TOKEN("");
        Settings.setGUEST_TOKEN("");
        list.getChildAt(0).findViewById(R.id.item_container1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowActivity shadow = Shadows.shadowOf(home);
        waitFor(started(shadow));
        assertEquals(HistoryOrderActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void openTab() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("fragment_id", 1)).setup().get();
        list = (ListView) home.findViewById(R.id.listview);
    }

    private void search(String keyword) {
        EditText edit = (EditText) home.findViewById(R.id.actionbar_search_edittext);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The newest order on the server. */
    private JSONObject last() {
        return server.orders().get(server.orders().size() - 1);
    }

    private Callable<Boolean> rows(final int n) {
        return count(list, n);
    }

    /** n orders in the list, not counting its footer. */
    private static Callable<Boolean> count(final ListView view, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return view.getAdapter() != null && view.getAdapter().getCount() - 1 == n;
            }
        };
    }

    private Callable<Boolean> firstRowIs(final JSONObject order) {
        return new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return list.getAdapter().getCount() > 1
                        && ((HistoryOrderInfo) list.getAdapter().getItem(0)).getOrderId().equals(order.getString("order_id"));
            }
        };
    }

    private static Callable<Boolean> started(final ShadowActivity shadow) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        };
    }

    private static void scrollToEnd(ListView view) throws Exception {
        view.setSelection(view.getAdapter().getCount() - 1);
        idleLayout();
    }

    private static void idleLayout() throws Exception {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    /** A downward drag on the pull-to-refresh container. */
    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    private String placeOrder(String... dishes) throws Exception {
        RestaurantMenu menu = request.restaurantsMenu(location.getLocationId(), "101");
        Basket basket = new Basket();
        basket.setRestaurant(menu.getRestaurant());
        for (String dish : dishes) {
            for (RestaurantMenuCategory c : menu.getCategories()) {
                for (RestaurantMenuItem item : c.getItems()) {
                    if (item.getName().equals(dish) && !c.isTopCategory()) {
                        BasketItem line = new BasketItem(item);
                        for (RestaurantMenuItemChoice set : item.getOptionSets()) {
                            FlavorData flavor = new FlavorData(set);
                            flavor.setSelected(set.getItems().get(0).getId(), true);
                            line.addFlavor(flavor);
                        }
                        basket.addItem(line);
                    }
                }
            }
        }
        String id = request.orderCreate(basket, location);
        request.orderPlace(id, new OrderDetails(location, "1 People's Square", "Demo", "13800138000", "", null));
        return id;
    }
}
