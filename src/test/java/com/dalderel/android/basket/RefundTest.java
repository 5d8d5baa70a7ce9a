/*
 * Drives the refund screens against the test server with a logged-in account:
 * ApplicationRefundActivity for applying, ApplicationRefundReasonActivity for the reason and
 * CheckRefundActivity for reading a refund back. Results between screens are passed by hand. The
 * started-for-result intent is taken from the shadow, the next screen is built from it, and its
 * result is delivered back with receiveResult. takePhoto() answers the camera by writing a file to
 * the output URI the screen asked for. The server's order record shows what was sent, and native
 * graphics mode gives real bitmaps, so the uploaded photo can be decoded and measured.
 */
package com.dalderel.android.basket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import com.dalderel.android.AppTest;
import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;
import com.dalderel.android.home.RestaurantAlbumActivity;
import com.dalderel.android.network.RequestGateWay;
import com.dalderel.android.network.data.Location;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

/** The refund screens, each started by its intent: applying (reason, photo), the status read back, mistakes refused. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RefundTest extends AppTest {

    private RequestGateWay request;
    private Location location;

    @Before
    public void login() throws Exception {
        request = DHChinaApp.getInstance().request;
        // Refunds are made by an account rather than a guest, and the account's number comes back
        // as the refund contact.
        request.accountLogin("13800138000", "123456");
        location = request.locationCreate(31.2304, 121.4737, "People's Square", DHChinaApp.getCurrentCity());
        // Registers MediaScanner as the content provider for the MediaStore authority, so
        // media-store queries in these tests resolve to it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
    }

    @Test
    public void refundIsAppliedForWithAReasonAndAPhoto() throws Exception {
        String id = placeOrder();
        ApplicationRefundActivity activity = start(ApplicationRefundActivity.class,
                new Intent().putExtra("history_order", request.getOrderDetail(id, location.getLocationId())));
        ((EditText) activity.findViewById(R.id.edt_refund_price)).setText("12.5");

        activity.findViewById(R.id.select_refund_reason).performClick();
        // The reason screen is started for a result; its intent is taken here and the reasons
        // activity is built from it.
        Intent asked = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        ApplicationRefundReasonActivity reasons = start(ApplicationRefundReasonActivity.class, asked);
        reasons.findViewById(R.id.reason_2).performClick();
        reasons.findViewById(R.id.save_btn).performClick();
        ShadowActivity reasonsResult = Shadows.shadowOf(reasons);
        // Delivers the saved reason back to the refund screen as the answer to that same intent.
        Shadows.shadowOf(activity).receiveResult(asked, reasonsResult.getResultCode(), reasonsResult.getResultIntent());

        takePhoto(activity, 200);
        activity.findViewById(R.id.basket_btn).performClick();
        waitFor(finished(activity));
        // reason_2 is sent as its text, and the contact is the logged-in account's number.
        assertEquals("Refund application sent", ShadowToast.getTextOfLatestToast());
        JSONObject refund = serverOrder(id).getJSONObject("refund");
        assertEquals("12.5", refund.getString("price"));
        assertEquals("Dishes were missing or wrong", refund.getString("reason"));
        assertEquals("13800138000", refund.getString("contact"));
        // Fetching the uploaded image and decoding it shows that the upload kept the 200-pixel
        // width.
        InputStream in = new URL(refund.getString("image_url")).openStream();
        Bitmap uploaded = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(200, uploaded.getWidth());
    }

    @Test
    public void refundStatusIsReadBack() throws Exception {
        String id = placeOrder();
        // The refund is submitted directly. The server record is then edited to Refunded, with one
        // more record appended.
        request.submitRefund(id, "10", "The food was spoiled", "13800138000", "http://127.0.0.1/uploads/9.jpg");
        serverOrder(id).getJSONObject("refund").put("status", "Refunded").getJSONArray("records")
                .put(new JSONObject().put("text", "Refund paid").put("time", "2024-06-01 12:30").put("operator", "Noodle House"));

        CheckRefundActivity activity = start(CheckRefundActivity.class, new Intent().putExtra("order_id", id));
        waitFor(shows(activity, R.id.refund_status, "Refunded"));
        assertEquals("¥10", text(activity, R.id.refund_price));
        assertEquals("The food was spoiled", text(activity, R.id.refund_reason));
        ListView records = (ListView) activity.findViewById(R.id.listview);
        // Two records are listed. The one appended last comes first, above the record the
        // submission created.
        assertEquals(2, records.getCount());
        assertEquals("Refund paid", text(records.getChildAt(0), R.id.txt));
        assertEquals("Refund applied for", text(records.getChildAt(1), R.id.txt));

        activity.findViewById(R.id.image).performClick();
        Intent preview = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(RestaurantAlbumActivity.class.getName(), preview.getComponent().getClassName());
        // The preview asks for the image at the screen's pixel width through a size query
        // parameter.
        assertEquals("http://127.0.0.1/uploads/9.jpg?size=" + activity.getResources().getDisplayMetrics().widthPixels,
                preview.getStringArrayListExtra("photos").get(0));
    }

    /** Too big an amount and a blank reason are refused; a too large photo is refused, and once deleted, or the camera left, none is sent. */
    @Test
    public void mistakesAreRefusedAndADeletedPhotoIsNotSent() throws Exception {
        ApplicationRefundReasonActivity reasons = start(ApplicationRefundReasonActivity.class, new Intent());
        reasons.findViewById(R.id.reason_4).performClick();
        ((EditText) reasons.findViewById(R.id.other_edt)).setText("  ");
        assertFalse(reasons.findViewById(R.id.save_btn).isEnabled());

        String id = placeOrder();
        ApplicationRefundActivity activity = start(ApplicationRefundActivity.class,
                new Intent().putExtra("history_order", request.getOrderDetail(id, location.getLocationId())));
        // Checkout stays disabled until a reason is chosen.
        assertFalse(activity.findViewById(R.id.basket_btn).isEnabled());
        activity.findViewById(R.id.select_refund_reason).performClick();
        // The reason screen's answer is built directly from content and position extras instead of
        // driving that screen.
        Shadows.shadowOf(activity).receiveResult(Shadows.shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("content", "Cold").putExtra("position", 3));
        ((EditText) activity.findViewById(R.id.edt_refund_price)).setText("29.01");
        activity.findViewById(R.id.basket_btn).performClick();
        assertEquals("The refund can't be more than the order total", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edt_refund_price)).setText("29");
        // The 5 MB file (5 * 1024 * 1024 = 5,242,880 bytes) is over the 4 MB limit. It is refused
        // with the busy dialog dismissed, and nothing reaches the server.
        takePhoto(activity, 0);
        activity.findViewById(R.id.basket_btn).performClick();
        waitFor(toast("The picture is larger than 4 MB"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(serverOrder(id).has("refund"));

        // After the photo is deleted, the camera is opened again and cancelled, so the screen has
        // no photo left to send.
        activity.findViewById(R.id.img_delete).performClick();
        activity.findViewById(R.id.img).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Shadows.shadowOf(activity).receiveResult(Shadows.shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.basket_btn).performClick();
        waitFor(finished(activity));
        assertEquals("Cold", serverOrder(id).getJSONObject("refund").getString("reason"));
        // The application goes through with the reason Cold and an empty image_url.
        assertEquals("", serverOrder(id).getJSONObject("refund").getString("image_url"));
    }

    /** Answers the camera: a photo width pixels wide, or with width 0 a 5 MB file that is no image. */
    private static void takePhoto(Activity activity, int width) throws Exception {
        activity.findViewById(R.id.img).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        // The screen names the camera's output file through EXTRA_OUTPUT, and the test writes
        // there as a camera would.
        FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        if (width > 0) {
            Bitmap photo = Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.RED);
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } else {
            // Zero bytes that are no image, sized only to exceed the upload limit.
            out.write(new byte[5 * 1024 * 1024]);
        }
        out.close();
        // The result carries no data, so the screen has to read the photo from the file it named.
        Shadows.shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /**
     * Condition for waitFor: true once the view shows exactly the given text.
     */
    private static Callable<Boolean> shows(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        };
    }

    /**
     * Condition for waitFor: true once the latest toast has exactly the given text.
     */
    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** Places an order of Scallion Oil Noodles and Smashed Cucumber at Noodle House: 24 and 5 delivery, 29. */
    private String placeOrder() throws Exception {
        return placeOrder(basket(location, "101", "Scallion Oil Noodles", "Smashed Cucumber"), location, null);
    }
}
