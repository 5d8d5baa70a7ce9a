package com.dalderel.android;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketItem;
import com.dalderel.android.home.FlavorData;
import com.dalderel.android.network.data.CityList;
import com.dalderel.android.network.data.CouponInfo;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.OrderDetails;
import com.dalderel.android.network.data.RestaurantMenu;
import com.dalderel.android.network.data.RestaurantMenuCategory;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.network.data.RestaurantMenuItemChoice;
import com.dalderel.android.util.BaiduLocationManager;
import com.dalderel.android.util.DBHelper;
import com.dalderel.stubserver.StubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Base of the job tests: each test class gets a fresh stub API server, and the app points at it. Each test starts the
 * server's clock at 03:05 Shanghai time (Dumpling Garden closed, every pre-order slot of the day ahead), so no outcome
 * rests on the hour or the date of the run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("dalderel.api", StubServer.start(0));
        server = StubServer.current();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** As in a fresh process: Robolectric keeps the app's classes, and so their static state, between tests. */
    @Before
    public void freshProcess() throws Exception {
        DHChinaApp.serviceInfo = null;
        DHChinaApp.mServiceInfoStatus = 0;
        DHChinaApp.recentVersion = null;
        DHChinaApp.cities = CityList.defaultCityList();
        clear(DHChinaApp.class, "currentCity");
        clear(BaiduLocationManager.class, "INSTANCE");
        clockAt("03:05");
    }

    /** Starts the server's clock at the Shanghai time of day given, on 2026-12-17; it runs on from there. */
    protected static void clockAt(String time) {
        ZoneId shanghai = ZoneId.of("Asia/Shanghai");
        Instant start = LocalDateTime.parse("2026-12-17T" + time).atZone(shanghai).toInstant();
        server.setClock(Clock.offset(Clock.system(shanghai), Duration.between(Instant.now(), start)));
    }

    private static void clear(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void closeDatabase() {
        DBHelper.close();
    }

    /** Runs the main looper and waits (up to 10 s) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The order of that id as the server holds it. */
    protected static JSONObject serverOrder(String id) throws Exception {
        for (JSONObject order : server.orders()) {
            if (order.getString("order_id").equals(id)) {
                return order;
            }
        }
        throw new AssertionError("no order " + id);
    }

    protected static String dialogText() {
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    protected static Callable<Boolean> saying(final String message) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && message.equals(dialogText());
            }
        };
    }

    protected static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** A basket of the restaurant's dishes named (none named: each with no options), each with the first choice of its options. */
    protected static Basket basket(Location location, String restaurantId, String... dishes) throws Exception {
        RestaurantMenu menu = DHChinaApp.getInstance().request.restaurantsMenu(location.getLocationId(), restaurantId);
        Basket basket = new Basket();
        basket.setRestaurant(menu.getRestaurant());
        for (RestaurantMenuCategory c : menu.getCategories()) {
            for (RestaurantMenuItem item : c.getItems()) {
                if (!c.isTopCategory() && (dishes.length == 0 ? item.getOptionSets().isEmpty() : Arrays.asList(dishes).contains(item.getName()))) {
                    BasketItem line = new BasketItem(item);
                    for (RestaurantMenuItemChoice set : item.getOptionSets()) {
                        FlavorData flavor = new FlavorData(set);
                        flavor.setSelected(set.getItems().get(0).getId(), true);
                        line.addFlavor(flavor);
                    }
                    basket.addItem(line);
                }
            }
        }
        return basket;
    }

    /** Creates and places the basket's order for the caller, with the coupon (or none); gives its id. */
    protected static String placeOrder(Basket basket, Location location, CouponInfo coupon) throws Exception {
        String id = DHChinaApp.getInstance().request.orderCreate(basket, location);
        DHChinaApp.getInstance().request.orderPlace(id, new OrderDetails(location, "1 People's Square", "Demo", "13800138000", "", coupon));
        return id;
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    /** Clicks the row (of id rowId) that shows the text. */
    protected static void click(View root, String text, int rowId) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View v = find(root, text);
        while (v.getId() != rowId) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** The media store the platform asks about a camera's output file: the file keeps its file: address. */
    public static class MediaScanner extends ContentProvider {
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                found[0] = Shadows.shadowOf(activity).getNextStartedActivity();
                return found[0] != null;
            }
        });
        return found[0];
    }
}
