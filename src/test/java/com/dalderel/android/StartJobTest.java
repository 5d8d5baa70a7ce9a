/*
 * Drives the app's launcher start twice under Robolectric. On the first start the intro screen is
 * expected to lead to the welcome guide and, once a guest token exists, on to the home screen. The
 * second start goes straight home. launch() builds the intro activity, polls until it has started
 * its successor and hands back that intent, so each start is judged by where the intro sends the
 * user. The shortcut count at the end covers every broadcast the application sent during both
 * starts.
 */
package com.dalderel.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.dalderel.android.home.HomeActivity;
import com.dalderel.android.util.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

public class StartJobTest extends AppTest {

    @Test
    public void firstStartShowsGuideThenHomeAndLaterStartGoesHome() throws Exception {
        Intent next = launch();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        // Polls until the first start has stored a non-empty guest token before going on with the
        // guide.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Settings.getGUEST_TOKEN().length() > 0;
            }
        });

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.guidePages);
        // Item 2 is the third guide page. Idling the main looper lets the pager settle before its
        // last child is taken as that page and the second view inside it is clicked.
        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        ((ViewGroup) pager.getChildAt(pager.getChildCount() - 1)).getChildAt(1).performClick();
        assertEquals(HomeActivity.class.getName(),
                Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        assertEquals(HomeActivity.class.getName(), launch().getComponent().getClassName());
        // Counted over both starts, so 1 means the launcher shortcut request went out on one start
        // only.
        assertEquals(1, shortcutBroadcasts());
    }

    /** Starts the launcher activity and returns the intent it starts after its timer. */
    private Intent launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        final Activity intro = Robolectric.buildActivity(IntroActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(intro).peekNextStartedActivity() != null;
            }
        });
        assertTrue(intro.isFinishing());
        return Shadows.shadowOf(intro).getNextStartedActivity();
    }

    private int shortcutBroadcasts() {
        int count = 0;
        for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
                count++;
            }
        }
        return count;
    }
}
