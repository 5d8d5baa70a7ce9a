/*
 * Exercises the basket screen of restaurant 101 against the test server. cart() logs in as a
 * guest, fixes a search location, fetches the menu, then fills and saves the cart. open() then
 * starts BasketActivity on that cart with top-category merging on. Each test reads rows of the
 * container by position, so row indexes follow the screen's ordering of lines. The tests share the
 * BasketManager singleton and its saved data. The holiday test puts the server's holiday flag back
 * in a finally block, so later tests see an open service.
 */
package com.dalderel.android.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.RestaurantMenu;
import com.dalderel.android.network.data.RestaurantMenuCategory;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.network.thread.ServiceInfoThread;
import com.dalderel.android.util.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

public class BasketActivityTest extends AppTest {

    /** The cart as the menu of restaurant 101 leaves it: the last dish of each section, Dan Dan Noodles and Soy Milk. */
    private static RestaurantMenu cart() throws Exception {
        RequestGateWay request = DHChinaApp.getInstance().request;
        // Empty credentials log in as a guest before the location and menu requests.
        request.accountLogin("", "");
        Location location = request.locationCreate(31.2304, 121.4737, "People's Square", DHChinaApp.getCurrentCity());
        Settings.setSEARCH_LOCATION(DHChinaApp.getInstance(), location);
        RestaurantMenu menu = request.restaurantsMenu(location.getLocationId(), "101");
        Basket basket = BasketManager.getInstance().getCart("101");
        basket.setRestaurant(menu.getRestaurant());
        for (RestaurantMenuCategory category : menu.getCategories()) {
            // Top-category sections are skipped, so each dish is added once, from its own section.
            if (!category.isTopCategory()) {
                basket.addItem(new BasketItem(category.getItems().get(category.getItemCount() - 1)));
            }
        }
        // Stamping a save time and writing to the database gives the restart in the first test
        // something to restore.
        basket.setSaveTime(System.currentTimeMillis());
        BasketManager.getInstance().saveDataToDB();
        return menu;
    }

    private static BasketActivity open() {
        return Robolectric.buildActivity(BasketActivity.class, new Intent()
                .putExtra("restaurant_id", "101").putExtra("merge_topcategory", true)).setup().get();
    }

    private static ViewGroup row(BasketActivity a, int index) {
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(index);
    }

    @Test
    public void linesChangeAndGoAndTheBasketOutlivesARestart() throws Exception {
        cart();
        BasketActivity a = open();
        assertEquals("Subtotal ¥29", text(a, R.id.basket_total));
        assertEquals("Delivery fee ¥5", text(a, R.id.delivery_fee));
        row(a, 0).findViewById(R.id.item_btn_plus).performClick();
        // A long click asks to remove the line. Confirming and then idling the main looper applies
        // the removal before the rows are read again.
        row(a, 1).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Row 1 is now a lunch box line counted 2, yet the restored basket below holds a single
        // item, so this line is drawn by the screen rather than stored as a basket item.
        assertEquals("Lunch box", ((TextView) row(a, 1).findViewById(R.id.item_name)).getText().toString());
        assertEquals("2", ((TextView) row(a, 1).findViewById(R.id.item_count)).getText().toString());
        assertEquals("Subtotal ¥43", text(a, R.id.basket_total));

        // Rerunning the application's onCreate reloads the cart from the database; the one dish
        // left comes back at quantity 2.
        DHChinaApp.getInstance().onCreate();
        Basket restored = BasketManager.getInstance().getCart("101");
        assertEquals(1, restored.getItems().size());
        assertEquals(2, restored.getItems().get(0).getQuantity());

        a.findViewById(R.id.basket_btn).performClick();
        Intent order = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(BasketOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("101", order.getStringExtra("restaurant_id"));
    }

    @Test
    public void checkoutWaitsForTheMinimumOrder() throws Exception {
        cart();
        BasketActivity a = open();
        // Dropping the first line lowers the subtotal under the minimum, so checkout is disabled
        // and its label states the shortfall.
        row(a, 0).findViewById(R.id.item_btn_minus).performClick();
        Button checkout = (Button) a.findViewById(R.id.basket_btn);
        assertFalse(checkout.isEnabled());
        assertEquals("¥15 more to reach the minimum order", checkout.getText().toString());
    }

    @Test
    public void checkoutIsClosedOnAHoliday() throws Exception {
        cart();
        server.setHoliday(true, "Closed for the spring festival");
        try {
            // Calling run() directly executes the service-info request on this thread, so the
            // holiday state is loaded before the screen opens.
            new ServiceInfoThread(null).run();
            BasketActivity a = open();
            a.findViewById(R.id.basket_btn).performClick();
            // No order screen is started; the holiday message from the server is shown in a dialog
            // instead.
            assertNull(Shadows.shadowOf(a).getNextStartedActivity());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Closed for the spring festival", Shadows.shadowOf(dialog).getMessage().toString());
        } finally {
            server.setHoliday(false, "");
        }
    }

    @Test
    public void plusStopsAt999AndAClearedCountComesBack() throws Exception {
        cart();
        BasketActivity a = open();
        TextView count = (TextView) row(a, 0).findViewById(R.id.item_count);
        // The count field's text is taken as the quantity, so pressing plus at 999 leaves both the
        // basket and the field at 999.
        count.setText("999");
        row(a, 0).findViewById(R.id.item_btn_plus).performClick();
        assertEquals(999, BasketManager.getInstance().getCart("101").getItems().get(0).getQuantity());
        assertEquals("999", text(a, R.id.item_count));
        // Losing focus with an empty field restores the last count instead of leaving the field
        // blank.
        count.setText("");
        count.getOnFocusChangeListener().onFocusChange(count, false);
        assertEquals("999", text(a, R.id.item_count));
    }

    /** Smashed Cucumber, 3 from the top dishes and 1 from the sides, shows as one line of 4; cut to 1, 1 is kept. */
    @Test
    public void aMergedTopDishSplitsBackToWhatIsLeft() throws Exception {
        RestaurantMenu menu = cart();
        Basket basket = BasketManager.getInstance().getCart("101");
        RestaurantMenuItem top = menu.getTopCategory().getItems().get(1);
        top.setIsTopCategory(true);
        basket.addItem(new BasketItem(top));
        // Index 2 is the top dish just added after the two section dishes. It gets quantity 3
        // before the side copy of the same dish adds 1, which makes the merged line of 4.
        basket.getItems().get(2).setQuantity(3);
        basket.addItem(new BasketItem(menu.getCategories().get(2).getItems().get(0)));
        BasketActivity a = open();
        TextView count = (TextView) row(a, 2).findViewById(R.id.item_count);
        assertEquals("4", count.getText().toString());
        count.setText("1");
        // Leaving the screen commits the typed count. Cutting the merged 4 to 1 drops one of the
        // two entries, leaving three items with 1 at index 2.
        a.onBackPressed();
        assertEquals(3, basket.getItems().size());
        assertEquals(1, basket.getItems().get(2).getQuantity());
    }
}
