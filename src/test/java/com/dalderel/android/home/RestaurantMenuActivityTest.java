/*
 * Exercises the menu screen for restaurant 101: adding dishes directly, through the flavor screen
 * and from search; the info tab's links; and order-again, which checks an old basket against the
 * current menu. noodleHouse logs in, stores a search location and takes the first restaurant from
 * the list request, the same object the list would hand over. open then waits for the cart bar to
 * show before a test touches the menu. Cart contents are read back from the BasketManager
 * singleton by restaurant id.
 */
package com.dalderel.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketActivity;
import com.dalderel.android.basket.BasketItem;
import com.dalderel.android.basket.BasketManager;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.util.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

public class RestaurantMenuActivityTest extends AppTest {

    /** Restaurant 101 as the list hands it over (first row), with the list's search location set. */
    private Restaurant noodleHouse() throws Exception {
        RequestGateWay request = DHChinaApp.getInstance().request;
        request.accountLogin("", "");
        // The location is created in the app's current city and stored as the search location
        // before the list is requested.
        Location location = request.locationCreate(31.2304, 121.4737, "People's Square", DHChinaApp.getCurrentCity());
        Settings.setSEARCH_LOCATION(DHChinaApp.getInstance(), location);
        // Requests page 1 with 20 rows, no filter and an empty search, and takes element 0, which
        // the tests treat as restaurant 101.
        return request.restaurantList(location.getLocationId(), null, "", 1, 20).getData().get(0);
    }

    private RestaurantMenuActivity open(Intent intent) throws Exception {
        final RestaurantMenuActivity a = Robolectric.buildActivity(RestaurantMenuActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The cart bar becoming visible is the sign that the menu has loaded.
                return a.findViewById(R.id.menu_cart_Layout).getVisibility() == View.VISIBLE;
            }
        });
        return a;
    }

    /** A basket line as an order from the history carries it. */
    private static BasketItem line(String id, String name, int price, int quantity) throws Exception {
        // Builds the JSON an order-history line carries: quantity and name at the top, and id,
        // name and price under detail.
        return new BasketItem(new JSONObject().put("quantity", quantity).put("name", name)
                .put("detail", new JSONObject().put("id", id).put("name", name).put("price", price)));
    }

    @Test
    public void dishesGoIntoTheCartDirectlyThroughOptionsAndFromSearch() throws Exception {
        RestaurantMenuActivity a = open(new Intent().putExtra("EXTRA_RESTAURANT", noodleHouse()));
        click(a.getWindow().getDecorView(), "Smashed Cucumber", R.id.container);
        // After one cucumber the hint shows how much is still missing to reach the minimum order.
        assertEquals("¥11.00 more to reach the minimum order", text(a, R.id.cart_hint_txt));
        click(a.getWindow().getDecorView(), "Smashed Cucumber", R.id.container);

        click(a.getWindow().getDecorView(), "Beef Noodle Soup", R.id.container);
        // Beef Noodle Soup has options, so tapping it starts the flavor screen instead of adding
        // it; that intent is replayed into the flavor screen.
        Intent options = Shadows.shadowOf(a).getNextStartedActivity();
        Activity f = Robolectric.buildActivity(RestaurantMenuFlavorActivity.class, options).setup().get();
        // The add button stays disabled until options are chosen; Hot and Egg bring the total to
        // ¥24.00.
        assertFalse(f.findViewById(R.id.basket_btn).isEnabled());
        click(f.getWindow().getDecorView(), "Hot", R.id.item_container);
        click(f.getWindow().getDecorView(), "Egg", R.id.item_container);
        assertEquals("Total ¥24.00", text(f, R.id.basket_total));
        f.findViewById(R.id.basket_btn).performClick();
        // The flavor screen's result code is delivered to the menu screen by hand, using the same
        // intent that started it.
        Shadows.shadowOf(a).receiveResult(options, Shadows.shadowOf(f).getResultCode(), null);

        a.findViewById(R.id.right_layout).performClick();
        ((TextView) a.findViewById(R.id.actionbar_search_edittext)).setText("scallion");
        // Searching "scallion" and tapping the match in the search list adds it the same way a
        // menu row would.
        click(a.findViewById(R.id.search_listview), "Scallion Oil Noodles", R.id.container);

        // Two cucumbers, one soup with options and one scallion noodles make four items and
        // ¥58.00, past the minimum, so the hint is gone.
        assertEquals("Total ¥58.00", text(a, R.id.cart_money_txt));
        assertEquals(View.GONE, a.findViewById(R.id.cart_hint_txt).getVisibility());
        Basket basket = BasketManager.getInstance().getCart("101");
        assertEquals(4, basket.getItemQuantity());
        // Item 1 is the soup, whose chosen options are joined with a slash.
        assertEquals("Hot/Egg", basket.getItems().get(1).getSelectedFlavorString());

        a.findViewById(R.id.menu_cart_Layout).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(BasketActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("restaurant_id"));
    }

    @Test
    public void infoTabShowsTheRestaurantAndOpensPhotosAndReviews() throws Exception {
        RestaurantMenuActivity a = open(new Intent().putExtra("EXTRA_RESTAURANT", noodleHouse()));
        // Fields are read from the info fragment's own view.
        View info = a.mRestaurantInfoFragment.getView();
        assertEquals("Fuzhou Road 120, Huangpu", ((TextView) info.findViewById(R.id.restaurant_address)).getText().toString());
        assertEquals("Free delivery over ¥50.00", ((TextView) info.findViewById(R.id.reach_free_delivery_fee)).getText().toString());
        info.findViewById(R.id.restaurant_album_container).performClick();
        // The album opens a screen whose photos extra lists the restaurant's two photos.
        assertEquals(2, Shadows.shadowOf(a).getNextStartedActivity().getStringArrayListExtra("photos").size());
        info.findViewById(R.id.user_evaluate_item_container).performClick();
        Intent reviews = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals("101", reviews.getStringExtra("restaurant_id"));
    }

    @Test
    public void orderAgainRefillsTheBasketAgainstTheCurrentMenuAndOpensIt() throws Exception {
        Restaurant restaurant = noodleHouse();
        // The old order has three lines; the asserts below expect the noodles to come back as
        // changed and the beef soup as removed from the current menu.
        Basket old = new Basket();
        old.setRestaurant(restaurant);
        old.addItemForHistoryOrder(line("1002", "Scallion Oil Noodles", 14, 2));
        old.addItemForHistoryOrder(line("1004", "Smashed Cucumber", 9, 1));
        old.addItemForHistoryOrder(line("1001", "Beef Noodle Soup", 22, 1));
        final RestaurantMenuActivity a = open(new Intent().putExtra("EXTRA_RESTAURANT", restaurant)
                .putExtra("basket", old.cloneSelf()).putExtra("extra_order_again", true));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        // The refilled cart holds two noodles and one cucumber, quantity 3 and ¥39.00 in total,
        // with the soup listed among removed items.
        assertEquals(BasketActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Total ¥39.00", text(a, R.id.cart_money_txt));
        Basket basket = BasketManager.getInstance().getCart("101");
        assertEquals(3, basket.getItemQuantity());
        assertEquals("Scallion Oil Noodles", basket.getChangedItems().get(0).getName());
        assertEquals(1, basket.getRemovedItems().size());
        assertEquals("Beef Noodle Soup", basket.getRemovedItems().get(0).getName());
    }
}
