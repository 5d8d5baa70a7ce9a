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
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class GiftJobsTest extends AppTest {

    private static final String PHONE = "13800138000";

    @Test
    public void coinsGiftsExchangeAndHistory() throws Exception {
        DHChinaApp.getInstance().request.accountLogin(PHONE, "123456");
        final MyCoinActivity coins = Robolectric.buildActivity(MyCoinActivity.class).setup().get();
        waitFor(text(coins, R.id.my_coin, "600"));
        coins.findViewById(R.id.coin_station).performClick();
        final GiftCenterActivity gifts = Robolectric.buildActivity(GiftCenterActivity.class,
                Shadows.shadowOf(coins).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) gifts.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 4;
            }
        });
        assertEquals("Coins 600.", ((TextView) gifts.findViewById(R.id.title)).getText().toString());
        assertEquals("Lunch box", ((TextView) row(list, 1).findViewById(R.id.name)).getText().toString());

        exchange(gifts, row(list, 0), "Li Lei", "13912345678", "1 Nanjing Road");
        exchange(gifts, row(list, 1), null, null, null);
        assertEquals(200, server.user(PHONE).getInt("current_point"));
        assertEquals("Coins 200.", ((TextView) gifts.findViewById(R.id.title)).getText().toString());
        JSONArray held = server.user(PHONE).getJSONArray("exchanges");
        assertEquals(2, held.length());
        assertEquals("1 Nanjing Road", held.getJSONObject(1).getString("address"));

        gifts.findViewById(R.id.right_layout).performClick();
        final ExchangeHistoryActivity history = Robolectric.buildActivity(ExchangeHistoryActivity.class,
                Shadows.shadowOf(gifts).getNextStartedActivity()).setup().get();
        final ListView records = (ListView) history.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return records.getAdapter().getCount() == 2;
            }
        });
        assertEquals("Lunch box", ((TextView) row(records, 0).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void giftBeyondPointsAndInvalidPhoneSendNothing() throws Exception {
        DHChinaApp.getInstance().request.accountLogin(PHONE, "123456");
        final GiftCenterActivity gifts = Robolectric.buildActivity(GiftCenterActivity.class).setup().get();
        final ListView list = (ListView) gifts.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 4;
            }
        });
        row(list, 3).findViewById(R.id.exchange_btn).performClick();
        assertNull(Shadows.shadowOf(gifts).getNextStartedActivity());

        row(list, 0).findViewById(R.id.exchange_btn).performClick();
        UserExchangeInfoActivity info = Robolectric.buildActivity(UserExchangeInfoActivity.class,
                Shadows.shadowOf(gifts).getNextStartedActivity()).setup().get();
        ((EditText) info.findViewById(R.id.edt_name)).setText("Li Lei");
        ((EditText) info.findViewById(R.id.edt_telephone)).setText("1391234");
        info.findViewById(R.id.basket_btn).performClick();
        assertEquals(info.getString(R.string.invalide_phone_num), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.user(PHONE).getJSONArray("exchanges").length());
    }

    /** Exchanges the gift of a row; null fields keep what the screen prefilled from last time. */
    private static void exchange(Activity gifts, View row, String name, String phone, String address) throws Exception {
        row.findViewById(R.id.exchange_btn).performClick();
        Intent start = Shadows.shadowOf(gifts).getNextStartedActivity();
        final UserExchangeInfoActivity info = Robolectric.buildActivity(UserExchangeInfoActivity.class, start).setup().get();
        if (name == null) {
            assertEquals("Li Lei", ((EditText) info.findViewById(R.id.edt_name)).getText().toString());
        } else {
            ((EditText) info.findViewById(R.id.edt_name)).setText(name);
            ((EditText) info.findViewById(R.id.edt_telephone)).setText(phone);
            ((EditText) info.findViewById(R.id.edt_address)).setText(address);
        }
        info.findViewById(R.id.basket_btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return info.isFinishing();
            }
        });
        assertEquals(info.getString(R.string.exchange_application_commited), ShadowToast.getTextOfLatestToast());
        Shadows.shadowOf(gifts).receiveResult(start, Activity.RESULT_CANCELED, null);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static Callable<Boolean> text(final Activity activity, final int id, final String expected) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        };
    }
}
