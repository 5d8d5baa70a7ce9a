/*
 * Drives the password login, SMS registration and SMS login screens through their buttons and
 * checks the outcome in Settings, DBHelper, the server record and the broadcasts sent. Robolectric
 * only records the intents a screen starts, so each test starts the next activity itself and
 * passes result codes back with receiveResult to see how the caller reacts. Captcha and SMS codes
 * are read from the server object instead of the screen, and the resend countdown is advanced by
 * idling the main looper for set times.
 */
package com.dalderel.android.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalderel.android.AppTest;
import com.dalderel.android.R;
import com.dalderel.android.mypage.MobileWebPageActivity;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class LoginJobsTest extends AppTest {

    @Test
    public void passwordLoginKeepsTokenAndReturnsToCaller() throws Exception {
        LoginActivity activity = start(LoginActivity.class, new Intent().putExtra("login_type", LoginActivity.TYPE_LOGIN_NORMAL));
        type(activity.findViewById(R.id.user), "13800138000");
        type(activity.findViewById(R.id.pwd), "nope");
        activity.findViewById(R.id.login).performClick();
        // A wrong password must leave the stored token empty, so no half-finished login survives.
        waitFor(saying("Wrong password"));
        assertEquals("", Settings.getLOGIN_TOKEN());
        type(activity.findViewById(R.id.pwd), "123456");
        activity.findViewById(R.id.login).performClick();
        waitFor(finished(activity));
        assertEquals(1111, Shadows.shadowOf(activity).getResultCode());
        assertTrue(Settings.getLOGIN_TOKEN().length() > 0);
        assertEquals("Demo", DBHelper.getInstance().getAccount().getNickName());
        // Only the last broadcast is checked, so the login-status change must be the final one
        // sent.
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.dalderel.android.LOGIN_STATUS_CHANGED", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void registerThroughSmsCodeLogsTheNewAccountIn() throws Exception {
        LoginActivity activity = start(LoginActivity.class, new Intent());
        // The second tab is the register page; registerTab idles the looper so its fragment exists
        // before it is looked up.
        activity.mTabs.getChildAt(1).performClick();
        View tab = registerTab(activity);
        tab.findViewById(R.id.user_agreement).performClick();
        Intent terms = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileWebPageActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getStringExtra("URL").endsWith("/terms"));

        // The captcha is waited for before server.lastCaptcha() is read, so the code typed is one
        // this screen asked for.
        waitFor(shown(tab.findViewById(R.id.captcha_container)));
        type(tab.findViewById(R.id.user), "13911112222");
        type(tab.findViewById(R.id.pwd), "abc12");
        type(tab.findViewById(R.id.captcha_edt), server.lastCaptcha());
        // A five-character password is refused with a dialog before any SMS code is issued for the
        // number; secret7 then passes.
        tab.findViewById(R.id.registe).performClick();
        assertEquals(activity.getString(R.string.invalid_pwd_prompt_1), dialogText());
        assertNull(server.smsCodeFor("13911112222"));
        type(tab.findViewById(R.id.pwd), "secret7");
        tab.findViewById(R.id.registe).performClick();
        // Confirming the dialog that follows a valid form is what starts VerifySMSActivity.
        confirm();
        VerifySMSActivity sms = start(VerifySMSActivity.class, nextStarted(activity));
        View resend = sms.findViewById(R.id.send_again);
        // After 59 seconds the resend button is still disabled; three more seconds make it usable,
        // and the first code is kept so the wait can tell that a new one was issued.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertFalse(resend.isEnabled());
        final String first = server.smsCodeFor("13911112222");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        resend.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !first.equals(server.smsCodeFor("13911112222"));
            }
        });
        type(sms.findViewById(R.id.dynamic_sms), server.smsCodeFor("13911112222"));
        sms.findViewById(R.id.submit).performClick();
        waitFor(finished(sms));
        // Completing registration answers 1114 and leaves the new account logged in with the
        // password chosen on the form.
        assertEquals(1114, Shadows.shadowOf(sms).getResultCode());
        assertEquals("secret7", server.user("13911112222").getString("password"));
        assertTrue(Settings.getLOGIN_TOKEN().length() > 0);
        assertEquals("13911112222", DBHelper.getInstance().getAccount().getUserName());
    }

    @Test
    public void smsLoginConfirmsCodeAndLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.select_other_way_singin).performClick();
        Intent entrance = Shadows.shadowOf(login).getNextStartedActivity();
        LoginEntranceActivity activity = start(LoginEntranceActivity.class, entrance);
        // The entrance's register button reopens LoginActivity on pager page 1, the register tab.
        activity.findViewById(R.id.registe).performClick();
        LoginActivity register = start(LoginActivity.class, Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(1, ((ViewPager) register.findViewById(R.id.pager)).getCurrentItem());

        // The SMS login uses the entrance screen's own captcha and phone fields.
        waitFor(shown(activity.findViewById(R.id.captcha_container)));
        type(activity.findViewById(R.id.telephone), "13800138000");
        type(activity.findViewById(R.id.captcha_edt), server.lastCaptcha());
        activity.findViewById(R.id.get_dynamic_pwd).performClick();
        confirm();
        Intent verify = nextStarted(activity);
        VerifySMSActivity sms = start(VerifySMSActivity.class, verify);
        type(sms.findViewById(R.id.dynamic_sms), server.smsCodeFor("13800138000"));
        sms.findViewById(R.id.submit).performClick();
        waitFor(finished(sms));
        assertEquals("Demo", DBHelper.getInstance().getAccount().getNickName());
        // Result codes are handed up by hand, from the SMS screen to the entrance and from the
        // entrance to the login; a finishing login shows that a successful SMS login closes both.
        Shadows.shadowOf(activity).receiveResult(verify, Shadows.shadowOf(sms).getResultCode(), null);
        Shadows.shadowOf(login).receiveResult(entrance, Shadows.shadowOf(activity).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void passwordLoginFromSmsScreenClosesItAndTheLogin() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.select_other_way_singin).performClick();
        Intent entrance = Shadows.shadowOf(login).getNextStartedActivity();
        LoginEntranceActivity activity = start(LoginEntranceActivity.class, entrance);
        activity.findViewById(R.id.select_other_way_singin).performClick();
        Intent password = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), password.getComponent().getClassName());
        // the password login answers 1111 (see passwordLoginKeepsTokenAndReturnsToCaller)
        Shadows.shadowOf(activity).receiveResult(password, 1111, null);
        // On code 1111 the entrance finishes, and passing its own result code on to the first
        // login closes that screen too.
        assertTrue(activity.isFinishing());
        Shadows.shadowOf(login).receiveResult(entrance, Shadows.shadowOf(activity).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    /**
     * Presses the positive button of the most recently shown AlertDialog.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Holds only for VISIBLE; INVISIBLE and GONE both fail.
     */
    private static Callable<Boolean> shown(final View view) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    /**
     * FragmentPagerAdapter tags each page fragment as "android:switcher:<pager id>:<item id>"; the
     * looper is idled first so the page's pending transaction has run and the lookup finds it.
     */
    private static View registerTab(LoginActivity activity) {
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
    }
}
