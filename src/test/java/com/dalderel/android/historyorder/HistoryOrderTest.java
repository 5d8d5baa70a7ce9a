/*
 * Tests the pages for a single order: the status and detail page, the review form, and the page
 * that shows a submitted review. Each test logs in the demo account and saves a search location.
 * It then places an order with the base class helpers and builds an activity with the order id as
 * an extra. Restaurant-side progress is simulated by editing the JSONObject that serverOrder
 * returns, before a pull to refresh or before the activity is built. Assertions wait with waitFor
 * on Callables built by shows, which search the flattened visible text from texts.
 */
package com.dalderel.android.historyorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.home.RestaurantMenuActivity;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.network.data.CouponInfo;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.util.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Jobs 13 and 14: one order's status and detail pages, and its review. */
public class HistoryOrderTest extends AppTest {

    /**
     * Set before each test and reused by placeOrder and by the getOrderDetail call in the review
     * test.
     */
    private RequestGateWay request;
    private Location location;

    /**
     * Runs before each test, so every test starts logged in with a fresh search location.
     */
    @Before
    public void login() throws Exception {
        request = DHChinaApp.getInstance().request;
        request.accountLogin("13800138000", "123456");
        // Stored as the search location so placeOrder and getOrderDetail work against this
        // location's id.
        location = request.locationCreate(31.2304, 121.4737, "People's Square", DHChinaApp.getCurrentCity());
        Settings.setSEARCH_LOCATION(DHChinaApp.getInstance(), location);
        // Touch mode is set before any activity is built, because the tests tap views by
        // dispatching raw MotionEvents.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
    }

