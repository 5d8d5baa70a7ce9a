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

    /** The cart as the menu of restaurant 101 leaves it after one tap on each named dish. */
    private static void cart(String... dishes) throws Exception {
        RequestGateWay request = DHChinaApp.getInstance().request;
        request.accountLogin("", "");
        Location location = request.locationCreate(31.2304, 121.4737, "People's Square", DHChinaApp.getCurrentCity());
        Settings.setSEARCH_LOCATION(DHChinaApp.getInstance(), location);
        RestaurantMenu menu = request.restaurantsMenu(location.getLocationId(), "101");
        Basket basket = BasketManager.getInstance().getCart("101");
        basket.setRestaurant(menu.getRestaurant());
        for (String dish : dishes) {
            for (RestaurantMenuCategory category : menu.getCategories().subList(1, menu.getCategories().size())) {
                for (RestaurantMenuItem item : category.getItems()) {
                    if (item.getName().equals(dish)) {
                        basket.addItem(new BasketItem(item));
                    }
                }
            }
        }
        basket.setSaveTime(System.currentTimeMillis());
        BasketManager.getInstance().saveDataToDB();
    }

    private static BasketActivity open() {
        return Robolectric.buildActivity(BasketActivity.class, new Intent()
                .putExtra("restaurant_id", "101").putExtra("merge_topcategory", true)).setup().get();
    }

    private static ViewGroup row(BasketActivity a, int index) {
        return (ViewGroup) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(index);
    }

    private static String text(BasketActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void linesChangeAndGoAndTheBasketOutlivesARestart() throws Exception {
        cart("Scallion Oil Noodles", "Smashed Cucumber", "Soy Milk");
        BasketActivity a = open();
        assertEquals("Subtotal ¥34", text(a, R.id.basket_total));
        assertEquals("Delivery fee ¥5", text(a, R.id.delivery_fee));
        row(a, 0).findViewById(R.id.item_btn_plus).performClick();
        row(a, 2).findViewById(R.id.item_btn_minus).performClick();
        row(a, 1).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.container)).getChildCount());
        assertEquals("Subtotal ¥35", text(a, R.id.basket_total));

        DHChinaApp.getInstance().onCreate();
        Basket restored = BasketManager.getInstance().getCart("101");
        assertEquals(1, restored.getItems().size());
        assertEquals(2, restored.getItems().get(0).getQuantity());
        assertEquals("Scallion Oil Noodles", restored.getItems().get(0).getName());

        a.findViewById(R.id.basket_btn).performClick();
        Intent order = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(BasketOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("101", order.getStringExtra("restaurant_id"));
    }

    @Test
    public void checkoutWaitsForTheMinimumOrder() throws Exception {
        cart("Soy Milk");
        BasketActivity a = open();
        Button checkout = (Button) a.findViewById(R.id.basket_btn);
        assertFalse(checkout.isEnabled());
        assertEquals("¥15 more to reach the minimum order", checkout.getText().toString());
    }

    @Test
    public void checkoutIsClosedOnAHoliday() throws Exception {
        cart("Scallion Oil Noodles", "Smashed Cucumber");
        server.setHoliday(true, "Closed for the spring festival");
        try {
            new ServiceInfoThread(null).run();
            BasketActivity a = open();
            a.findViewById(R.id.basket_btn).performClick();
            assertNull(Shadows.shadowOf(a).getNextStartedActivity());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Closed for the spring festival", Shadows.shadowOf(dialog).getMessage().toString());
        } finally {
            server.setHoliday(false, "");
            DHChinaApp.serviceInfo = null;
        }
    }

    @Test
    public void plusStopsAt999() throws Exception {
        cart("Scallion Oil Noodles");
        BasketActivity a = open();
        ((TextView) row(a, 0).findViewById(R.id.item_count)).setText("999");
        row(a, 0).findViewById(R.id.item_btn_plus).performClick();
        assertEquals(999, BasketManager.getInstance().getCart("101").getItems().get(0).getQuantity());
        assertEquals("999", text(a, R.id.item_count));
    }
}
