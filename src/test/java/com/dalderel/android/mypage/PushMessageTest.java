/*
 * Exercises push messages end to end. Broadcasts built by baidu for MyPushMessageReceiver, and
 * bodies passed by umeng to UMengPushIntentService, are stored through DBHelper, posted as
 * notifications, counted on the home badge and listed in PushMessageActivity. nm is set before
 * each test, and the umeng service is created on first use and then reused. Waits are Callable
 * conditions handed to waitFor (text, notified, count, reported), and openInbox returns only after
 * the inbox's loader thread has ended. Dialog checks look a dialog up by its message, because
 * another prompt may be shown at the same time.
 */
package com.dalderel.android.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderel.android.AppTest;
import com.dalderel.android.IntroActivity;
import com.dalderel.android.MyPushMessageReceiver;
import com.dalderel.android.R;
import com.dalderel.android.UMengPushIntentService;
import com.dalderel.android.home.HomeActivity;
import com.dalderel.android.network.data.PushMessage;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Settings;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class PushMessageTest extends AppTest {

    private Application app;
    private NotificationManager nm;
    private UMengPushIntentService umeng;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushesAreStoredCountedNotifiedAndReadInTheInbox() throws Exception {
        // fragment_id 2 selects the tab tagged mine, whose view holds the push_msg_count badge
        // read below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("fragment_id", 2)).setup().get();
        baidu("onMessage", "message", "{\"description\":\"Lunch deal: 20% off\",\"custom_content\":\"{}\"}");
        // Advancing the main looper by a second between the two pushes gives them different times,
        // so the later umeng message is the one at inbox index 0.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        umeng("{\"title\":\"Order\",\"text\":\"Your order is on its way\"}");
        final TextView badge = (TextView) home.findViewById(R.id.push_msg_count);
        waitFor(text(badge, "2"));
        waitFor(notified(2));
        // Tapping notification 0 must lead to IntroActivity, checked through the intent saved in
        // its PendingIntent.
        assertEquals(IntroActivity.class.getName(), shadowOf(shadowOf(nm).getNotification(0).contentIntent)
                .getSavedIntent().getComponent().getClassName());

        home.findViewById(R.id.settings_container).performClick();
        // The settings screen is built from the intent the home screen started, and the inbox from
        // the one settings started, so the real navigation is followed.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.setting_push_msg).performClick();
        ListView list = openInbox(shadowOf(settings).getNextStartedActivity());
        assertEquals(2, list.getAdapter().getCount());
        PushMessage newest = (PushMessage) list.getAdapter().getItem(0);
        assertEquals("Your order is on its way", newest.getMessage());
        // Opening one message marks it read: the unread count falls from 2 to 1, the notification
        // posted under that message's id is gone, and the badge follows.
        shadowOf(list).performItemClick(0);
        assertEquals(1, DBHelper.getInstance().getUnreadPushMessageCount());
        assertNull(shadowOf(nm).getNotification(newest.getId()));
        waitFor(text(badge, "1"));
    }

    @Test
    public void messageReachingAnEmptyInboxIsShown() throws Exception {
        // The inbox is opened while empty, so the broadcast must reach the list already on screen
        // and make right_layout visible.
        ListView list = openInbox(new Intent(app, PushMessageActivity.class));
        baidu("onMessage", "message", "{\"description\":\"Free delivery tonight\",\"custom_content\":\"{}\"}");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.right_layout).getVisibility());
    }

    @Test
    public void longPressAsksBeforeDeletingAndDoesNotMarkRead() throws Exception {
        baidu("onMessage", "message", "{\"description\":\"First\",\"custom_content\":\"{}\"}");
        baidu("onMessage", "message", "{\"description\":\"Second\",\"custom_content\":\"{}\"}");
        ListView list = openInbox(new Intent(app, PushMessageActivity.class));
        // The first long press is declined with the negative button; both messages must still be
        // unread, so the press alone neither deletes nor marks anything read.
        longPress(list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, DBHelper.getInstance().getUnreadPushMessageCount());
        longPress(list, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The stored count is awaited before the adapter is checked, so the list is compared only
        // after the deletion is done.
        waitFor(count(1));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void clearAllEmptiesInboxAndNotifications() throws Exception {
        baidu("onMessage", "message", "{\"description\":\"First\",\"custom_content\":\"{}\"}");
        baidu("onMessage", "message", "{\"description\":\"Second\",\"custom_content\":\"{}\"}");
        ListView list = openInbox(new Intent(app, PushMessageActivity.class));
        PushMessageActivity inbox = (PushMessageActivity) list.getContext();
        // right_layout clears everything after confirmation; the inbox must then finish with
        // result code 1000 and leave no notification behind.
        inbox.findViewById(R.id.right_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, DBHelper.getInstance().getPushMessageCount());
        assertEquals(0, shadowOf(nm).size());
        assertTrue(inbox.isFinishing());
        assertEquals(1000, shadowOf(inbox).getResultCode());
    }

    @Test
    public void dialogMessageInFrontShowsDialogInsteadOfNotification() throws Exception {
        // Reporting a running task whose top activity is HomeActivity puts the app in front for
        // the receiver.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, HomeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        Robolectric.buildActivity(HomeActivity.class).setup();
        // custom_content type 1 marks a dialog message. With the app in front it shows as a
        // dialog, posts no notification, and confirming it leaves nothing unread.
        baidu("onMessage", "message", "Your table is ready", "custom_content", "{\"type\":1,\"title\":\"Reminder\"}");
        AlertDialog dialog = dialogSaying("Your table is ready");
        assertEquals(0, shadowOf(nm).size());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, DBHelper.getInstance().getUnreadPushMessageCount());
    }

    @Test
    public void emptyOrUnreadableMessagesAreDroppedWithoutUsingAnId() throws Exception {
        // Four inputs: an empty Baidu message, a body that is not JSON, a body with empty text and
        // custom, and one with only custom text. Only the last is stored, and it has id 0, so none
        // of the dropped ones took up an id.
        baidu("onMessage", "message", "");
        umeng("not json");
        umeng("{\"title\":\"Order\",\"text\":\"\",\"custom\":\"\"}");
        umeng("{\"custom\":\"Coupon DH5 for you\"}");
        waitFor(notified(1));
        List<PushMessage> stored = DBHelper.getInstance().getPushMessageList();
        assertEquals(1, stored.size());
        assertEquals(0, stored.get(0).getId());
    }

    @Test
    public void bindRegistersChannelAndSettingsSwitchTurnsItOffAndOn() throws Exception {
        baidu("onBind", "user_id", "u1", "channel_id", "ch-42", "request_id", "r1");
        // The bind's channel_id ch-42 must be reported once under push_register. Each switch click
        // adds one unregister or register report, so after turning push back on the register count
        // is 2.
        waitFor(reported("push_register", 1));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View pushSwitch = settings.findViewById(R.id.enable_push);
        pushSwitch.performClick();
        waitFor(reported("push_unregister", 1));
        assertEquals(false, Settings.getCHECK_PUSH(app));
        pushSwitch.performClick();
        waitFor(reported("push_register", 2));
        assertEquals(true, Settings.getCHECK_PUSH(app));
    }

    private void baidu(String method, String... extras) {
        Intent intent = new Intent(app, MyPushMessageReceiver.class).putExtra("method", method);
        // Extras come in key-value pairs, and i + 1 < length drops a trailing key that has no
        // value: three strings give one extra.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(intent);
        // Idling delivers the broadcast and anything it posts to the main thread before the caller
        // makes its assertions.
        ShadowLooper.idleMainLooper();
    }

    /** Hands a body to one service instance, so bodies are handled in the order given. */
    private void umeng(String body) {
        if (umeng == null) {
            umeng = Robolectric.buildService(UMengPushIntentService.class).create().get();
        }
        // Each body goes in as the body extra with flags 0 and start id 1, called directly on the
        // one instance.
        umeng.onStartCommand(new Intent().putExtra("body", body), 0, 1);
    }

    private ListView openInbox(Intent intent) throws Exception {
        final ListView list = (ListView) Robolectric.buildActivity(PushMessageActivity.class, intent).setup().get()
                .findViewById(R.id.listview);
        // the stored list comes from a worker thread, as a message to the main looper
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    // The inbox's worker threads are found by a class name that begins with
                    // PushMessageActivity's name, which covers its nested and anonymous classes
                    // such as PushMessageActivity$1.
                    if (thread.getClass().getName().startsWith(PushMessageActivity.class.getName())) {
                        return false;
                    }
                }
                return true;
            }
        });
        // Once the thread has ended, its result is still a pending main-looper message, so the
        // looper is idled to fill the adapter.
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static void longPress(ListView list, int position) {
        // getChildAt counts visible rows, and the touch lands at the row's centre: a 480-wide,
        // 100-high row at top 0 is pressed at (240, 50).
        View row = list.getChildAt(position);
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding DOWN for a second of looper time exceeds the platform's long-press timeout, so
        // the long click fires before UP is sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The dialog with this message (the app's update prompt may be shown too). */
    private static AlertDialog dialogSaying(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a missing message into "null", so a dialog without a message
            // never matches.
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        // Throwing fails the test at once when no shown dialog carries the message.
        throw new AssertionError("no dialog: " + message);
    }

    private static Callable<Boolean> text(final TextView view, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return view.getText().toString().equals(text);
            }
        };
    }

    private Callable<Boolean> notified(final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The size covers every notification the manager holds, so the condition also
                // stays false if more than n were posted.
                return shadowOf(nm).size() == n;
            }
        };
    }

    private static Callable<Boolean> count(final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return DBHelper.getInstance().getPushMessageCount() == n;
            }
        };
    }

    private static Callable<Boolean> reported(final String key, final int times) {
        return new Callable<Boolean>() {
            public Boolean call() {
                int n = 0;
                for (JSONObject report : server.reports()) {
                    // With a null default, reports without the key compare unequal; only reports
                    // whose key holds ch-42 are counted.
                    n += "ch-42".equals(report.optString(key, null)) ? 1 : 0;
                }
                // The count must match exactly, so an extra report also keeps the condition false.
                return n == times;
            }
        };
    }
}
