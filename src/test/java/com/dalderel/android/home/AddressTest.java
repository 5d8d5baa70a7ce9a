/*
 * Tests AddressActivity, where the user picks the search location by city and keyword, from recent
 * locations, or from a GPS fix. A successful pick finishes the activity with RESULT_OK and stores
 * the location through Settings, which the tests read back. start fixes the current city before
 * the activity is built, search types a keyword and waits for results, and tap sends real touch
 * events to a list row. Other tests cover an unknown or empty keyword, a failed primary map
 * search, a failed reverse geocode, and results that arrive for a keyword that has since been
 * replaced.
 */
package com.dalderel.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.network.data.City;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Every test starts from start(), with Shanghai as the current city.
 */
public class AddressTest extends AppTest {

    @Test
    public void pickedPlaceInChosenCityBecomesSearchLocation() throws Exception {
        AddressActivity activity = start();
        // The title opens the city list, which can only be used once the service city load has
        // finished.
        activity.findViewById(R.id.title_layout).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return DHChinaApp.getInstance().isServiceCityed() && !DHChinaApp.getInstance().isServiceCitying();
            }
        });
        ((ListView) activity.findViewById(R.id.city_list)).performItemClick(null, 1, 1);
        // Picking row 1 switches the title to that city, and later keyword searches run in it.
        assertEquals("北京", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());

        ListView results = search(activity, "dongcheng");
        assertEquals(3, results.getAdapter().getCount());
        results.performItemClick(null, 1, 1);
        // Picking a result is expected to finish with RESULT_OK and change the city code to "010".
        waitForResultOk(activity);
        Location location = Settings.getSEARCH_LOCATION(activity);
        assertEquals("王府井 Wangfujing", location.getLabel());
        assertEquals("010", location.getCity().getCode());
        // The pick also becomes entry 0 of the stored location history, and its id works for a
        // restaurant list request.
        assertEquals(location.getLocationId(), DBHelper.getInstance().getLOCATIONS().get(0).getLocationId());
        assertEquals("Roast Duck Inn", DHChinaApp.getInstance().request
                .restaurantList(location.getLocationId(), "", "").get(0).getName());
    }

    @Test
    public void emptyKeywordSearchesNothingAndUnknownPlaceShowsPanel() throws Exception {
        AddressActivity activity = start();
        EditText edit = (EditText) activity.findViewById(R.id.edt_address);
        edit.setText("atlantis");
        // Text changes post their work, so the looper runs before each check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_invalid_address).getVisibility());
        // A keyword of only spaces counts as empty: the invalid-address panel and the results hide
        // and the main panel returns.
        edit.setText("   ");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.home_invalid_address).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.address_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_result).getVisibility());
    }

    @Test
    public void recentLocationIsChosenAndFooterTapIsHarmless() throws Exception {
        DHChinaApp app = DHChinaApp.getInstance();
        // A guest login is enough to create locations for the history list.
        app.request.accountLogin("", "");
        City shanghai = new City("1", "021", "上海", "Shanghai");
        Location bund = app.request.locationCreate(31.24, 121.49, "The Bund", shanghai);
        DBHelper.getInstance().insertLOCATION(bund);
        DBHelper.getInstance().insertLOCATION(app.request.locationCreate(31.22, 121.44, "Jing'an Temple", shanghai));
        AddressActivity activity = start();
        ListView history = (ListView) activity.findViewById(R.id.history_address_list);
        // Two recent rows plus a footer row make three children.
        assertEquals(3, history.getChildCount());

        // Tapping the footer must not pick anything or close the activity.
        tap(history, history.getChildAt(2));
        assertFalse(activity.isFinishing());
        // The rows are newest first, so row 1 is The Bund, which was inserted before Jing'an
        // Temple.
        tap(history, history.getChildAt(1));
        waitForResultOk(activity);
        assertEquals(bund.getLocationId(), Settings.getSEARCH_LOCATIONID(activity));
    }

    @Test
    public void gpsFixBecomesSearchLocation() throws Exception {
        AddressActivity activity = start();
        // Asks for the current position; the simulated fix below answers that request.
        activity.findViewById(R.id.auto_location_layout).performClick();
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2317);
        fix.setLongitude(121.4726);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf((LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        waitForResultOk(activity);
        // The fix lies in Shanghai, so the stored location gets city code "021".
        assertEquals("021", Settings.getSEARCH_LOCATION(activity).getCity().getCode());
    }

    @Test
    public void unreachableMapSearchFallsBackToTencent() throws Exception {
        // With this property set, the primary map search fails, so the one result comes from the
        // fallback search.
        System.setProperty("amap.search.errcode", "28");
        try {
            ListView results = search(start(), "bund");
            assertEquals(1, results.getAdapter().getCount());
            assertEquals("外滩 The Bund", ((AddressActivity.SearchItem) results.getAdapter().getItem(0)).name);
        } finally {
            System.clearProperty("amap.search.errcode");
        }
    }

    @Test
    public void failedReverseGeocodeClosesProgress() throws Exception {
        AddressActivity activity = start();
        // Picking this result starts a reverse geocode that fails; its progress dialog must close
        // and the activity must stay open.
        search(activity, "yangshan").performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resultOfDroppedKeywordIsNotShown() throws Exception {
        AddressActivity activity = start();
        EditText edit = (EditText) activity.findViewById(R.id.edt_address);
        ListView results = (ListView) activity.findViewById(R.id.search_listview);
        // The first keyword is searched fully; the six that follow are typed without idling, so
        // their work queues up.
        edit.setText("people");
        ShadowLooper.idleMainLooper();
        for (String keyword : new String[] { "bund", "xintiandi", "lujiazui", "xujiahui", "lujiazui", "xujiahui" }) {
            edit.setText(keyword);
        }
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        // Tasks run one at a time, and after each one the first result must never come from the
        // replaced keyword "xintiandi".
        while (!looper.isIdle()) {
            looper.runOneTask();
            assertFalse(((AddressActivity.SearchItem) results.getAdapter().getItem(0)).name.contains("Xintiandi"));
        }
    }

    private AddressActivity start() {
        // Fixes the current city before building, so each test starts from the same city whatever
        // a previous test picked.
        DHChinaApp.setCurrentCity(new City("1", "021", "上海", "Shanghai"));
        return Robolectric.buildActivity(AddressActivity.class, new Intent()).setup().get();
    }

    /** Types a keyword and waits for its results. */
    private static ListView search(AddressActivity activity, String keyword) throws Exception {
        ((EditText) activity.findViewById(R.id.edt_address)).setText(keyword);
        // Done once the result list has an adapter with at least one row.
        final ListView results = (ListView) activity.findViewById(R.id.search_listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.getAdapter() != null && results.getAdapter().getCount() > 0;
            }
        });
        return results;
    }

    /**
     * Waits until the activity finishes, then requires RESULT_OK as its result.
     */
    private static void waitForResultOk(final AddressActivity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
    }

    /** A finger tap on a row of the list, as the list's touch handling sees it. */
    private static void tap(ListView list, View row) {
        // Five px in from the row's left, at its vertical middle; a row with top 120 and height 60
        // is tapped at y 150.
        float x = row.getLeft() + 5;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The events go to the list, not the row, so the list's own touch handling finds the row
        // and clicks it.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A full second of looper time lets delayed click work run before the caller checks the
        // activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
