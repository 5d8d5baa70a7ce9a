package com.dalderel.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalderel.android.network.data.CityList;
import com.dalderel.android.util.BaiduLocationManager;
import com.dalderel.android.util.DBHelper;
import com.dalderel.stubserver.StubServer;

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

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Base of the job tests: each test class gets a fresh stub API server, and the app points at it.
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
