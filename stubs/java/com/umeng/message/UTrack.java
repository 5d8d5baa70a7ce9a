// Stand-in for the UMeng push SDK's click tracker: clicks are only written to the log.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.a.a_2;

public class UTrack {
    private static UTrack INSTANCE;

    private UTrack() {
    }

    public static synchronized UTrack getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new UTrack();
        }
        return INSTANCE;
    }

    public void trackMsgClick(a_2 msg) {
        Log.d("UTrack", "trackMsgClick title=" + msg.n);
    }
}
