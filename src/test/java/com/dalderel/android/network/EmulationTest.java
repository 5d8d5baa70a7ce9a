/*
 * Runs the ordering path offline: with the API address set to a closed port, the screens must be
 * fed by the emulation gateway's bundled data. The single test stores a search location, then goes
 * from home to the restaurant list, menu, basket, order form and order completion. Each activity
 * is built from the intent the one before it started, and the test waits on adapters and views
 * that fill in later.
 */
package com.dalderel.android.network;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.basket.BasketActivity;
import com.dalderel.android.basket.BasketOrderActivity;
import com.dalderel.android.basket.BasketOrderCompleteActivity;
import com.dalderel.android.home.HomeActivity;
import com.dalderel.android.home.RestaurantListActivity;
import com.dalderel.android.home.RestaurantMenuActivity;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Settings;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

/**
 * A start with -Ddalderel.emulation=true (the pom runs this class alone with it): the offline
 * gateway answers from src/main/assets and the API address is a closed port. It runs in the
 * start's graphics mode, in which the menu's rows are laid out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmulationTest extends AppTest {

    @BeforeClass
    public static void offline() {
        // Set once for the class, before any test, so every test in it sees the closed port.
        System.setProperty("dalderel.api", "http://127.0.0.1:1");
    }

    @Test
    public void orderIsPlacedFromHomeThroughListMenuAndBasket() throws Exception {
        DHChinaApp app = DHChinaApp.getInstance();
        Settings.setSEARCH_LOCATION(app, app.request.locationCreate(31.2304, 121.4737, "88 Nanjing West Road", DHChinaApp.getCurrentCity()));
        HomeActivity home = start(HomeActivity.class, new Intent());
        home.findViewById(R.id.img_order).performClick();
        RestaurantListActivity list = start(RestaurantListActivity.class, nextStarted(home));
        final ListView rows = (ListView) list.findViewById(android.R.id.list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list must settle at three rows; positions 1 and 2 are then checked by name.
                return rows.getAdapter().getCount() == 3;
            }
        });
        assertEquals("Golden Noodle House", ((Restaurant) rows.getAdapter().getItem(1)).getName());
        assertEquals("Corner Pizza", ((Restaurant) rows.getAdapter().getItem(2)).getName());
        final ListView dishes = (ListView) list.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list screen also holds a dish list, which must have more than one entry,
                // with Pork Dumplings (12) first.
                return dishes.getAdapter().getCount() > 1
                        && ((RestaurantMenuItem) dishes.getAdapter().getItem(0)).getName().equals("Pork Dumplings (12)");
            }
        });
        // performItemClick with a null view opens position 1, the Golden Noodle House row checked
        // above.
        rows.performItemClick(null, 1, 0);

        final RestaurantMenuActivity menu = start(RestaurantMenuActivity.class, nextStarted(list));
        // The dish clicks below need the menu's rows laid out, which native graphics mode allows;
        // the cart layout becoming visible is the signal to go on.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return menu.findViewById(R.id.menu_cart_Layout).getVisibility() == View.VISIBLE;
            }
        });
        // The dish is found by its text and clicked twice through its container view.
        click(menu.getWindow().getDecorView(), "Pork Dumplings (12)", R.id.container);
        click(menu.getWindow().getDecorView(), "Pork Dumplings (12)", R.id.container);
        menu.findViewById(R.id.menu_cart_Layout).performClick();
        BasketActivity basket = start(BasketActivity.class, nextStarted(menu));
        basket.findViewById(R.id.basket_btn).performClick();

        BasketOrderActivity order = start(BasketOrderActivity.class, nextStarted(basket));
        ((TextView) order.findViewById(R.id.edt_telephone)).setText("13800138000");
        ((TextView) order.findViewById(R.id.edt_address)).setText("88 Nanjing West Road");
        // The order is sent with a phone number and the same street as the stored search location.
        order.findViewById(R.id.basket_btn).performClick();
        Activity done = start(BasketOrderCompleteActivity.class, nextStarted(order));
        assertEquals(done.getString(R.string.login_gain_point), text(done, R.id.user_point));
        // The placed order must also be stored locally, with order id 50001 as the first history
        // entry.
        assertEquals("50001", DBHelper.getInstance().getHistoryOderList(true).get(0).getOrderId());
    }
}
