/*
 * Logs in through the request gateway before each test and builds server-side state through the
 * same gateway. Each test then opens one user-centre screen from a plain Intent and checks what it
 * shows. The tests cover the restaurant tabs, red packets grouped by state plus a new account's
 * empty list, the balance, the nickname refresh and the avatar path from camera through crop to
 * upload. Native graphics mode lets the avatar test read real pixel colours back from the shown
 * bitmap.
 */
package com.dalderel.android.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.home.RestaurantMenuActivity;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.network.data.Account;
import com.dalderel.android.network.data.Location;
import com.dalderel.android.network.data.Restaurant;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Settings;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The user-centre screens, each started by its intent, against the stub server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserCentreScreensTest extends AppTest {

    private static final String PHONE = "13800138000";
    /**
     * The app's own gateway, used to set up favourites, orders and accounts without going through
     * screens.
     */
    private RequestGateWay request;

    @Before
    public void login() throws Exception {
        request = DHChinaApp.getInstance().request;
        // The password comes from the server's user record, so the login matches whatever that
        // record holds.
        request.accountLogin(PHONE, server.user(PHONE).getString("password"));
    }

    @Test
    public void favouriteAndOrderedRestaurantsAreListedAndOneOpens() throws Exception {
        // The orders below are placed at this location, and it is also saved as the search
        // location in Settings.
        Location location = request.locationCreate(31.2304, 121.4737, "People's Square", DHChinaApp.getCurrentCity());
        Settings.setSEARCH_LOCATION(DHChinaApp.getInstance(), location);
        // Two favourites (102, 103) and two orders (101, 301) give each tab exactly two rows.
        request.setFavorite("102", "1");
        request.setFavorite("103", "1");
        placeOrder(basket(location, "101"), location, null);
        placeOrder(basket(location, "301"), location, null);

        MyRestaurantActivity activity = start(MyRestaurantActivity.class, new Intent());
        ListView favorites = list(activity, 0);
        ListView ordered = list(activity, 1);
        waitFor(rows(favorites, 2));
        waitFor(rows(ordered, 2));
        assertEquals("Dumpling Garden", title(favorites, 0));
        assertEquals("Sichuan Kitchen", title(favorites, 1));
        // Row 1 of the ordered tab is restaurant 101, the first order placed, so that tab lists
        // the newest order first.
        assertEquals("Dim Sum Palace", title(ordered, 0));
        assertEquals("Noodle House", title(ordered, 1));

        ordered.performItemClick(ordered.getChildAt(1), 1, 0);
        Intent menu = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("101", ((Restaurant) menu.getSerializableExtra("EXTRA_RESTAURANT")).getId());
        final RestaurantMenuActivity opened = start(RestaurantMenuActivity.class, menu);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return opened.findViewById(R.id.menu_cart_Layout).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void redPacketsAreListedInGroupsAndNoneShownAsSuch() throws Exception {
        MyRedActivity activity = start(MyRedActivity.class, new Intent());
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.red_expandablelistview);
        // Three collapsed groups lay out three children; expanding the first group, which holds
        // two usable packets, gives 3 + 2 = 5, and child 2 is its second packet.
        waitFor(rows(list, 3));
        assertEquals("Usable (2)", text(list.getChildAt(0), R.id.txt));
        assertEquals("Used (1)", text(list.getChildAt(1), R.id.txt));
        assertEquals("Expired (1)", text(list.getChildAt(2), R.id.txt));
        list.expandGroup(0);
        waitFor(rows(list, 5));
        assertEquals("Lunch packet", text(list.getChildAt(2), R.id.red_name));
        assertEquals("¥5", text(list.getChildAt(2), R.id.red_value));

        // The next screen is expected to show this newly registered number's account, which has no
        // red packets.
        String phone = "13900139000";
        request.getCaptcha();
        request.smsRequest(phone, server.lastCaptcha(), "password");
        request.smsConfirm(phone, server.smsCodeFor(phone), "password");
        final MyRedActivity none = start(MyRedActivity.class, new Intent());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return none.findViewById(R.id.no_data).getVisibility() == View.VISIBLE;
            }
        });
        // The progress bar being gone shows that the empty view comes from a finished load, not
        // one still running.
        assertEquals(View.GONE, none.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void balanceScreenOpens() {
        assertEquals("¥0.00", text(start(MyBalanceActivity.class, new Intent()), R.id.my_balance));
    }

    @Test
    public void nicknameIsReadAgainWhenItsEditScreenReturns() throws Exception {
        PersonInfoActivity activity = start(PersonInfoActivity.class, new Intent());
        assertEquals("Demo", text(activity, R.id.user_name_id));
        // The edit screen itself is never run: the test changes the stored nickname and returns
        // RESULT_OK with no data, so the check proves the screen rereads the account from DBHelper
        // on that result.
        activity.findViewById(R.id.user_name_relativelayout_id).performClick();
        Intent asked = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        Account account = DBHelper.getInstance().getAccount();
        account.setNickName("Chef Li");
        DBHelper.getInstance().updateACCOUNT_TABLE(account);
        Shadows.shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals("Chef Li", text(activity, R.id.user_name_id));
    }

    /** A cancelled camera crops nothing; a photo is cropped, uploaded and shown as read back with the account. */
    @Test
    public void avatarIsPhotographedCroppedUploadedAndShown() throws Exception {
        // Registers MediaScanner under MediaStore's authority so that media-store calls made
        // during the photo step are answered inside the test.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        PersonInfoActivity activity = start(PersonInfoActivity.class, new Intent());
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // A cancelled camera must start nothing, so no crop screen is queued.
        shadow.receiveResult(camera(activity), Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());

        // The test plays the camera app, writing a 400 × 300 red PNG to the file that the intent
        // named in EXTRA_OUTPUT.
        Intent camera = camera(activity);
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        CropActivity cropper = start(CropActivity.class, crop);
        cropper.findViewById(R.id.ok_crop).performClick();
        // the closing crop screen is drawn until it is gone
        cropper.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        // The cropper's result code and data are handed back to the info screen as the answer to
        // the crop request.
        shadow.receiveResult(crop, Shadows.shadowOf(cropper).getResultCode(), Shadows.shadowOf(cropper).getResultIntent());

        final ImageView avatar = (ImageView) activity.findViewById(R.id.avatar);
        // Each check advances the looper by 250 ms, so delayed work keeps running while the test
        // waits for a bitmap to appear.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
                return avatar.getDrawable() instanceof BitmapDrawable;
            }
        });
        // Pixel (10, 10) must be mostly red (red above 200, green below 60), which tolerates
        // compression and scaling of the red photo.
        int pixel = ((BitmapDrawable) avatar.getDrawable()).getBitmap().getPixel(10, 10);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
        assertEquals(server.user(PHONE).getString("avatar_url"), DBHelper.getInstance().getAccount().getAvatarUrl());
    }

    /**
     * Clicks the avatar row, picks item 0 of the chooser dialog and returns the intent then
     * started for result; each call consumes that recorded intent.
     */
    private static Intent camera(PersonInfoActivity activity) {
        activity.findViewById(R.id.avatar_relativelayout_id).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        return Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static ListView list(MyRestaurantActivity activity, int tab) {
        return (ListView) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab)
                .getView().findViewById(R.id.listview);
    }

    /**
     * Counts laid-out child views rather than adapter items, unlike the helper of the same name in
     * GiftJobsTest, so the list must already be laid out.
     */
    private static Callable<Boolean> rows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == count;
            }
        };
    }

    private static String title(ListView list, int row) {
        return text(list.getChildAt(row), R.id.item_title);
    }
}
