/*
 * Exercises the order form for a filled cart against the test server. order() fills a restaurant's
 * cart and opens BasketOrderActivity, type() fills phone, address and coupon, and submit() presses
 * checkout and waits in settle() for the outcome. Outcomes are read from the screen (toasts,
 * dialogs, finishing, results) and from the server's list of received orders, whose last entry is
 * the latest attempt. The contact tests open AddressManagerActivity from the form's intent, drive
 * its dialogs through contact() and press(), and hand its result back to the form. Because
 * settle() also stops on any toast, an old toast has to be reset before a later submit, or the
 * wait ends at once.
 */
package com.dalderel.android.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.historyorder.HistoryOrderActivity;
import com.dalderel.android.home.AddressInfo;
import com.dalderel.android.home.AddressManagerActivity;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.RestaurantMenu;
import com.dalderel.android.network.data.RestaurantMenuCategory;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class BasketOrderActivityTest extends AppTest {

    /** The order screen as the basket opens it, with the last dish of each menu section in the cart. */
    private static BasketOrderActivity order(String restaurantId) throws Exception {
        RequestGateWay request = DHChinaApp.getInstance().request;
        // Ordering starts as a guest; a test may log in with an account afterwards.
        request.accountLogin("", "");
        Location location = request.locationCreate(31.2304, 121.4737, "People's Square", DHChinaApp.getCurrentCity());
        Settings.setSEARCH_LOCATION(DHChinaApp.getInstance(), location);
        RestaurantMenu menu = request.restaurantsMenu(location.getLocationId(), restaurantId);
        Basket basket = BasketManager.getInstance().getCart(restaurantId);
        basket.setRestaurant(menu.getRestaurant());
        // Unlike the basket screen tests, the cart here also carries the menu's preorder times and
        // is not written to the database.
        basket.setPreorderTimes(menu.getPreorderTimes());
        for (RestaurantMenuCategory category : menu.getCategories()) {
            if (!category.isTopCategory()) {
                basket.addItem(new BasketItem(category.getItems().get(category.getItemCount() - 1)));
            }
        }
        return Robolectric.buildActivity(BasketOrderActivity.class,
                new Intent().putExtra("restaurant_id", restaurantId)).setup().get();
    }

    private static void type(BasketOrderActivity a, String phone, String address, String coupon) {
        ((TextView) a.findViewById(R.id.edt_telephone)).setText(phone);
        ((TextView) a.findViewById(R.id.edt_address)).setText(address);
        ((TextView) a.findViewById(R.id.input_coupon)).setText(coupon);
    }

    private static AlertDialog submit(BasketOrderActivity a) throws Exception {
        a.findViewById(R.id.basket_btn).performClick();
        return settle(a);
    }

    /** Waits until the screen closes or tells the user something. */
    private static AlertDialog settle(final BasketOrderActivity a) throws Exception {
        // The wait ends when the screen finishes, when a dialog other than a progress dialog
        // shows, or when any toast exists. Excluding ProgressDialog keeps a progress indicator
        // from counting as an answer.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowAlertDialog.getLatestDialog();
                return a.isFinishing() || d != null && d.isShowing() && !(d instanceof ProgressDialog)
                        || ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // The latest alert dialog is returned even when the wait ended on a toast or on finishing,
        // so callers rely on it only where a dialog is expected.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static JSONObject last() {
        return server.orders().get(server.orders().size() - 1);
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        // Idling the main looper runs the work the click posted before the caller checks the
        // result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void orderIsPlacedKeptAndConfirmed() throws Exception {
        BasketOrderActivity a = order("101");
        DHChinaApp.getInstance().request.accountLogin("13800138000", "123456");
        // A ten-digit phone is refused at once with a toast. The reset clears it so the next
        // settle waits for the real outcome.
        type(a, "1380013800", "People's Square 1", "LUNCH10");
        a.findViewById(R.id.basket_btn).performClick();
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        type(a, "13800138000", "People's Square 1", "LUNCH10");
        ((TextView) a.findViewById(R.id.input_comment)).setText("No chili");
        Spinner time = (Spinner) a.findViewById(R.id.spinner1);
        // Picks the last preorder time so the sent preorder_for can be matched against the
        // selected label.
        time.setSelection(time.getCount() - 1);
        submit(a);

        // The server's last order holds what the form sent: the comment, the coupon turned into
        // its amount of 10, and a preorder_for ending with the chosen time label.
        JSONObject placed = last();
        assertTrue(placed.getBoolean("placed"));
        assertEquals("No chili", placed.getString("comment"));
        assertEquals("10", placed.getString("coupon_amount"));
        assertTrue(placed.getString("preorder_for").endsWith(" " + time.getSelectedItem()));
        String id = placed.getString("order_id");
        // After success, the order heads the local history, and the typed address becomes the
        // default contact address. An order-update broadcast is the first one sent, and the cart
        // is emptied.
        assertEquals(id, DBHelper.getInstance().getHistoryOderList(true).get(0).getOrderId());
        assertEquals("People's Square 1", DBHelper.getInstance().getDefaultAddressInfo().getAddress());
        assertEquals("com.dalderel.android.USER_ORDER_UPDATE",
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(0, BasketManager.getInstance().getCart("101").getItemQuantity());
        // The form sets result code 1111 after placing the order.
        assertEquals(1111, Shadows.shadowOf(a).getResultCode());

        Intent done = Shadows.shadowOf(a).getNextStartedActivity();
        BasketOrderCompleteActivity c = Robolectric.buildActivity(BasketOrderCompleteActivity.class, done).setup().get();
        assertEquals("You earned " + placed.getInt("user_point") + " points",
                ((TextView) c.findViewById(R.id.user_point)).getText().toString());
        c.findViewById(R.id.check_your_order).performClick();
        Intent check = Shadows.shadowOf(c).getNextStartedActivity();
        // Class name and order id are compared as one string, so a wrong screen or a wrong id
        // fails the same assertion.
        assertEquals(HistoryOrderActivity.class.getName() + id, check.getComponent().getClassName() + check.getStringExtra("order_id"));
    }

    @Test
    public void unknownCouponOffersToOrderWithoutItAtTheCorrectedAddress() throws Exception {
        BasketOrderActivity a = order("101");
        type(a, "13900000000", "People's Square 1", "NOPE");
        int orders = server.orders().size();
        // Declining the coupon dialog keeps the form open for a corrected address.
        press(submit(a), DialogInterface.BUTTON_NEGATIVE);
        type(a, "13900000000", "", "NOPE");
        // A blank address disables checkout.
        assertFalse(a.findViewById(R.id.basket_btn).isEnabled());
        type(a, "13900000000", "People's Square 2", "NOPE");
        AlertDialog dialog = submit(a);
        assertEquals("Invalid coupon code", Shadows.shadowOf(dialog).getMessage().toString());
        // Neither coupon attempt has added an order on the server.
        assertEquals(orders, server.orders().size());
        // Accepting sends the order without the coupon. It goes out with an empty coupon_amount
        // and the corrected address.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // settle is needed again because accepting the dialog starts a new submission.
        settle(a);
        assertTrue(a.isFinishing());
        assertEquals("", last().getString("coupon_amount"));
        assertEquals("People's Square 2", last().getString("address_text"));
    }

    @Test
    public void closedRestaurantSendsTheUserToOthers() throws Exception {
        BasketOrderActivity a = order("103");
        type(a, "13900000000", "Caoxi Road 9", "");
        AlertDialog dialog = submit(a);
        assertEquals("See other restaurants nearby", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The server records the closed restaurant's attempt as not placed, and the form stays
        // open with the offer to look elsewhere.
        assertFalse(last().getBoolean("placed"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void networkFailureIsToldAndNothingIsSent() throws Exception {
        BasketOrderActivity a = order("101");
        type(a, "13900000000", "People's Square 1", "");
        int orders = server.orders().size();
        // Pointing the dalderel.api property at port 1 on the local host makes the request fail.
        // The finally block restores the server URL so later tests reach it.
        System.setProperty("dalderel.api", "http://127.0.0.1:1");
        try {
            submit(a);
        } finally {
            System.setProperty("dalderel.api", server.url());
        }
        // The failure is reported by toast, the server's order count is unchanged and the form
        // stays open.
        assertEquals("Please check your network settings", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.orders().size());
        assertFalse(a.isFinishing());
    }

    @Test
    public void contactsAreKeptAndTheChosenOneGoesBackToTheOrder() throws Exception {
        // A default contact exists before the form opens, so the manager starts with one contact.
        DBHelper.getInstance().insertADDRESS_INFO_TABLE(new AddressInfo(true, "", "13800138000", "People's Square 1"));
        BasketOrderActivity a = order("101");
        a.findViewById(R.id.address_layout).performClick();
        Intent pick = Shadows.shadowOf(a).getNextStartedActivity();
        final AddressManagerActivity m = Robolectric.buildActivity(AddressManagerActivity.class, pick).setup().get();
        final ListView list = (ListView) m.findViewById(R.id.listview);
        // A five-digit phone is refused by toast while the dialog stays open. The next call
        // corrects it in that same dialog instead of opening another.
        contact(m, null, "12345", "Nanjing Road 2");
        assertEquals("Please enter a valid phone number", ShadowToast.getTextOfLatestToast());
        contact(m, ShadowAlertDialog.getLatestAlertDialog(), "13912345678", "Nanjing Road 2");
        contact(m, null, "13700000001", "Huaihai Road 3");
        // Three contacts give an adapter count of 4. The position past the contacts holds no
        // contact, and row() skips it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 4;
            }
        });
        // After this press of right_layout, an item click opens that contact's edit dialog. The
        // second press further down makes an item click pick the contact instead.
        m.findViewById(R.id.right_layout).performClick();
        list.performItemClick(null, row(list, "Huaihai Road 3"), 0);
        contact(m, ShadowAlertDialog.getLatestAlertDialog(), "13700000001", "Huaihai Road 5");
        // Removes the default contact through its row's remove button, then confirms.
        list.getAdapter().getView(row(list, "People's Square 1"), null, list).findViewById(R.id.remove).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The list must be down to three positions with the edit kept. On the first two rows, the
        // default flag must be set exactly where the row equals the database default, so the flags
        // agree with the database after the default contact is gone.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AddressInfo kept = DBHelper.getInstance().getDefaultAddressInfo();
                return list.getAdapter().getCount() == 3 && row(list, "Huaihai Road 5") >= 0
                        && ((AddressInfo) list.getAdapter().getItem(0)).isDefault() == list.getAdapter().getItem(0).equals(kept)
                        && ((AddressInfo) list.getAdapter().getItem(1)).isDefault() == list.getAdapter().getItem(1).equals(kept);
            }
        });
        m.findViewById(R.id.right_layout).performClick();
        list.performItemClick(null, row(list, "Nanjing Road 2"), 0);
        // Picking a contact sets RESULT_OK on the manager.
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(m).getResultCode());

        // The manager's result is handed to the form as the answer to the intent that opened the
        // manager. The form then shows the picked address and phone.
        Shadows.shadowOf(a).receiveResult(pick, Shadows.shadowOf(m).getResultCode(), Shadows.shadowOf(m).getResultIntent());
        assertEquals("Nanjing Road 2 13912345678", ((TextView) a.findViewById(R.id.address)).getText() + " "
                + ((TextView) a.findViewById(R.id.contact)).getText());
        // Two contacts are left in the database after one removal from three.
        assertEquals(2, DBHelper.getInstance().getAddressInfoList().size());
    }

    @Test
    public void theChosenContactEditedIsTheOneReturned() throws Exception {
        DBHelper.getInstance().insertADDRESS_INFO_TABLE(new AddressInfo(true, "", "13800138000", "People's Square 1"));
        BasketOrderActivity a = order("101");
        a.findViewById(R.id.address_layout).performClick();
        AddressManagerActivity m = Robolectric.buildActivity(AddressManagerActivity.class,
                Shadows.shadowOf(a).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) m.findViewById(R.id.listview);
        m.findViewById(R.id.right_layout).performClick();
        // In edit mode the click opens the contact's dialog, so the contact in use is the one
        // edited.
        list.performItemClick(null, row(list, "People's Square 1"), 0);
        contact(m, ShadowAlertDialog.getLatestAlertDialog(), "13800138000", "People's Square 3");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Seeing the edited contact at row 0 shows the list has reloaded before going
                // back.
                return row(list, "People's Square 3") == 0;
            }
        });
        m.onBackPressed();
        // The back press returns the edited contact under address_info, carrying the new address
        // rather than the one held when the manager opened.
        AddressInfo back = (AddressInfo) Shadows.shadowOf(m).getResultIntent().getSerializableExtra("address_info");
        assertEquals("People's Square 3", back.getAddress());
    }

    /** Fills and confirms the contact dialog; without one given, opens a new one from the footer. */
    private static void contact(AddressManagerActivity m, Dialog dialog, String phone, String address) {
        // With no dialog given, add_address opens a new, empty one.
        if (dialog == null) {
            m.findViewById(R.id.add_address).performClick();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        ((TextView) dialog.findViewById(R.id.tel)).setText(phone);
        ((TextView) dialog.findViewById(R.id.address)).setText(address);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static int row(ListView list, String address) {
        // Stops before the last adapter position, which holds no contact. Returns -1 when the
        // address is not listed, which the waits read as absent.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            if (((AddressInfo) list.getAdapter().getItem(i)).getAddress().equals(address)) {
                return i;
            }
        }
        return -1;
    }
}
