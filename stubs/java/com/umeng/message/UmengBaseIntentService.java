// Stand-in for the UMeng push SDK's base service: a push arrives as an Intent started at this
// service (the message JSON in the extra "body"); the Intent is handed to a(Context, Intent),
// which subclasses override.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class UmengBaseIntentService extends IntentService {

    public UmengBaseIntentService() {
        super("UmengBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            a(this, intent);
        }
    }

    protected void a(Context context, Intent intent) {
        Log.d("UmengBaseIntentService", "message body=" + intent.getStringExtra("body"));
    }
}
