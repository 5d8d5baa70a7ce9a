/*
 * Follows the app's screens under Robolectric until one starts nothing new for 3 s, then prints
 * that screen's visible text and saves its window as a PNG. Each pass builds the activity named by
 * the intent the previous one started, so intent carries control from screen to screen.
 */
package com.dalderel.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalderel.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The host's part of a start: the stub API server comes up, the app is pointed at it, and the
 * activity that the manifest's launcher intent names is started, with each screen it starts after it.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @BeforeClass
    public static void server() throws Exception {
        // Set before any activity is built, so the app sees the value that StubServer.start
        // returned.
        System.setProperty("dalderel.api", StubServer.start(0));
    }

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves the launcher activities in this app's package, and the first match starts the
        // chain.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        Activity activity = null;
        while (intent != null) {
            // On the first pass this is the resolved launcher class; on later passes it is the
            // class in the started intent's component.
            Class<? extends Activity> cls = activity == null
                    ? Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class)
                    : Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start and resume and makes the window visible, so it can be
            // drawn later.
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            if (activity instanceof WelcomeActivity) {
                // the first start's guide: the user pages to its last page and taps its button
                ViewPager pages = (ViewPager) activity.findViewById(R.id.guidePages);
                pages.setCurrentItem(pages.getAdapter().getCount() - 1);
                // Idling lets the pager lay out the last page before its button is searched for.
                ShadowLooper.idleMainLooper();
                // Taps the first Button found depth-first in the pager's last child view.
                button(pages.getChildAt(pages.getChildCount() - 1)).performClick();
            }
            // Reset so the loop ends unless this screen starts another activity within 3 s.
            intent = null;
            long end = System.currentTimeMillis() + 3000;
            while (intent == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                // Idling runs posted work, such as background results, that may start the next
                // screen.
                ShadowLooper.idleMainLooper();
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
            }
        }
        System.out.println("Foreground activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // Sized to the laid-out decor view; the NATIVE graphics mode makes drawing produce real
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so a quality of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static View button(View view) {
        if (view instanceof Button) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View button = button(((ViewGroup) view).getChildAt(i));
            if (button != null) {
                return button;
            }
        }
        return null;
    }

    private static void print(View view) {
        // The whole subtree of a hidden view is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
