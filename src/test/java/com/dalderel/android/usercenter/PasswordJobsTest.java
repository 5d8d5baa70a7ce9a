package com.dalderel.android.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.util.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class PasswordJobsTest extends AppTest {

    private static final String PHONE = "13800138000";

    @Test
    public void forgottenPasswordIsResetThroughSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgot_pwd).performClick();
        Intent start = Shadows.shadowOf(login).getNextStartedActivity();
        final CommonEditActivity phone = Robolectric.buildActivity(CommonEditActivity.class, start).setup().get();
        waitFor(captchaShown(phone));
        ((EditText) phone.findViewById(R.id.edittext)).setText(PHONE);
        ((EditText) phone.findViewById(R.id.captcha_edt)).setText(server.lastCaptcha());
        phone.findViewById(R.id.btn).performClick();
        Intent verify = nextStarted(phone);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        final VerifySMSActivity sms = Robolectric.buildActivity(VerifySMSActivity.class, verify).setup().get();
        ((EditText) sms.findViewById(R.id.dynamic_sms)).setText(server.smsCodeFor(PHONE));
        sms.findViewById(R.id.submit).performClick();
        Intent newPwd = nextStarted(sms);
        final CommonEditActivity edit = Robolectric.buildActivity(CommonEditActivity.class, newPwd).setup().get();
        ((EditText) edit.findViewById(R.id.edittext)).setText("fresh99");
        edit.findViewById(R.id.btn).performClick();
        waitFor(finished(edit));
        assertEquals(1113, Shadows.shadowOf(edit).getResultCode());
        Shadows.shadowOf(sms).receiveResult(newPwd, 1113, null);
        Shadows.shadowOf(phone).receiveResult(verify, 1113, null);
        assertTrue(phone.isFinishing());

        DHChinaApp.getInstance().request.accountLogin(PHONE, "fresh99");
        assertTrue(Settings.getLOGIN_TOKEN().length() > 0);
    }

    @Test
    public void changedPasswordLogsInAfterwards() throws Exception {
        String old = server.user(PHONE).getString("password");
        DHChinaApp.getInstance().request.accountLogin(PHONE, old);
        final ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.pwd1)).setText("other88");
        activity.findViewById(R.id.save).performClick();
        waitFor(finished(activity));
        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertEquals("other88", server.user(PHONE).getString("password"));
        DHChinaApp.getInstance().request.accountLogin(PHONE, "other88");
    }

    @Test
    public void wrongCaptchaShowsServerMessageAndReloadsIt() throws Exception {
        final CommonEditActivity phone = Robolectric.buildActivity(CommonEditActivity.class, new Intent().putExtra("type", 0)).setup().get();
        waitFor(captchaShown(phone));
        final String first = server.lastCaptcha();
        String sms = server.smsCodeFor(PHONE);
        ((EditText) phone.findViewById(R.id.edittext)).setText(PHONE);
        ((EditText) phone.findViewById(R.id.captcha_edt)).setText(first.equals("0000") ? "1111" : "0000");
        phone.findViewById(R.id.btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        assertEquals("Wrong captcha", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", ((EditText) phone.findViewById(R.id.captcha_edt)).getText().toString());
        assertEquals(sms, server.smsCodeFor(PHONE));
    }

    @Test
    public void wrongOldPasswordAndSpacedNewOneAreRefused() throws Exception {
        String old = server.user(PHONE).getString("password");
        DHChinaApp.getInstance().request.accountLogin(PHONE, old);
        final ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.pwd1)).setText("new pass");
        activity.findViewById(R.id.save).performClick();
        assertEquals(activity.getString(R.string.invalid_pwd_prompt_2),
                Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((EditText) activity.findViewById(R.id.pwd)).setText(old + "x");
        ((EditText) activity.findViewById(R.id.pwd1)).setText("newpass");
        activity.findViewById(R.id.save).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Wrong password".equals(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            }
        });
        assertEquals(old, server.user(PHONE).getString("password"));
        assertFalse(activity.isFinishing());
    }

    private static Callable<Boolean> captchaShown(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.captcha_container).getVisibility() == View.VISIBLE;
            }
        };
    }

    private static Callable<Boolean> finished(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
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