    @Test
    public void orderShowsItsStatusAndDetailIsSharedAndOrderedAgain() throws Exception {
        // The expected detail includes option texts such as "Mild" and "Extra beef" because the
        // helper picks the first choice of every option.
        String id = placeOrder("LUNCH10", "Beef Noodle Soup", "Dan Dan Noodles", "Smashed Cucumber");
        final HistoryOrderActivity activity = Robolectric.buildActivity(HistoryOrderActivity.class,
                new Intent().putExtra("order_id", id)).setup().get();
        // The first load is done once the current status line appears in the window.
        waitFor(shows(activity, "Now: Order placed"));
        String detail = texts(activity.findViewById(R.id.scrollview));
        // Each part only has to occur somewhere in the flattened scroll view text; the failure
        // message carries the whole text.
        for (String part : new String[] {"Beef Noodle Soup", "Mild", "Extra beef", "Dan Dan Noodles", "Smashed Cucumber",
                "Lunch box", "¥-10.00", "¥0.00", "3 items, total ¥49.00", "1 People's Square"}) {
            assertTrue(part + " in " + detail, detail.contains(part));
        }

        // The restaurant accepts the order; a pull shows the new step with its phone.
        step(serverOrder(id), 500, "Restaurant confirmed");
        pull(activity.findViewById(R.id.swipe_container));
        waitFor(shows(activity, "Call the restaurant: 021-63501234"));
        // The right action of the title bar dials the restaurant number that the new step carries.
        activity.findViewById(R.id.right_layout).performClick();
        assertEquals("tel:021-63501234", Shadows.shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.share_container).performClick();
        // The share button opens a popup window, and this reads it back from the application
        // shadow.
        PopupWindow share = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        // One share target starts a system chooser and must also dismiss the popup.
        share.getContentView().findViewById(R.id.weixin_container).performClick();
        assertEquals(Intent.ACTION_CHOOSER, Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(share.isShowing());
        activity.findViewById(R.id.order_again).performClick();
        // Ordering again opens the restaurant menu with a basket rebuilt from the three dishes and
        // a flag marking it as a repeat order.
        Intent again = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RestaurantMenuActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(3, ((Basket) again.getSerializableExtra("basket")).getItems().size());
        assertTrue(again.getBooleanExtra("extra_order_again", false));
    }

    @Test
    public void failedOrderShowsItsReason() throws Exception {
        // An empty coupon makes the helper pass a null coupon.
        String id = placeOrder("", "Dan Dan Noodles", "Smashed Cucumber");
        // The failure is set before the activity is built, so its very first load already sees the
        // failed order and its reason.
        step(serverOrder(id).put("successful", 0).put("failed_reason", "Out of noodles"), HistoryOrderInfo.ORDER_FAILED, "Failed");
        final HistoryOrderActivity activity = Robolectric.buildActivity(HistoryOrderActivity.class,
                new Intent().putExtra("order_id", id)).setup().get();
        waitFor(shows(activity, "Reason: Out of noodles"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fail_note_container).getVisibility());
    }

    @Test
    public void reviewIsSubmittedAndShownWithTheRestaurantReply() throws Exception {
        String id = placeOrder("", "Dan Dan Noodles", "Smashed Cucumber");
        final HistoryOrderCommentActivity comment = Robolectric.buildActivity(HistoryOrderCommentActivity.class,
                new Intent().putExtra("order_id", id).putExtra("restaurant_name", "Noodle House")).setup().get();
        // Submitting before any star is chosen is refused with a toast.
        comment.findViewById(R.id.right_layout).performClick();
        assertEquals("Please rate the order first", ShadowToast.getTextOfLatestToast());

        // Taps the fourth star, which must reveal the detail sliders before they can be set.
        touch(comment.findViewById(R.id.start_4));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return comment.findViewById(R.id.seekbar_flavor) != null;
            }
        });
        ((SeekBar) comment.findViewById(R.id.seekbar_flavor)).setProgress(75);
        ((SeekBar) comment.findViewById(R.id.seekbar_speed)).setProgress(100);
        ((EditText) comment.findViewById(R.id.comment)).setText("Hot and quick");
        ((EditText) comment.findViewById(R.id.delivery_cost)).setText("35");
        // Submitting posts the review and finishes the form, so the wait is on isFinishing.
        comment.findViewById(R.id.submit_evaluate).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return comment.isFinishing();
            }
        });
        // Result code 1000 tells the caller that a review was sent; the back-press test checks
        // that it is absent when the form is left.
        assertEquals(1000, Shadows.shadowOf(comment).getResultCode());
        assertEquals("Thanks for the review, you earned 10 points", ShadowToast.getTextOfLatestToast());
        // The newest review that the server recorded is the one just posted.
        JSONObject review = server.reviews().get(server.reviews().size() - 1);
        assertEquals(id, review.getString("order_id"));
        assertEquals(4, review.getInt("total_star"));
        assertEquals(4, review.getInt("taste_star"));
        assertEquals(5, review.getInt("speed_star"));
        assertEquals("35", review.getString("delivery_time"));
        assertTrue(serverOrder(id).getBoolean("reviewed"));

        // Adds a restaurant reply to the stored review, so the check page's load returns it.
        review.put("restaurant_feedback", "Thanks, see you again!").put("restaurant_feedback_at", "2024-06-01 18:00");
        // The check page needs the restaurant object as an extra, taken here from the order detail
        // request.
        final Activity check = Robolectric.buildActivity(HistoryOrderCheckCommentActivity.class, new Intent().putExtra("order_id", id)
                .putExtra("EXTRA_RESTAURANT", request.getOrderDetail(id, location.getLocationId()).getRestaurant())).setup().get();
        waitFor(shows(check, "Thanks, see you again!"));
        String shown = texts(check.getWindow().getDecorView());
        // The taste rating is shown with one decimal, "Taste 4.0", next to the comment and the
        // restaurant name.
        assertTrue(shown, shown.contains("Hot and quick") && shown.contains("Taste 4.0") && shown.contains("Noodle House"));
    }

    @Test
    public void leavingTheReviewIsNotReportedAsReviewed() throws Exception {
        Activity comment = Robolectric.buildActivity(HistoryOrderCommentActivity.class,
                new Intent().putExtra("order_id", placeOrder("", "Dan Dan Noodles", "Soy Milk"))
                        .putExtra("restaurant_name", "Noodle House")).setup().get();
        // Leaving by back press must finish the form without the submitted result code.
        comment.onBackPressed();
        assertTrue(comment.isFinishing());
        assertNotEquals(1000, Shadows.shadowOf(comment).getResultCode());
    }

    /** What the restaurant does on its side: the order moves on to a new status. */
    private static void step(JSONObject order, int status, String text) throws Exception {
        order.put("order_status", status).put("order_status_msg", text);
        order.getJSONArray("status_workflow").put(new JSONObject().put("status", status).put("status_desc", text)
                .put("date_time", "2024-06-01 12:30").put("logo_url", ""));
    }

    /**
     * The condition reads the whole window, dialogs' own windows excluded, each time waitFor calls
     * it.
     */
    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return texts(activity.getWindow().getDecorView()).contains(text);
            }
        };
    }

    /** The texts of the shown views, one a line. */
    private static String texts(View view) {
        // A view that is not VISIBLE contributes nothing, nor does any view below it, even if
        // those children are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // TextView subclasses such as buttons and edit fields count too; every other view adds no
        // line of its own.
        String s = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
        // The instanceof test is part of the loop condition, so a view that is not a group runs
        // the loop zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s += texts(((ViewGroup) view).getChildAt(i));
        }
        return s;
    }

    /** A tap in the middle of the view, as its row's coordinates. */
    private static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        float x = (view.getLeft() + view.getRight()) / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /**
     * A 290 px downward drag from y 10 to y 300 over 100 ms, enough for the refresh container to
     * start a reload.
     */
    private static void pull(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** Places an order of the dishes at Noodle House, each with the first choice of its options. */
    private String placeOrder(String coupon, String... dishes) throws Exception {
        return placeOrder(basket(location, "101", dishes), location,
                coupon.isEmpty() ? null : new CouponInfo(new JSONObject().put("discount", "0"), coupon));
    }
}
