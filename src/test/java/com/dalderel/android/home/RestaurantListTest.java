/*
 * Drives the restaurant list screen against the test server: loading near a saved location,
 * search, pull-to-refresh while the server cannot be reached, the tab pop-ups that filter and
 * sort, paging, the distance text, the empty and no-address panels, the hot-dish tab and
 * favourites. Most tests store a search location with saveLocation, build the screen with start,
 * and read results through waitForNames, which compares restaurant names in adapter order. choose
 * reads the latest popup window, so it relies on the tab click it makes just before. The server
 * address comes from a system property that is pointed away and restored around the failing
 * refresh.
 */
package com.dalderel.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.customview.SwipeRefreshLayout;
import com.dalderel.android.network.data.City;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.util.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The restaurant list screen: its list tab, its hot-dish tab and the favourites it shows. */
public class RestaurantListTest extends AppTest {

    /**
     * This is the city passed to saveLocation by most tests; the paging and empty-list tests build
     * Guangzhou and Hangzhou inline.
     */
    private static final City SHANGHAI = new City("1", "021", "上海", "Shanghai");

    @Test
    public void restaurantsNearLocationAreListedSearchedRefreshedAndOpened() throws Exception {
        saveLocation(31.2317, 121.4726, SHANGHAI);
        RestaurantListActivity activity = start();
        // Adapter position 0 is not a restaurant, so row 1 holds the first name, which the click
        // at the end identifies as restaurant 101.
        ListView list = waitForNames(activity, "Noodle House", "Dumpling Garden", "Sichuan Kitchen");

        // Opens the search bar; after "dump" is typed, idling the looper lets the filter run,
        // leaving one match in the search list.
        activity.findViewById(R.id.right_layout).performClick();
        ((EditText) activity.findViewById(R.id.actionbar_search_edittext)).setText("dump");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Dumpling Garden"), names((ListView) activity.findViewById(R.id.search_listview)));
        activity.findViewById(R.id.cancel_search).performClick();

        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipe_container);
        // Both refreshes below use this condition: the layout's refreshing indicator has stopped.
        Callable<Boolean> stopped = new Callable<Boolean>() {
            public Boolean call() {
                return !swipe.isRefreshing();
            }
        };
        // Port 1 on the loopback address makes the refresh fail to connect; the finally block
        // restores the server address even if the wait fails, so later requests reach the server
        // again.
        System.setProperty("dalderel.api", "http://127.0.0.1:1");
        try {
            pull(swipe);
            waitFor(stopped);
        } finally {
            System.setProperty("dalderel.api", server.url());
        }
        // The failed refresh shows the network timeout panel, and the second pull against the
        // restored server hides it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_timeout_layout).getVisibility());
        pull(swipe);
        // This is checked right after the gesture, so it proves the pull itself started the
        // refresh.
        assertTrue(swipe.isRefreshing());
        waitFor(stopped);
        assertEquals(View.GONE, activity.findViewById(R.id.network_timeout_layout).getVisibility());

