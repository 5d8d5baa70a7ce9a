package com.dalderel.android;

import android.content.Context;
import android.content.Intent;

import com.dalderel.android.network.data.ApiException;
import com.dalderel.android.network.data.PushMessage;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.Settings;

/**
 * Registers the push channel with the server and hands received pushes to the message inbox.
 */
public class PushRegistration {

    private static final String TAG = PushRegistration.class.getSimpleName();

    /**
     * pushType names the push service (2: Baidu). The channel id is kept in Settings.
     */
    public static void register(Context context, final int pushType, final String channelId) {
        Settings.setPUSH_USER_ID(context, channelId);
        new Thread() {
            @Override
            public void run() {
                try {
                    DHChinaApp.getInstance().request.pushRegister(channelId);
                } catch (ApiException e) {
                    Logger.e(TAG, "pushRegister " + pushType + " error: " + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * The channel id stays in Settings, so the push switch can register it again.
     */
    public static void unregister(Context context, final int pushType) {
        final String channelId = Settings.getPUSH_USER_ID(context);
        new Thread() {
            @Override
            public void run() {
                try {
                    DHChinaApp.getInstance().request.pushUnregister(channelId);
                } catch (ApiException e) {
                    Logger.e(TAG, "pushUnregister " + pushType + " error: " + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * Stores the message under the next message id, tells open screens and shows a notification
     * with that id, which opens the app at IntroActivity. PushMessage keeps neither action nor url.
     */
    public static void showPushNotification(Context context, String message, String extra, String action, String url) {
        if (message == null || message.length() <= 0) {
            return;
        }
        int messageId = Settings.getPUSH_MSG_COUNT(context);
        Settings.addPUSH_MSG_COUNT(context);
        PushMessage pm = new PushMessage(messageId, message, System.currentTimeMillis(), extra, true, action, url);
        DBHelper.getInstance().insertPUSH_MSG_TABLE(pm);

        Intent intent = new Intent("com.dalderel.android.PUSH_MSG_UPDATE");
        intent.putExtra("pushmessage", pm);
        intent.putExtra("message", message);
        context.sendBroadcast(intent);

        MyPushMessageReceiver.showNotification(context, context.getString(R.string.app_name), message, messageId);
    }
}
