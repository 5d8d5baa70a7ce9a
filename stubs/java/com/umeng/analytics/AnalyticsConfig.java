// Stand-in for the UMeng analytics SDK: the channel is only written to the log.
package com.umeng.analytics;

import android.util.Log;

public class AnalyticsConfig {

    public static void setChannel(String channel) {
        Log.d("AnalyticsConfig", "setChannel " + channel);
    }
}
