/*
 * Checks the settings screen and the screens it leads to: each settings entry starts the expected
 * activity or dial intent, sharing sends a text with a link through a chooser, and the web page
 * screen shows the TITLE extra and loads the URL extra. opened clicks a view and takes the next
 * activity the settings screen started, so every click must start exactly one activity for the
 * following checks to line up.
 */
package com.dalderel.android.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalderel.android.AppTest;
import com.dalderel.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class SettingActivityTest extends AppTest {

    @Test
    public void entriesOpen() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(PushMessageActivity.class.getName(), opened(activity, R.id.setting_push_msg).getComponent().getClassName());
        Intent dial = opened(activity, R.id.setting_callcustomercenter);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial data is the tel: scheme followed by the servicehotline string resource.
        assertEquals("tel:" + activity.getString(R.string.servicehotline), dial.getDataString());
        assertEquals(ShareActivity.class.getName(), opened(activity, R.id.setting_share).getComponent().getClassName());
        assertEquals(FeedbackActivity.class.getName(), opened(activity, R.id.setting_feedback).getComponent().getClassName());
    }

    private static Intent opened(SettingActivity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activity started by its own click.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareSendsTheDownloadLink() {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        activity.findViewById(R.id.share_container).performClick();
        // The share button opens a popup window, and its weixin entry is reached through the
        // application's latest popup.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin_container).performClick();
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser; the send intent it wraps is read from EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http"));
    }

    @Test
    public void webPageShowsTitleAndLoadsUrl() {
        // Only the last URL loaded into the WebView is compared, so it needs to match the URL
        // extra exactly.
        String url = server.url() + "/api/v1/terms";
        MobileWebPageActivity activity = Robolectric.buildActivity(MobileWebPageActivity.class,
                new Intent().putExtra("TITLE", "Terms").putExtra("URL", url)).setup().get();
        assertEquals("Terms", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(url, Shadows.shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
