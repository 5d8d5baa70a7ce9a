package com.dalderel.android.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class UserCenterTest extends AppTest {

    private static final String PHONE = "13800138000";

    @Test
    public void userCentreShowsNicknameBadgeAndOpensEntries() throws Exception {
        DHChinaApp.getInstance().request.accountLogin(PHONE, "123456");
        DBHelper.getInstance().insertPUSH_MSG_TABLE(new PushMessage(1, "Lunch deal", 1L, "", true));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent().putExtra("fragment_id", 2)).setup().get();
        View centre = home.getSupportFragmentManager().findFragmentByTag("mine").getView();
        assertEquals(DBHelper.getInstance().getAccount().getNickName(), ((TextView) centre.findViewById(R.id.nick_name)).getText().toString());
        assertEquals(View.GONE, centre.findViewById(R.id.signin_signout).getVisibility());
        TextView badge = (TextView) centre.findViewById(R.id.push_msg_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        int[] ids = { R.id.modify_user_name_container, R.id.modify_pwd_container, R.id.my_coin_container,
                R.id.share_container, R.id.feedback_container, R.id.settings_container };
        Class<?>[] screens = { CommonEditActivity.class, ChangePwdActivity.class, MyCoinActivity.class,
                ShareActivity.class, FeedbackActivity.class, SettingActivity.class };
        for (int i = 0; i < ids.length; i++) {
            centre.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void nicknameChangeReachesServerAccountAndScreens() throws Exception {
        DHChinaApp.getInstance().request.accountLogin(PHONE, "123456");
        ActivityController<UserSettingsActivity> controller = Robolectric.buildActivity(UserSettingsActivity.class).setup();
        UserSettingsActivity settings = controller.get();
        String old = DBHelper.getInstance().getAccount().getNickName();
        assertEquals(old, ((TextView) settings.findViewById(R.id.user_name)).getText().toString());
        settings.findViewById(R.id.modify_user_name_container).performClick();
        final CommonEditActivity edit = Robolectric.buildActivity(CommonEditActivity.class,
                Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        EditText field = (EditText) edit.findViewById(R.id.edittext);
        assertEquals(old, field.getText().toString());

        field.setText("Chef Wang");
        edit.findViewById(R.id.btn).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        assertEquals("Chef Wang", server.user(PHONE).getString("nick_name"));
        assertEquals("Chef Wang", DBHelper.getInstance().getAccount().getNickName());
        controller.pause().stop().restart().start().resume();
        assertEquals("Chef Wang", ((TextView) settings.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void logoutClearsTokenAndAccount() throws Exception {
        DHChinaApp.getInstance().request.accountLogin(PHONE, "123456");
        final UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        settings.findViewById(R.id.logout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return settings.isFinishing();
            }
        });
        assertEquals(1111, Shadows.shadowOf(settings).getResultCode());
        assertEquals("", Settings.getLOGIN_TOKEN());
        assertEquals(null, DBHelper.getInstance().getAccount());
        assertEquals(0, Shadows.shadowOf(settings).getNextStartedActivity().getIntExtra("fragment_id", -1));
    }

    @Test
    public void oneLetterNicknameIsRefused() throws Exception {
        DHChinaApp.getInstance().request.accountLogin(PHONE, "123456");
        CommonEditActivity edit = Robolectric.buildActivity(CommonEditActivity.class,
                new Intent().putExtra("type", 1).putExtra("user_name", "Demo")).setup().get();
        ((EditText) edit.findViewById(R.id.edittext)).setText("a");
        edit.findViewById(R.id.btn).performClick();
        assertEquals(edit.getString(R.string.invalid_nick_name), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
