/*
 * Drives the review screen for restaurant 101 after an empty-credential login. It waits for the
 * tab labels to show the review counts, then checks the reviews on the tab with text and on the
 * tab with all reviews. It then follows one review's order link into the order detail screen and
 * checks its dish rows.
 */
package com.dalderel.android.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.network.data.RestaurantsCommentsItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

public class CommentActivityTest extends AppTest {

    @Test
    public void reviewsShowByTabAndOpenTheirDishes() throws Exception {
        // The login runs before the activity is built, as the other tests here do before any
        // request that needs a session.
        DHChinaApp.getInstance().request.accountLogin("", "");
        final CommentActivity a = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("restaurant_id", "101")).setup().get();
        final ViewGroup tabs = (ViewGroup) a.findViewById(R.id.tabs);
        // The second tab's label reads "All 3" only once the reviews have loaded, so it is the
        // signal that both lists are filled before either is read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) tabs.getChildAt(1)).getText().toString().equals("All 3");
            }
        });
        assertEquals("With text 2", ((TextView) tabs.getChildAt(0)).getText().toString());
        ListView withText = (ListView) ((ViewPager) a.findViewById(R.id.pager)).getChildAt(0).findViewById(R.id.listview);
        ListView all = (ListView) ((ViewPager) a.findViewById(R.id.pager)).getChildAt(1).findViewById(R.id.listview);
        // Each adapter holds one row beyond the reviews, so one is subtracted: three rows on the
        // text tab means the two reviews its label announces.
        assertEquals(2, withText.getAdapter().getCount() - 1);
        assertEquals(3, all.getAdapter().getCount() - 1);

        // This has no upper bound, so the loop assumes a review starting with "Good noodles" is on
        // the text tab.
        int position = 0;
        while (!((RestaurantsCommentsItem) withText.getAdapter().getItem(position)).getComment().startsWith("Good noodles")) {
            position++;
        }
        // Builds that row's view straight from the adapter and clicks its order-detail control;
        // the intent it starts is then replayed into a fresh OrderDetailActivity.
        withText.getAdapter().getView(position, null, withText).findViewById(R.id.order_detail).performClick();
        Intent dishes = Shadows.shadowOf(a).getNextStartedActivity();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, dishes).setup().get();
        ViewGroup names = (ViewGroup) detail.findViewById(R.id.basket_container);
        // The basket container has two children, and the dish name is read from the second one, at
        // index 1.
        assertEquals(2, names.getChildCount());
        assertEquals("Smashed Cucumber", ((TextView) names.getChildAt(1).findViewById(R.id.name)).getText().toString());
    }
}
