/*
 * Reads two device identifiers: the Android ID from secure settings and the telephony device ID.
 * Each method returns null when given a null context.
 */
package com.dalderel.android.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device utility.
 * This class is used to return some kinds of device ids.
 *
 */

public class DeviceToken {

    public static String getAndroidId(Context act) {
        String androidId = null;

        if (act != null) {
            androidId = android.provider.Settings.Secure.getString(
                act.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        }

        return androidId;
    }

    public static String getDeviceId(Context act) {
        String deviceId = null;

        try {
            if (act != null) {
                TelephonyManager tm = (TelephonyManager) act.getSystemService(
                        Context.TELEPHONY_SERVICE);
                // Any exception here, such as a missing phone-state permission, is printed, and
                // null is returned instead of the exception propagating.
                deviceId = tm.getDeviceId();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;
    }
}
