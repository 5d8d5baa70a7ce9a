// Stand-in for the UMeng SDK's log helper (obfuscated name as the callers use it): writes to
// android.util.Log.
package com.umeng.b.a;

import android.util.Log;

public class a_2 {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
