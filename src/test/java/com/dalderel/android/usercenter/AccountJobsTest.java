/*
 * Covers account screens against the mocked server: resetting a forgotten password with a captcha
 * and SMS code, changing the password, changing the nickname, the user centre tab and logout.
 * Tests that need a session call logIn, which reads the password the server holds now, so a
 * password changed earlier does not break later logins. Screens are chained by starting each
 * activity from the intent its predecessor started, and results are passed back by hand with
 * receiveResult.
 */
package com.dalderel.android.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.home.HomeActivity;
import com.dalderel.android.mypage.FeedbackActivity;
import com.dalderel.android.mypage.SettingActivity;
import com.dalderel.android.mypage.ShareActivity;
import com.dalderel.android.network.data.PushMessage;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class AccountJobsTest extends AppTest {

    /**
     * One phone number serves for login, reset and the server lookups in every test.
     */
    private static final String PHONE = "13800138000";

    @Test
    public void forgottenPasswordIsResetThroughSmsCode() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.forgot_pwd).performClick();
        Intent start = Shadows.shadowOf(login).getNextStartedActivity();
        final CommonEditActivity phone = start(CommonEditActivity.class, start);
        waitFor(captchaLoaded(phone));
        type(phone, R.id.edittext, PHONE);
        // A captcha sure to be wrong is typed first (1111 if the server's is 0000, otherwise
        // 0000), so the wrong-captcha path is taken.
        type(phone, R.id.captcha_edt, server.lastCaptcha().equals("0000") ? "1111" : "0000");
        phone.findViewById(R.id.btn).performClick();
        waitFor(saying("Wrong captcha"));
        // The failed check loads a new captcha, so the test waits again before typing the server's
        // latest one.
        waitFor(captchaLoaded(phone));
        type(phone, R.id.captcha_edt, server.lastCaptcha());
        phone.findViewById(R.id.btn).performClick();
        Intent verify = nextStarted(phone);
        // No dialog may remain showing once the SMS screen has been started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        VerifySMSActivity sms = start(VerifySMSActivity.class, verify);
        type(sms, R.id.dynamic_sms, server.smsCodeFor(PHONE));
        sms.findViewById(R.id.submit).performClick();
        Intent newPwd = nextStarted(sms);
        CommonEditActivity edit = start(CommonEditActivity.class, newPwd);
        type(edit, R.id.edittext, "fresh99");
        edit.findViewById(R.id.btn).performClick();
        waitFor(finished(edit));
        // Results are handed back from last screen to first: the new-password screen's result goes
        // to the SMS screen, then the SMS screen's to the phone screen, which must then finish.
        Shadows.shadowOf(sms).receiveResult(newPwd, Shadows.shadowOf(edit).getResultCode(), null);
        Shadows.shadowOf(phone).receiveResult(verify, Shadows.shadowOf(sms).getResultCode(), null);
        assertTrue(phone.isFinishing());
        // A login with the new password ends the test.
        DHChinaApp.getInstance().request.accountLogin(PHONE, "fresh99");
    }

    @Test
    public void changedPasswordLogsInAfterwards() throws Exception {
        String old = logIn();
        ChangePwdActivity activity = start(ChangePwdActivity.class, new Intent());
        type(activity, R.id.pwd, old);
        type(activity, R.id.pwd1, "new pass");
        activity.findViewById(R.id.save).performClick();
        // "new pass" is refused with invalid_pwd_prompt_2 shown in a dialog; "other88" is accepted
        // next.
        assertEquals(activity.getString(R.string.invalid_pwd_prompt_2), dialogText());
        type(activity, R.id.pwd1, "other88");
        activity.findViewById(R.id.save).performClick();
        waitFor(finished(activity));
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        // The server's record for the phone must hold the new password.
        assertEquals("other88", server.user(PHONE).getString("password"));
        DHChinaApp.getInstance().request.accountLogin(PHONE, "other88");
    }

    @Test
    public void nicknameChangeReachesServerAccountAndScreens() throws Exception {
        logIn();
        ActivityController<UserSettingsActivity> controller = Robolectric.buildActivity(UserSettingsActivity.class).setup();
        UserSettingsActivity settings = controller.get();
        // The account's current nickname fills both the settings screen and the edit field.
        String old = DBHelper.getInstance().getAccount().getNickName();
        assertEquals(old, text(settings, R.id.user_name));
        settings.findViewById(R.id.modify_user_name_container).performClick();
        CommonEditActivity edit = start(CommonEditActivity.class, Shadows.shadowOf(settings).getNextStartedActivity());
        assertEquals(old, text(edit, R.id.edittext));
        // A one-letter nickname is refused with the invalid_nick_name toast before a valid one is
        // sent.
        type(edit, R.id.edittext, "a");
        edit.findViewById(R.id.btn).performClick();
        assertEquals(edit.getString(R.string.invalid_nick_name), ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edittext, "Chef Wang");
        edit.findViewById(R.id.btn).performClick();
        waitFor(finished(edit));
        assertEquals("Chef Wang", server.user(PHONE).getString("nick_name"));
        assertEquals("Chef Wang", DBHelper.getInstance().getAccount().getNickName());
        // Cycling through restart shows that the settings screen, not rebuilt, picks up the new
        // nickname when it comes back.
        controller.pause().stop().restart().start().resume();
        assertEquals("Chef Wang", text(settings, R.id.user_name));
    }

    @Test
    public void userCentreShowsNicknameBadgeAndOpensEntries() throws Exception {
        logIn();
        // One stored push message makes the badge read 1.
        DBHelper.getInstance().insertPUSH_MSG_TABLE(new PushMessage(1, "Lunch deal", 1L, "", true));
        HomeActivity home = start(HomeActivity.class, new Intent().putExtra("fragment_id", 2));
        // The tab tagged mine holds the entries and the badge checked below.
        View centre = home.getSupportFragmentManager().findFragmentByTag("mine").getView();
        assertEquals(DBHelper.getInstance().getAccount().getNickName(), text(home, R.id.nick_name));
        // While logged in, the sign-in/out view is hidden.
        assertEquals(View.GONE, centre.findViewById(R.id.signin_signout).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.push_msg_count).getVisibility());
        assertEquals("1", ((TextView) centre.findViewById(R.id.push_msg_count)).getText().toString());
        int[] ids = { R.id.modify_user_name_container, R.id.modify_pwd_container, R.id.my_coin_container,
                R.id.share_container, R.id.feedback_container, R.id.settings_container };
        Class<?>[] screens = { CommonEditActivity.class, ChangePwdActivity.class, MyCoinActivity.class,
                ShareActivity.class, FeedbackActivity.class, SettingActivity.class };
        // ids and screens are parallel arrays: each click must start the class at the same index.
        for (int i = 0; i < ids.length; i++) {
            centre.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logoutFromOrdersTabMenuClearsTokenAndAccount() throws Exception {
        logIn();
        HomeActivity home = start(HomeActivity.class, new Intent().putExtra("fragment_id", 1));
        // The main looper is idled so the options menu exists before the action item's visibility
        // is read.
        ShadowLooper.idleMainLooper();
        assertTrue(Shadows.shadowOf(home).getOptionsMenu().findItem(R.id.action_item).isVisible());
        Shadows.shadowOf(home).clickMenuItem(R.id.action_item);
        UserSettingsActivity settings = start(UserSettingsActivity.class, Shadows.shadowOf(home).getNextStartedActivity());
        settings.findViewById(R.id.logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(finished(settings));
        // Logout ends with result code 1111, an empty token, no stored account, and a started
        // activity whose fragment_id is 0.
        assertEquals(1111, Shadows.shadowOf(settings).getResultCode());
        assertEquals("", Settings.getLOGIN_TOKEN());
        assertNull(DBHelper.getInstance().getAccount());
        assertEquals(0, Shadows.shadowOf(settings).getNextStartedActivity().getIntExtra("fragment_id", -1));
        home.findViewById(R.id.home).performClick();
        ShadowLooper.idleMainLooper();
        // Back on the home tab with no account, the action item is hidden again.
        assertFalse(Shadows.shadowOf(home).getOptionsMenu().findItem(R.id.action_item).isVisible());
    }

    /** Logs the demo user in with the password the server holds now, and returns it. */
    private static String logIn() throws Exception {
        // Reading the password from the server keeps this working after another test has changed
        // it.
        String password = server.user(PHONE).getString("password");
        DHChinaApp.getInstance().request.accountLogin(PHONE, password);
        return password;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The captcha counts as loaded once its container is visible and the refresh view has no
     * animation running.
     */
    private static Callable<Boolean> captchaLoaded(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.captcha_container).getVisibility() == View.VISIBLE
                        && activity.findViewById(R.id.refresh).getAnimation() == null;
            }
        };
    }
}
