/*
 * Checks PayActivity started with a placed guest order and a PaymentInfo built here. It covers the
 * listed pay types, what the pay button does for each, and the web pay page. order() places the
 * order and keeps its basket in a field, and payIntent() puts that basket into the intent, so
 * order() has to run before payIntent() in each test. Whether the order got paid is read from the
 * server's copy of it.
 */
package com.dalderel.android.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.home.HomeActivity;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.PaymentInfo;
import com.dalderel.android.network.data.WechatPayInfo;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Online payment: PayActivity as started with a placed order and its PaymentInfo; the stand-ins never pay. */
public class PayActivityTest extends AppTest {

    /**
     * Set by order() and sent as the basket extra; null until order() has run.
     */
    private Basket basket;

    @Test
    public void listsEachPayTypeWithTheFirstChecked() throws Exception {
        PayActivity activity = start(PayActivity.class, payIntent(order()));
        assertEquals("Pay: ¥29.00", text(activity, R.id.pay_total));
        ListView list = (ListView) activity.findViewById(R.id.pay_type_listview_id);
        // Three pay types are listed, with the check mark shown only on the first row.
        assertEquals(3, list.getChildCount());
        assertEquals("WeChat Pay|Alipay app|Alipay web", text(list.getChildAt(0), R.id.pay_type_title) + "|"
                + text(list.getChildAt(1), R.id.pay_type_title) + "|" + text(list.getChildAt(2), R.id.pay_type_title));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.pay_type_check).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.pay_type_check).getVisibility());
    }

    @Test
    public void alipayAndWechatAttemptsLeaveTheOrderUnpaid() throws Exception {
        final String id = order();
        PayActivity activity = start(PayActivity.class, payIntent(id));
        ListView list = (ListView) activity.findViewById(R.id.pay_type_listview_id);
        // Position 1 is the Alipay app type. Paying with it ends in a Payment failed toast, and
        // the server still has the order unpaid.
        list.performItemClick(list.getChildAt(1), 1, 1);
        activity.findViewById(R.id.pay).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Payment failed".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(serverOrder(id).getBoolean("paid"));

        // Position 0 is WeChat Pay. The screen finishes and starts the home screen with
        // fragment_id 1, while the order stays unpaid.
        list.performItemClick(list.getChildAt(0), 0, 0);
        activity.findViewById(R.id.pay).performClick();
        Intent next = nextStarted(activity);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("fragment_id", 0));
        assertTrue(activity.isFinishing());
        assertFalse(serverOrder(id).getBoolean("paid"));
    }

    @Test
    public void anOrderMarkedPaidReachesTheCompletionScreen() throws Exception {
        String id = order();
        // Marking the order paid on the server first makes the pay press lead to the completion
        // screen, whose check-order button carries the order id.
        serverOrder(id).put("paid", true);
        PayActivity activity = start(PayActivity.class, payIntent(id));
        activity.findViewById(R.id.pay).performClick();
        BasketOrderCompleteActivity done = start(BasketOrderCompleteActivity.class, nextStarted(activity));
        done.findViewById(R.id.check_your_order).performClick();
        assertEquals(id, Shadows.shadowOf(done).getNextStartedActivity().getStringExtra("order_id"));
    }

    @Test
    public void webPayLoadsTheServedPageAndLeavesOnTheLeftButton() throws Exception {
        PayActivity activity = start(PayActivity.class, payIntent(order()));
        ListView list = (ListView) activity.findViewById(R.id.pay_type_listview_id);
        // Position 2 is Alipay web, which opens PayWebActivity on the aliwap URL from the payment
        // data.
        list.performItemClick(list.getChildAt(2), 2, 2);
        activity.findViewById(R.id.pay).performClick();
        PayWebActivity web = start(PayWebActivity.class, Shadows.shadowOf(activity).getNextStartedActivity());
        WebView page = (WebView) web.findViewById(R.id.webview);
        assertEquals(server.url() + "/api/v1/aliwap", Shadows.shadowOf(page).getLastLoadedUrl());
        // Progress reported to the web view's chrome client is mirrored on the progress bar.
        Shadows.shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(40, ((ProgressBar) web.findViewById(R.id.progress)).getProgress());
        web.findViewById(R.id.left_layout).performClick();
        assertTrue(web.isFinishing());
    }

    /** A guest's placed order at Noodle House: Scallion Oil Noodles and Smashed Cucumber. */
    private String order() throws Exception {
        RequestGateWay request = DHChinaApp.getInstance().request;
        request.accountLogin("", "");
        Location location = request.locationCreate(31.2304, 121.4737, "People's Square", DHChinaApp.getCurrentCity());
        basket = basket(location, "101", "Scallion Oil Noodles", "Smashed Cucumber");
        return placeOrder(basket, location, null);
    }

    private Intent payIntent(String id) {
        PaymentInfo data = new PaymentInfo();
        // The prepay id and the aliapp trade number both embed the order id, tying the payment
        // data to this order.
        data.wechatPayInfo = new WechatPayInfo("wx-app", "partner", "prepay-" + id, "Sign=WXPay", "nonce", "1700000000", "sign");
        data.payUrls.put("aliapp", "out_trade_no=" + id + "&total_fee=24.00");
        // aliwap points at the test server, so the web screen loads a page served there.
        data.payUrls.put("aliwap", server.url() + "/api/v1/aliwap");
        return new Intent().putExtra("data", data).putExtra("basket", basket).putExtra("order_id", id);
    }
}
