/*
 * Files a report against the restaurant named in the start intent, and checks that the server
 * stores it only when the description, phone and the captcha currently shown are all right. The
 * test waits for a first captcha and picks the fourth category, then submits three times. A
 * missing description gives a toast, a wrong captcha gives an error and stores nothing, and a
 * fresh captcha lets the report through and closes the screen. captchaShown reads the code from
 * the server's last issued captcha, so a new one has to be awaited after each failed try.
 */
package com.dalderel.android.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalderel.android.AppTest;
import com.dalderel.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Reporting a restaurant, as started with its name: stored only with the captcha shown and, for "Other", a text. */
public class RestaurantReportTest extends AppTest {

    @Test
    public void aReportIsStoredOnlyWithTheRightCaptchaAndAText() throws Exception {
        final RestaurantReportActivity activity = start(RestaurantReportActivity.class,
                new Intent().putExtra("restaurant_name", "Noodle House"));
        // No captcha was shown before, so null lets any code satisfy the check.
        final String shown = captchaShown(activity, null);
        activity.findViewById(R.id.ll_reporttype_choose).performClick();
        // Item 3 of the category dialog is the one the server later stores as "Other".
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        type(activity, R.id.et_report_contact_phone, "13800138000");
        type(activity, R.id.et_report_contact_verify, shown);
        activity.findViewById(R.id.right_layout).performClick();
        assertEquals("Please describe the problem", ShadowToast.getTextOfLatestToast());

        type(activity, R.id.et_report_contact_ctx, "The shop has moved");
        // The counter shows typed characters out of 100: "The shop has moved" is 18 characters.
        assertEquals("18/100", text(activity, R.id.report_ctx_num_tv));
        // Appending a digit makes the code wrong while the rest of the form stays valid.
        type(activity, R.id.et_report_contact_verify, shown + "9");
        activity.findViewById(R.id.right_layout).performClick();
        waitFor(saying("Wrong captcha"));
        assertEquals(0, server.restaurantReports().size());

        // The failed try issues a new captcha, so the old code is passed in and a different one is
        // awaited before retyping.
        type(activity, R.id.et_report_contact_verify, captchaShown(activity, shown));
        activity.findViewById(R.id.right_layout).performClick();
        waitFor(finished(activity));
        assertEquals("Thank you, your report was sent", ShadowToast.getTextOfLatestToast());
        // The stored report's name, category, content and phone are joined with pipes so one
        // assertion compares all four.
        JSONObject report = server.restaurantReports().get(0);
        assertEquals("Noodle House|Other|The shop has moved|13800138000", report.getString("restaurant_name") + "|"
                + report.getString("category") + "|" + report.getString("content") + "|" + report.getString("phone"));
    }

    /** Waits until a captcha other than the one before is shown, and returns its code. */
    private static String captchaShown(final RestaurantReportActivity activity, final String before) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Both a new code on the server and a visible captcha container are required, so
                // the returned code is the one the screen shows.
                return server.lastCaptcha() != null && !server.lastCaptcha().equals(before)
                        && activity.findViewById(R.id.reportcaptcha_container).getVisibility() == View.VISIBLE;
            }
        });
        return server.lastCaptcha();
    }

    private static void type(RestaurantReportActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
