/*
 * Drives FeedbackActivity and checks what reaches the mocked server's feedback list. The first
 * test records the list size before acting, so a send with empty text must leave the size
 * unchanged and the later send is read at that old index. The second test logs in and stores a
 * search location, then opens the screen with send_address_feedback; the text it prefills must
 * name that location and is sent unchanged.
 */
package com.dalderel.android.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.util.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;


/** Job 23: feedback, from the user centre and, for an address without restaurants, from the restaurant list. */
public class FeedbackTest extends AppTest {

    @Test
    public void feedbackIsSentAfterTheEmptyTextIsCaught() throws Exception {
        int before = server.feedbacks().size();
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.contact)).setText("demo@example.com");
        activity.findViewById(R.id.send).performClick();
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        // The empty-text check stops the send before any request, so the server's list keeps its
        // earlier size.
        assertEquals(before, server.feedbacks().size());

        ((EditText) activity.findViewById(R.id.edittext)).setText("Please add more noodle shops");
        // The counter shows the text length out of 100; "Please add more noodle shops" is 28
        // characters.
        assertEquals("28/100", ((TextView) activity.findViewById(R.id.count)).getText().toString());
        // The valid send goes through the options menu item, not the send button used for the
        // empty case.
        Shadows.shadowOf(activity).clickMenuItem(R.string.send);
        waitFor(finished(activity));
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        JSONObject sent = server.feedbacks().get(before);
        assertEquals("demo@example.com", sent.getString("contact"));
        assertEquals("Please add more noodle shops", sent.getString("text"));
    }

    @Test
    public void addressFeedbackIsPrefilledFromTheSearchLocation() throws Exception {
        RequestGateWay request = DHChinaApp.getInstance().request;
        // Logging in with empty credentials comes before locationCreate, whose result is stored as
        // the search location that the screen reads.
        request.accountLogin("", "");
        Settings.setSEARCH_LOCATION(DHChinaApp.getInstance(),
                request.locationCreate(31.2304, 121.4737, "People's Square", DHChinaApp.getCurrentCity()));
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("send_address_feedback", true)).setup().get();
        // In address mode the contact field is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.contact).getVisibility());
        String text = ((EditText) activity.findViewById(R.id.edittext)).getText().toString();
        assertTrue(text, text.contains("People's Square"));
        // right_layout sends in this mode; the last feedback on the server must equal the
        // prefilled text.
        activity.findViewById(R.id.right_layout).performClick();
        waitFor(finished(activity));
        assertEquals(text, server.feedbacks().get(server.feedbacks().size() - 1).getString("text"));
    }
}
