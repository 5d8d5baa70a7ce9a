/*
 * Logs the account in through the request gateway, then walks from the coin screen into the gift
 * centre, makes two gift exchanges and opens the exchange history, checking each screen against
 * the server's user record. Robolectric only records the intents a click would start, so the test
 * starts each next screen itself and feeds results back with receiveResult. Over the two exchanges
 * the balance falls from 600 to 200, and the server record, the gift-centre title and the coin
 * screen must all agree.
 */
package com.dalderel.android.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class GiftJobsTest extends AppTest {

    private static final String PHONE = "13800138000";

    @Test
    public void coinsGiftsExchangeAndHistory() throws Exception {
        // Logging in through the gateway rather than the login screen means MyCoinActivity opens
        // already signed in; its balance is waited for, not asserted at once.
        DHChinaApp.getInstance().request.accountLogin(PHONE, "123456");
        final MyCoinActivity coins = start(MyCoinActivity.class, new Intent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(coins, R.id.my_coin).equals("600");
            }
        });
        coins.findViewById(R.id.coin_station).performClick();
        // The recorded intent is kept as centre so that a result can later be returned for exactly
        // that request.
        Intent centre = Shadows.shadowOf(coins).getNextStartedActivity();
        GiftCenterActivity gifts = start(GiftCenterActivity.class, centre);
        ListView list = (ListView) gifts.findViewById(R.id.listview);
        waitFor(rows(list, 5));
        assertEquals("Coins 600.", text(gifts, R.id.title));
        assertEquals("Lunch box", ((TextView) row(list, 1).findViewById(R.id.name)).getText().toString());
        // The fourth gift's button starts no screen, while rows 0 and 1 below do open the address
        // form.
        row(list, 3).findViewById(R.id.exchange_btn).performClick();
        assertNull(Shadows.shadowOf(gifts).getNextStartedActivity());

        UserExchangeInfoActivity info = exchange(gifts, row(list, 0));
        type(info, R.id.edt_name, "Li Lei");
        type(info, R.id.edt_telephone, "1391234");
        type(info, R.id.edt_address, "1 Nanjing Road");
        // The seven-digit phone must be refused with the invalid-phone toast; the number is then
        // corrected before sending.
        info.findViewById(R.id.basket_btn).performClick();
        assertEquals(info.getString(R.string.invalide_phone_num), ShadowToast.getTextOfLatestToast());
        type(info, R.id.edt_telephone, "13912345678");
        send(gifts, info);
        info = exchange(gifts, row(list, 1));
        // The second form comes up holding the first exchange's address, so it is sent without
        // retyping.
        assertEquals("1 Nanjing Road", text(info, R.id.edt_address));
        send(gifts, info);
        assertEquals(200, server.user(PHONE).getInt("current_point"));
        assertEquals("Coins 200.", text(gifts, R.id.title));
        // The coin screen's balance is read only after it receives a result for the gift-centre
        // request, which is when it is expected to show the new total.
        Shadows.shadowOf(coins).receiveResult(centre, Activity.RESULT_CANCELED, null);
        assertEquals("200", text(coins, R.id.my_coin));
        JSONArray held = server.user(PHONE).getJSONArray("exchanges");
        // There is one entry per exchange; index 1, from the untyped second form, still carries
        // the corrected phone.
        assertEquals(2, held.length());
        assertEquals("13912345678", held.getJSONObject(1).getString("phone"));

        gifts.findViewById(R.id.right_layout).performClick();
        ExchangeHistoryActivity history = start(ExchangeHistoryActivity.class, Shadows.shadowOf(gifts).getNextStartedActivity());
        ListView records = (ListView) history.findViewById(R.id.listview);
        waitFor(rows(records, 2));
        // Lunch box was exchanged second yet is listed first, so the history shows the newest
        // exchange first.
        assertEquals("Lunch box", ((TextView) row(records, 0).findViewById(R.id.name)).getText().toString());
        assertEquals("Chopsticks set", ((TextView) row(records, 1).findViewById(R.id.name)).getText().toString());
    }

    private static UserExchangeInfoActivity exchange(Activity gifts, View row) {
        row.findViewById(R.id.exchange_btn).performClick();
        return start(UserExchangeInfoActivity.class, Shadows.shadowOf(gifts).getNextStartedActivity());
    }

    /** Sends the exchange, waits for the screen to close and hands its result back to the gift list. */
    private static void send(Activity gifts, UserExchangeInfoActivity info) throws Exception {
        info.findViewById(R.id.basket_btn).performClick();
        waitFor(finished(info));
        assertEquals(info.getString(R.string.exchange_application_commited), ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(gifts).receiveResult(info.getIntent(), Activity.RESULT_CANCELED, null);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds a fresh row from the adapter with no recycled view, so it works before the list has
     * laid out any children; clicks go to the view just returned.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static Callable<Boolean> rows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        };
    }
}
