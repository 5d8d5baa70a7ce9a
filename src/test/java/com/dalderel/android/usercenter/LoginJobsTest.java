package com.dalderel.android.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.mypage.MobileWebPageActivity;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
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
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("login_type", LoginActivity.TYPE_LOGIN_NORMAL)).setup().get();
        ((EditText) activity.findViewById(R.id.user)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.pwd)).setText("123456");
        activity.findViewById(R.id.login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(1111, Shadows.shadowOf(activity).getResultCode());
        assertTrue(Settings.getLOGIN_TOKEN().length() > 0);
        assertEquals("Demo", DBHelper.getInstance().getAccount().getNickName());
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.dalderel.android.LOGIN_STATUS_CHANGED", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void registerThroughSmsCodeLogsTheNewAccountIn() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((ViewGroup) activity.mTabs.getChildAt(0)).getChildAt(1).performClick();
        waitFor(idle());
        View tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        tab.findViewById(R.id.user_agreement).performClick();
        Intent terms = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileWebPageActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getStringExtra("URL").endsWith("/terms"));

        final View captcha = tab.findViewById(R.id.captcha_container);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return captcha.getVisibility() == View.VISIBLE;
            }
        });
        ((EditText) tab.findViewById(R.id.user)).setText("13911112222");
        ((EditText) tab.findViewById(R.id.pwd)).setText("secret7");
        ((EditText) tab.findViewById(R.id.captcha_edt)).setText(server.lastCaptcha());
        tab.findViewById(R.id.registe).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent verify = nextStarted(activity);
        assertEquals(VerifySMSActivity.class.getName(), verify.getComponent().getClassName());

        final VerifySMSActivity sms = Robolectric.buildActivity(VerifySMSActivity.class, verify).setup().get();
        ((EditText) sms.findViewById(R.id.dynamic_sms)).setText(server.smsCodeFor("13911112222"));
        sms.findViewById(R.id.submit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sms.isFinishing();
            }
        });
        assertEquals(1114, Shadows.shadowOf(sms).getResultCode());
        assertEquals("secret7", server.user("13911112222").getString("password"));
        assertTrue(Settings.getLOGIN_TOKEN().length() > 0);
        assertEquals("13911112222", DBHelper.getInstance().getAccount().getUserName());
    }

    @Test
    public void smsLoginConfirmsCodeAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.select_other_way_singin).performClick();
        Intent entrance = Shadows.shadowOf(login).getNextStartedActivity();
        final LoginEntranceActivity activity = Robolectric.buildActivity(LoginEntranceActivity.class, entrance).setup().get();
        activity.findViewById(R.id.select_other_way_singin).performClick();
        assertEquals(LoginActivity.TYPE_LOGIN_NORMAL, Shadows.shadowOf(activity).getNextStartedActivity().getIntExtra("login_type", 1));
        activity.findViewById(R.id.registe).performClick();
        LoginActivity register = Robolectric.buildActivity(LoginActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) register.findViewById(R.id.pager)).getCurrentItem());

        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.captcha_container).getVisibility() == View.VISIBLE;
            }
        });
        ((EditText) activity.findViewById(R.id.telephone)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.captcha_edt)).setText(server.lastCaptcha());
        activity.findViewById(R.id.get_dynamic_pwd).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent verify = nextStarted(activity);
        final VerifySMSActivity sms = Robolectric.buildActivity(VerifySMSActivity.class, verify).setup().get();
        ((EditText) sms.findViewById(R.id.dynamic_sms)).setText(server.smsCodeFor("13800138000"));
        sms.findViewById(R.id.submit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sms.isFinishing();
            }
        });
        assertEquals(1114, Shadows.shadowOf(sms).getResultCode());
        assertEquals("Demo", DBHelper.getInstance().getAccount().getNickName());
        Shadows.shadowOf(activity).receiveResult(verify, 1114, null);
        Shadows.shadowOf(login).receiveResult(entrance, Shadows.shadowOf(activity).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user)).setText("13800138000");
        ((EditText) activity.findViewById(R.id.pwd)).setText("nope");
        activity.findViewById(R.id.login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        assertEquals("Wrong password", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", Settings.getLOGIN_TOKEN());
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnySms() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("tab", 1)).setup().get();
        View tab = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        ((EditText) tab.findViewById(R.id.user)).setText("13922223333");
        ((EditText) tab.findViewById(R.id.pwd)).setText("abc12");
        ((EditText) tab.findViewById(R.id.captcha_edt)).setText("1234");
        tab.findViewById(R.id.registe).performClick();
        assertEquals(activity.getString(R.string.invalid_pwd_prompt_1),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(server.smsCodeFor("13922223333"));
    }

    @Test
    public void resendUnlocksAfterSixtySeconds() throws Exception {
        DHChinaApp.getInstance().request.getCaptcha();
        Intent intent = new Intent().putExtra("type", VerifySMSActivity.TYPE_FOR_REGISTE)
                .putExtra("user_name", "13933334444").putExtra("captcha", server.lastCaptcha());
        VerifySMSActivity sms = Robolectric.buildActivity(VerifySMSActivity.class, intent).setup().get();
        final View resend = sms.findViewById(R.id.send_again);
        assertFalse(resend.isEnabled());
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertFalse(resend.isEnabled());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(resend.isEnabled());
        resend.performClick();
        assertFalse(resend.isEnabled());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.smsCodeFor("13933334444") != null;
            }
        });
    }

    private static Callable<Boolean> idle() {
        return new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        };
    }

    private static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                found[0] = Shadows.shadowOf(activity).getNextStartedActivity();
                return found[0] != null;
            }
        });
        return found[0];
    }
}
