/*
 * Static helpers shared by the screens: money and date formatting, analytics events, holiday and
 * upgrade dialogs, menu search, the basket restaurant check and the storage folder. The holiday
 * and upgrade dialogs read DHChinaApp.serviceInfo and do nothing while it is null, so they act
 * only once the service info has been loaded elsewhere. The upgrade path compares dotted version
 * names with compareVersion and records optional offers in the DBHelper upgrade table. Each
 * analytics call writes a Logger line and reports one Umeng event.
 */
package com.dalderel.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.dalderel.android.basket.Basket;
import com.dalderel.android.basket.BasketManager;
import com.dalderel.android.network.data.RestaurantMenuItem;
import com.dalderel.android.network.data.ServiceInfo;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.UpgradeUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DHCUtil {

    private static final String TAG = DHCUtil.class.getSimpleName();

    /**
     * "¥12.50": the currency sign first, then the amount with two decimals.
     */
    public static CharSequence formatRMB(Context context, BigDecimal amount) {
        return formatRMB(context, amount, R.string.rmb_value);
    }

    /**
     * formatResId takes the amount, with two decimals, as its only argument (%s).
     */
    public static CharSequence formatRMB(Context context, BigDecimal amount, int formatResId) {
        // Rounds half up to two decimals, so 12.345 becomes "12.35" and 12 becomes "12.00".
        return context.getString(formatResId, amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    /**
     * Only the category reaches Umeng, as the event id; action and label appear only in the debug
     * log.
     */
    public static void trackEvent(String category, String action, String label) {
        Logger.d(TAG, "event " + category + " " + action + " " + label);
        MobclickAgent.onEvent(DHChinaApp.getContext(), category);
    }

    /**
     * As with trackEvent, Umeng gets only the category; name and millis are only logged.
     */
    public static void trackTiming(String category, String name, long millis) {
        Logger.d(TAG, "timing " + category + " " + name + " " + millis);
        MobclickAgent.onEvent(DHChinaApp.getContext(), category);
    }

    /**
     * The ORDERNUMBER extra and the total price go only to the log; the Umeng event id is the
     * fixed "purchase".
     */
    public static void trackPurchase(Intent intent, Basket basket) {
        Logger.d(TAG, "purchase " + intent.getStringExtra("ORDERNUMBER") + " " + basket.getTotalPrice());
        MobclickAgent.onEvent(DHChinaApp.getContext(), "purchase");
    }

    /**
     * Unlike trackPurchase, this uses the given context and the ORDERID extra, and reports under
     * the fixed id "Order complete".
     */
    public static void trackPurchaseByUmeng(Context context, Intent intent, Basket basket) {
        Logger.d(TAG, "order " + intent.getStringExtra("ORDERID") + " " + basket.getRestaurantName());
        MobclickAgent.onEvent(context, "Order complete");
    }

    public static String formatDateTime(Context context, Date date) {
        // A new SimpleDateFormat is built on each call because that class keeps mutable state and
        // must not be shared across threads. The pattern comes from R.string.format_datetime and
        // uses the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.format_datetime));
        return sdf.format(date);
    }

    /**
     * On a holiday the holiday message is shown and true returned; callers then do nothing.
     */
    public static boolean isHoliday(Context context) {
        // Service info that is not loaded counts as a normal working day.
        ServiceInfo info = DHChinaApp.serviceInfo;
        if (info == null || !info.isHoliday()) {
            return false;
        }
        String msg = info.getHoliday_msg();
        // The server's message is used when present; an empty one falls back to the built-in
        // prompt.
        if (TextUtils.isEmpty(msg)) {
            msg = context.getString(R.string.restaurant_holiday_prompt_info);
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.holiday_restaurant)
                .setMessage(msg)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
        return true;
    }

    /**
     * Offers the newer version named by the service info. version_status 1: optional, asked once
     * per version; 2: required, asked every time, and declining closes the screen.
     */
    public static void showUpdateAlertDialog(final Activity activity) {
        // With no service info there is nothing to compare, and a finishing activity cannot show a
        // dialog, so both cases return quietly.
        final ServiceInfo info = DHChinaApp.serviceInfo;
        if (info == null || activity.isFinishing()) {
            return;
        }
        final String version = info.getAvailable_version();
        final int status = info.getVersion_status();
        // Any other status, or an offered version not newer than the installed one, stops here.
        // Example: offered "1.10" against installed "1.9" compares 10 > 9, so the dialog shows;
        // "1.2" against "1.2.0" compares as 0, so it does not.
        if ((status != 1 && status != 2) || compareVersion(version, CommonUtil.getAppVersion(activity)) <= 0) {
            return;
        }
        if (status == 1) {
            if (DBHelper.getInstance().existAppId_UpgradeTable(version)) {
                return;
            }
            // The version is recorded before the dialog appears, so dismissing the dialog still
            // counts as asked.
            DBHelper.getInstance().insertAppVersion_UpgradeTable(version);
        }

        String msg = info.getVersion_msg();
        if (TextUtils.isEmpty(msg)) {
            msg = activity.getString(status == 2 ? R.string.upgrade_required : R.string.upgrade_available);
        }
        final String url = info.getDownloadUrl();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_upgrade)
                .setMessage(msg)
                .setCancelable(status != 2)
                .setPositiveButton(R.string.btn_upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A finished download for this url is installed directly. Otherwise a
                        // download starts, unless one is already running, through the singleton
                        // built on the application context.
                        if (UpgradeUtil.isLatestApkExist(url)) {
                            UpgradeUtil.install(activity, url);
                        } else {
                            UpgradeUtil upgradeUtil = UpgradeUtil.getInstance(activity.getApplicationContext());
                            if (!upgradeUtil.isDownloading()) {
                                upgradeUtil.getLatestApk(url);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining a required upgrade closes the current screen; declining an
                        // optional one only closes the dialog.
                        if (status == 2) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Compares dotted version names number by number; a missing or non-numeric part counts as 0.
     */
    private static int compareVersion(String v1, String v2) {
        // A null name counts as having no parts, so it equals "0". Example: "2.10" against "2.9"
        // splits into [2,10] and [2,9]; the first parts tie and 10 > 9 gives 1.
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // The shorter name is padded with zeros, so "1.2" equals "1.2.0".
            int x = i < a.length ? parseInt(a[i]) : 0;
            int y = i < b.length ? parseInt(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            // An empty or non-numeric part, such as "3b" or the empty middle piece of "1..2",
            // parses as 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Items whose name contains the keyword, ignoring case; an item listed twice is returned once.
     */
    public static List<RestaurantMenuItem> searchRestaurantMenuItem(List<RestaurantMenuItem> items, String keyword) {
        List<RestaurantMenuItem> result = new ArrayList<RestaurantMenuItem>();
        // A blank keyword becomes "", which every name contains, so every item with a name is
        // returned.
        String key = keyword.trim().toLowerCase();
        for (RestaurantMenuItem item : items) {
            // Items with a null name never match. The duplicate check on result uses equals, and
            // the first occurrence keeps its order.
            if (item.getName() != null && item.getName().toLowerCase().contains(key) && !result.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * True when the restaurant's basket is empty or already holds this restaurant's food.
     */
    public static boolean availableInsertFoodToCart(Context context, String restaurantId) {
        // No basket, or a basket with no restaurant set, allows adding. Otherwise the basket's
        // restaurant id must equal restaurantId exactly, compared with String.equals.
        Basket basket = BasketManager.getInstance().queryCart(restaurantId);
        return basket == null || basket.getRestaurant() == null
                || restaurantId.equals(basket.getRestaurant().getId());
    }

    /**
     * The app's folder on external storage (dhc), created when missing.
     */
    public static String getStoragePath() {
        // mkdirs leaves an existing folder as it is; the path is returned in either case.
        File dir = new File(Environment.getExternalStorageDirectory(), "dhc");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
