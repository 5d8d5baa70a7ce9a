/*
 * Checks the update prompt that the restaurant list shows when the mocked server's service info
 * carries a version_status. Each test opens RestaurantListActivity through
 * openListAndWaitForDialog, which keeps the screen in the shared field and returns the n-th dialog
 * shown so far, so dialogs add up across openings within one test. Status 1 is offered once,
 * accepted, downloaded and installed. Status 2 cannot be cancelled, and declining it finishes the
 * screen on every opening.
 */
package com.dalderel.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.network.thread.ServiceInfoThread;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class UpgradeTest extends AppTest {

    private Application app;
    private RestaurantListActivity screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Every test starts from status 1; the required-update test raises it to 2 before opening
        // the list.
        server.serviceInfo().put("version_status", 1);
    }

    @Test
    public void newerVersionIsOfferedOnceThenDownloadedAndInstalled() throws Exception {
        AlertDialog dialog = openListAndWaitForDialog(1);
        // The prompt's message must be the server's version_msg text.
        assertEquals(server.serviceInfo().getString("version_msg"), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The install screen is started only after the positive click has been handled, so the
        // condition checks for any started activity before reading it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the install intent points at must hold exactly the bytes the server sent as the
        // update package.
        assertEquals("update package dalderel-1.1.0.apk",
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Download complete", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The static status is reset before reopening the list. The test then waits until no
        // ServiceInfoThread is alive and idles the main looper, so any prompt from the reopened
        // screen has been shown before counting; the total staying at 1 shows the offer is not
        // repeated.
        DHChinaApp.mServiceInfoStatus = 0;
        Robolectric.buildActivity(RestaurantListActivity.class).setup();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread instanceof ServiceInfoThread) {
                        return false;
                    }
                }
                return true;
            }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void requiredUpdateIsAskedEveryTimeAndDecliningClosesTheScreen() throws Exception {
        server.serviceInfo().put("version_status", 2);
        // Two rounds, passing i as the expected dialog count, because the first round's dialog
        // stays in the shown list and round 2 must wait for the second one.
        for (int i = 1; i <= 2; i++) {
            DHChinaApp.mServiceInfoStatus = 0;
            AlertDialog dialog = openListAndWaitForDialog(i);
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(screen.isFinishing());
        }
    }

    /** Opens the restaurant list as the home screen does (no extras) and waits for the n-th dialog shown. */
    private AlertDialog openListAndWaitForDialog(final int n) throws Exception {
        screen = Robolectric.buildActivity(RestaurantListActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getShownDialogs().size() == n;
            }
        });
        // Dialogs are kept in the order shown, so index n - 1 is the newest once exactly n have
        // been shown.
        return (AlertDialog) ShadowDialog.getShownDialogs().get(n - 1);
    }
}