        // Position 1 is the first restaurant row; the menu screen receives the Restaurant as a
        // serializable extra.
        list.performItemClick(null, 1, 0);
        Intent menu = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RestaurantMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("101", ((Restaurant) menu.getSerializableExtra("EXTRA_RESTAURANT")).getId());
    }

    @Test
    public void cuisinePromotionAndSortPopupsFilterAndOrderTheList() throws Exception {
        // The clock is pinned to 11:05 before anything loads, so time-dependent state is the same
        // on every run.
        clockAt("11:05");
        saveLocation(31.2317, 121.4726, SHANGHAI);
        RestaurantListActivity activity = start();
        waitForNames(activity, "Noodle House", "Dumpling Garden", "Sichuan Kitchen");
        // The pop-ups are only used after the service info has reached the static
        // DHChinaApp.serviceInfo field.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DHChinaApp.serviceInfo != null;
            }
        });
        // choose opens a tab's pop-up and picks a row: hot dish 2 leaves only Dumpling Garden, and
        // promotion 1 then leaves nothing and shows the no-suitable-restaurant panel.
        choose(activity, R.id.tab_hot_dish, R.id.gridview, 2);
        waitForNames(activity, "Dumpling Garden");
        choose(activity, R.id.tab_activity, R.id.list, 1);
        waitForNames(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_suitable_restaurant).getVisibility());
        // The filters stack, so each result is checked in order; resetting the promotion to 0
        // brings all three back, and sort position 1 then puts Dumpling Garden first.
        choose(activity, R.id.tab_hot_dish, R.id.gridview, 0);
        waitForNames(activity, "Noodle House");
        choose(activity, R.id.tab_activity, R.id.list, 0);
        waitForNames(activity, "Noodle House", "Dumpling Garden", "Sichuan Kitchen");
        choose(activity, R.id.tab_order, R.id.list, 1);
        waitForNames(activity, "Dumpling Garden", "Noodle House", "Sichuan Kitchen");
    }

    @Test
    public void lastRowInViewLoadsNextPageWithItsPromotions() throws Exception {
        // The first restaurant in the server's restaurants file is the template for the extra
        // rows.
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/restaurants.json")),
                "UTF-8")).getJSONArray("restaurants").getJSONObject(0);
        // Adds 22 copies in city 020 with ids 401 to 422, each 0.001 degrees further north; only
        // numbers 20, 21 and 22 carry the late-night promotion with id 9.
        for (int i = 1; i <= 22; i++) {
            JSONObject r = new JSONObject(seed.toString()).put("id", 400 + i).put("name", "Extra " + i)
                    .put("city", "020").put("lat", 23.13 + i * 0.001).put("lng", 113.27);
            if (i > 19) {
                r.put("promotion_list", new JSONArray("[{\"id\":9,\"name\":\"late\",\"description\":\"Late night\"}]"));
            }
            server.addRestaurant(r);
        }
        saveLocation(23.1256, 113.2690, new City("3", "020", "广州", "Guangzhou"));
        RestaurantListActivity activity = start();
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        // The first page holds 20 restaurants, so the last two extras and the original one wait
        // for page 2.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names(list).size() == 20;
            }
        });
        // Selecting the last row brings it into view, which loads the next page: 20 + 3 = 23
        // names.
        list.setSelection(list.getCount() - 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names(list).size() == 23;
            }
        });
        // After the rows are appended, the list stays scrolled and does not jump back to the top.
        assertTrue(list.getFirstVisiblePosition() > 0);
        // Promotion position 2 picks the late-night promotion, which only the three restaurants
        // from the second page carry.
        choose(activity, R.id.tab_activity, R.id.list, 2);
        waitForNames(activity, "Extra 20", "Extra 21", "Extra 22");
    }

    @Test
    public void distanceIsRoundedToTenthOfKilometre() throws Exception {
        // The row built for position 1, the first restaurant, shows its distance to this point
        // with one decimal and a km unit.
        saveLocation(31.2189358, 121.4760, SHANGHAI);
        ListView list = waitForNames(start(), "Noodle House", "Dumpling Garden", "Sichuan Kitchen");
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("1.6 km", ((TextView) row.findViewById(R.id.item_distance)).getText().toString());
    }

    @Test
    public void noRestaurantsShowsItsPanel() throws Exception {
        // No restaurants are returned for Hangzhou, so the screen shows its no-restaurant panel.
        saveLocation(30.27, 120.15, new City("9", "0571", "杭州", "Hangzhou"));
        final RestaurantListActivity activity = start();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.home_no_restaurant).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void noFixInTimeReplacesNetworkPanelWithAddressPanelAndAddressChosenThereReloads() throws Exception {
        // The mobile network info is kept so it can be restored later; clearing mobile and wifi
        // leaves the screen with no network.
        ConnectivityManager cm = (ConnectivityManager) DHChinaApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        RestaurantListActivity activity = start();
        // With no network the timeout panel shows at once, and after 16 seconds of looper time the
        // missing fix replaces it with the no-address panel.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_timeout_layout).getVisibility());
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_no_address_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.network_timeout_layout).getVisibility());
        // While the network is still off, the chosen address reloads and fails, so the timeout
        // panel returns and the hot-dish tab's no-address panel stays hidden.
        enterAddress(activity, activity.findViewById(R.id.enter_address));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.network_timeout_layout).getVisibility());
        assertEquals(View.GONE, activity.mHotFoodFragment.getView().findViewById(R.id.home_no_address_layout).getVisibility());

        // Once mobile is restored, entering the address again loads the Shanghai list and hides
        // the no-address panel.
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        enterAddress(activity, activity.findViewById(R.id.enter_address));
        waitForNames(activity, "Noodle House", "Dumpling Garden", "Sichuan Kitchen");
        assertEquals(View.GONE, activity.findViewById(R.id.home_no_address_layout).getVisibility());
    }

    @Test
    public void hotDishesNearLocationOpenTheirRestaurant() throws Exception {
        saveLocation(31.2317, 121.4726, SHANGHAI);
        RestaurantListActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        ListView dishes = waitForDishes(activity);
        // Dish row 0 opens the menu screen with both the dish and its restaurant as extras.
        dishes.performItemClick(null, 0, 0);
        Intent menu = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RestaurantMenuActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("Pork Dumplings (12)", ((RestaurantMenuItem) menu.getSerializableExtra("EXTRA_MENU")).getName());
        assertEquals("Dumpling Garden", ((Restaurant) menu.getSerializableExtra("EXTRA_RESTAURANT")).getName());
    }

    @Test
    public void addressEnteredFromHotDishTabReloadsIt() throws Exception {
        // No location is saved here, so after the 16-second wait the hot-dish tab shows its own
        // no-address panel.
        RestaurantListActivity activity = start();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        View hot = activity.mHotFoodFragment.getView();
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, hot.findViewById(R.id.home_no_address_layout).getVisibility());
        enterAddress(activity, hot.findViewById(R.id.enter_address));
        waitForDishes(activity);
    }

    @Test
    public void favouriteSetByLongPressIsKeptGroupedAndClearedByMenuStar() throws Exception {
        clockAt("11:05");
        saveLocation(31.2317, 121.4726, SHANGHAI);
        ListView rows = waitForNames(start(), "Noodle House", "Dumpling Garden", "Sichuan Kitchen");
        Restaurant dumplings = (Restaurant) rows.getAdapter().getItem(2);
        // Row 2 is Dumpling Garden, id 102; choosing the first item while logged in with empty
        // credentials leaves it unmarked.
        longPressAndChooseFirst(rows, 2);
        assertFalse(dumplings.isFavorite());

        // The latest dialog is dismissed before a phone-account login, after which the same
        // gesture stores id 102 on the server.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        DHChinaApp.getInstance().request.accountLogin("13800138000", "123456");
        longPressAndChooseFirst(rows, 2);
        waitForFavorites("[\"102\"]");
        // opened again, favourites come first within their open or closed group
        rows = waitForNames(start(), "Dumpling Garden", "Noodle House", "Sichuan Kitchen");
        Restaurant favourite = (Restaurant) rows.getAdapter().getItem(1);
        assertTrue(favourite.isFavorite());

        // The menu screen gets the Restaurant object read before the favourite was set.
        Intent intent = new Intent(DHChinaApp.getInstance(), RestaurantMenuActivity.class).putExtra("EXTRA_RESTAURANT", dumplings);
        final RestaurantMenuActivity menu = Robolectric.buildActivity(RestaurantMenuActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) menu.findViewById(R.id.pager);
        final ImageView star = (ImageView) menu.findViewById(R.id.right_btn);
        // The pager is flipped from 0 to 1 on every check so the star is read again, until loading
        // ends and it shows star_15.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                pager.setCurrentItem(0);
                pager.setCurrentItem(1);
                return menu.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE
                        && Shadows.shadowOf(star.getDrawable()).getCreatedFromResId() == R.drawable.star_15;
            }
        });
        // Tapping the star switches the icon to star_0 at once, while the server's list empties
        // only after its request completes.
        menu.findViewById(R.id.right_layout).performClick();
        assertEquals(R.drawable.star_0, Shadows.shadowOf(star.getDrawable()).getCreatedFromResId());
        waitForFavorites("[]");
        // The Restaurant read from the reopened list also reads false afterwards.
        assertFalse(favourite.isFavorite());
    }

    /**
     * Simulates a pull-down at x 100: a down event at y 10, twelve moves in 50-pixel steps up to y
     * 600, then an up event 700 ms after the start.
     */
    private static void pull(SwipeRefreshLayout swipe) {
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 600; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /**
     * Builds and runs the list screen through setup with an empty intent, so it starts from
     * whatever location settings hold.
     */
    private RestaurantListActivity start() {
        return Robolectric.buildActivity(RestaurantListActivity.class, new Intent()).setup().get();
    }

    /**
     * Logs in with empty credentials only when no token is saved yet, then stores a location
     * labelled "Home" as the search location.
     */
    private void saveLocation(double lat, double lng, City city) throws Exception {
        DHChinaApp app = DHChinaApp.getInstance();
        if (Settings.getTOKEN().isEmpty()) {
            app.request.accountLogin("", "");
        }
        Settings.setSEARCH_LOCATION(app, app.request.locationCreate(lat, lng, "Home", city));
    }


    /** Taps an enter-address button; the address screen saves a location and returns OK. */
    private void enterAddress(RestaurantListActivity activity, View button) throws Exception {
        // The intent has to target the address screen; the location that screen would save is
        // stored here before the OK result is delivered.
        button.performClick();
        Intent address = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), address.getComponent().getClassName());
        saveLocation(31.2317, 121.4726, SHANGHAI);
        Shadows.shadowOf(activity).receiveResult(address, Activity.RESULT_OK, null);
    }

    /** Opens a tab's pop-up and picks the row at position in its list or grid. */
    private static void choose(RestaurantListActivity activity, int tab, int listId, int position) {
        activity.findViewById(tab).performClick();
        // The popup is read right after the tab click, and the looper is idled so the choice takes
        // effect before the caller checks names.
        View content = Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        ((AdapterView<?>) content.findViewById(listId)).performItemClick(null, position, 0);
        ShadowLooper.idleMainLooper();
    }

    private static void longPressAndChooseFirst(ListView rows, int position) {
        // Calls the long-click listener directly, with the child view at the same index as the
        // position, and then clicks item 0 of the dialog it opens.
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(position), position, 0);
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        Shadows.shadowOf(choice).clickOnItem(0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until the server's stored favorites for the logged-in phone account serialise to
     * exactly the given JSON array text.
     */
    private static void waitForFavorites(final String favorites) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return server.user("13800138000").getJSONArray("favorites").toString().equals(favorites);
            }
        });
    }

    /**
     * Only Restaurant items are collected, so non-restaurant rows are skipped; a null adapter
     * gives an empty list, so callers can poll before loading ends.
     */
    private static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Restaurant) {
                names.add(((Restaurant) item).getName());
            }
        }
        return names;
    }

    /**
     * Names have to match exactly and in order; with no names given it waits for an empty list.
     */
    private static ListView waitForNames(Activity activity, String... expected) throws Exception {
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        final List<String> want = Arrays.asList(expected);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return names(list).equals(want);
            }
        });
        return list;
    }

    /**
     * The condition needs at least two rows, not just any row, before the dish list is returned.
     */
    private static ListView waitForDishes(RestaurantListActivity activity) throws Exception {
        final ListView dishes = (ListView) activity.mHotFoodFragment.getView().findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dishes.getAdapter().getCount() > 1;
            }
        });
        return dishes;
    }
}
