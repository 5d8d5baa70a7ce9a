/*
 * Checks the home screen against a saved search location: the label in the title, banners whose
 * first page opens a web page and that advance by themselves, entry points to the address,
 * restaurant list and gift screens, and a reload after a location-update broadcast. A second test
 * destroys the screen while it still shows "Locating…" and then runs the main looper ahead, so any
 * late callback lands on a closed screen. saveLocation has to run before the activity is built,
 * since the title is read straight after setup.
 */
package com.dalderel.android.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.mypage.MobileWebPageActivity;
import com.dalderel.android.network.data.City;
import com.dalderel.android.usercenter.GiftCenterActivity;
import com.dalderel.android.util.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class HomeTabTest extends AppTest {

    @Test
    public void homeTabShowsAddressBannersAndEntries() throws Exception {
        // The location is stored before setup, so the first layout already shows its label.
        saveLocation(31.2317, 121.4726, "People's Square", new City("1", "021", "上海", "Shanghai"));
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        final ViewGroup indicator = (ViewGroup) activity.findViewById(R.id.indicator);
        assertEquals("People's Square", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
        // The indicator's child count is the sign that banners have loaded: two for Shanghai here,
        // and one after the switch to Beijing below.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return indicator.getChildCount() == 2;
            }
        });

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Clicking the first banner page starts the web page screen with the banner target in the
        // "URL" extra.
        pager.getChildAt(0).performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(MobileWebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.dalderel.com/promo/noodles", web.getStringExtra("URL"));

        // Two seconds of looper time with no touch move the pager from page 0 to page 1, so the
        // banners rotate on a delay.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());

        // getNextStartedActivity also takes the intent off the queue, so each check sees only the
        // screen its own click started.
        activity.findViewById(R.id.title_layout).performClick();
        assertEquals(AddressActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.img_order).performClick();
        assertEquals(RestaurantListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.img_gift).performClick();
        assertEquals(GiftCenterActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // A second location is saved and the update broadcast is sent, so the open screen reloads
        // without being rebuilt.
        saveLocation(39.9149, 116.4105, "Wangfujing", new City("2", "010", "北京", "Beijing"));
        activity.sendBroadcast(new Intent("com.dalderel.android.LOCATION_UPDATE"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return indicator.getChildCount() == 1;
            }
        });
        assertEquals("Wangfujing", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
    }

    @Test
    public void aFixThatFailsAfterHomeIsClosedIsIgnored() throws Exception {
        // With no saved location the title shows "Locating…" while a fix is pending.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        assertEquals("Locating…", ((TextView) home.get().findViewById(R.id.title_txt)).getText().toString());
        // Twenty seconds of looper time after destroy let any pending fix or timeout run; the test
        // passes only if nothing throws.
        home.pause().stop().destroy();
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
    }

    /**
     * Logs in with empty credentials only when no token is saved yet, because locationCreate goes
     * through the same request gateway; the created location is then written to settings as the
     * search location.
     */
    private void saveLocation(double lat, double lng, String label, City city) throws Exception {
        DHChinaApp app = DHChinaApp.getInstance();
        if (Settings.getTOKEN().isEmpty()) {
            app.request.accountLogin("", "");
        }
        Settings.setSEARCH_LOCATION(app, app.request.locationCreate(lat, lng, label, city));
    }
}
