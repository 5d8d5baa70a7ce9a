/*
 * Receives callbacks from the Baidu push service. A successful bind or unbind registers or
 * unregisters the channel through PushRegistration, and the tag callbacks only log. Pass-through
 * messages and notification clicks go through showMessage, which unpacks an optional JSON wrapper.
 * deliverPushMessage then numbers the message from a counter in Settings, saves it via DBHelper,
 * broadcasts it and may post a notification. processPushExtra reads the same extras that broadcast
 * carries.
 */
package com.dalderel.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.dalderel.android.network.data.PushMessage;
import com.dalderel.android.util.CommonUtil;
import com.dalderel.android.util.DBHelper;
import com.dalderel.android.util.Logger;
import com.dalderel.android.util.Settings;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    /**
     * TAG to Log
     */
    public static final String logTag = MyPushMessageReceiver.class
            .getSimpleName();

    /**
     * 绑定请求的结果通过onBind返回。
     *
     * @param context   BroadcastReceiver的执行Context
     * @param errorCode 绑定接口返回值，0 - 成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // Every callback builds a log line like this one and passes it to updateContent, which
        // ignores it and logs only a fixed marker.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(logTag, responseString);

        // 绑定成功，注册channel id
        if (errorCode == 0 && CommonUtil.isNotNull(userId)) {
            // Registration requires both errorCode 0 and a non-null userId, yet it is the
            // channelId that gets registered; onUnbind passes the same 2, so both calls refer to
            // one registration.
            PushRegistration.register(context, 2, channelId);
        }
        updateContent(context, responseString);
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(logTag, messageString);

        updateContent(context, messageString);
        // The payload is handed over raw; showMessage decides whether it is a JSON wrapper to
        // unpack or plain text to deliver as is.
        showMessage(context, message, customContentString);
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        Log.d(logTag, notifyString);

        updateContent(context, notifyString);
        // A click treats the description, not the title, as the body and runs the same path as a
        // pass-through message, so it gets a new id, a new saved row and possibly another
        // notification.
        showMessage(context, description, customContentString);
    }

    /**
     * 设置tag的回调
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param sucessTags  成功的列表
     * @param failTags  失败的列表
     * @param requestId Id
     */
    @Override
    public void onSetTags(Context context, int errorCode, List<String> sucessTags,
                          List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(logTag, responseString);

        updateContent(context, responseString);
    }

    /**
     * 删除tag的回调
     *
     * @param context   上下文
     * @param errorCode 错误码
     * @param sucessTags  成功的列表
     * @param failTags  失败的列表
     * @param requestId Id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(logTag, responseString);

        updateContent(context, responseString);
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(logTag, responseString);

        updateContent(context, responseString);
    }

    /**
     * 解绑的回调函数
     *
     * @param context 上下文
     * @param errorCode 错误码
     * @param requestId Id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(logTag, responseString);

        // 解绑定成功，取消注册
        if (errorCode == 0 && CommonUtil.isNotNull(requestId)) {
            // Unbinding has no userId to test, so the gate is errorCode 0 plus a non-null
            // requestId.
            PushRegistration.unregister(context, 2);
        }
        updateContent(context, responseString);
    }

    private void updateContent(Context context, String content) {
        Log.d(logTag, "updateContent");
    }


    /**
     * Arrival alone triggers nothing; messages are stored and shown only on pass-through or on
     * click.
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {


    }

    /**
     * Yields {description, custom_content} from a JSON object holding both keys, e.g.
     * {"description":"Hi","custom_content":"{}"} gives ["Hi", "{}"]; plain text or a missing key
     * throws inside the try.
     */
    private String[] parseContent(String content) {
        String[] result = new String[2];
        try {
            JSONObject obj = new JSONObject(content);
            String description = obj.getString("description");
            String custom_content = obj.getString("custom_content");
            result[0] = description;
            result[1] = custom_content;
        } catch (Exception e) {
            Logger.error(logTag, e.getMessage());
            // Null rather than a half-filled array is the signal for showMessage to fall back to
            // the raw strings.
            result = null;
        }
        return result;
    }


    private void showMessage(Context context, String message, String customContent) {
        // When unpacking succeeds, its two values replace both arguments, so the outer
        // customContent is dropped.
        String[] result = parseContent(message);
        if (result != null) {
            deliverPushMessage(context, result[0], result[1]);
        } else {
            deliverPushMessage(context, message, customContent);
        }
    }

    private void deliverPushMessage(Context context, String message, String custom_content) {
        // Null or empty bodies return before the counter is touched, so they consume no id.
        if (context == null || message == null || message.length() <= 0) return;
        // The id is read before addPUSH_MSG_COUNT advances the counter, so if it holds 5, this
        // message gets 5 and the next one 6; the same id keys the notification below.
        int messageId = Settings.getPUSH_MSG_COUNT(context);
        Settings.addPUSH_MSG_COUNT(context);

        PushMessage pm = new PushMessage(messageId, message, System.currentTimeMillis(), custom_content, true, "go_app", "");
        // The message is saved before custom_content is parsed, so malformed custom JSON still
        // leaves a stored row.
        savePushMessage(context, pm);

        // Defaults are type 0 and the app name. An object like {"type":1,"title":"Sale"} overrides
        // both, absent or JSON-null keys keep the default, and a parse error keeps whatever was
        // set before it.
        int type = 0;
        String title = context.getString(R.string.app_name);
        if (custom_content != null && custom_content.length() > 0) {
            try {
                JSONObject obj = new JSONObject(custom_content);
                if (!obj.isNull("type")) {
                    type = obj.getInt("type");
                }
                if (!obj.isNull("title")) {
                    title = obj.getString("title");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // processPushExtra reads these same keys; title and extra are attached only when
        // non-empty.
        Intent intent = new Intent("com.dalderel.android.PUSH_MSG_UPDATE");
        intent.putExtra("pushmessage", pm);
        intent.putExtra("type", type);
        if (title != null && title.length() > 0) {
            intent.putExtra("title", title);
        }
        if (message != null && message.length() > 0) {
            intent.putExtra("message", message);
        }
        if (custom_content != null && custom_content.length() > 0) {
            intent.putExtra("extra", custom_content);
        }
        context.sendBroadcast(intent);

        // 前台且为对话框类型时不弹通知
        if (!CommonUtil.isRunningForeground(context)
                || type != 1) {
            // Only foreground plus type 1 skips the notification: type 1 in the background, or
            // type 0 in the foreground, still notifies.
            showNotification(context, title, message, messageId);
        }

    }

    /**
     * Reads the extras set by deliverPushMessage. Only type 1 with a non-empty message and a
     * non-null activity does anything, posting a PushDialogTask to the UI thread; a missing type
     * extra reads as 0 and is ignored.
     */
    public static void processPushExtra(Activity activity, Intent intent) {
        if (intent == null)
            return;
        Logger.info("Home processPushExtra");
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String title = null;
            String content = null;
            int type = extras.getInt("type");
            title = extras.getString("title");
            content = extras.getString("message");
            extras.getString("extra");
            PushMessage pm = (PushMessage) intent.getSerializableExtra("pushmessage");
            if (activity != null && content != null && content.length() > 0) {
                switch (type) {
                    case 1:
                        activity.runOnUiThread(new PushDialogTask(activity, title, content, pm));
                        break;
                }
            }
        }
    }

    /**
     * Each notification uses the message id, which PushMessageActivity cancels when the message
     * is read. Tapping it opens IntroActivity. Any failure is logged as a warning and not rethrown.
     */
    public static void showNotification(Context context, String title, String info, int messageId) {
        try {
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            Intent intent = new Intent(context, IntroActivity.class);
            // Request code 0 and flags 0 give every notification an equivalent PendingIntent, so a
            // tap opens IntroActivity rather than the particular message.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                    intent, 0);

            Notification notif = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(info).setContentTitle(title).setContentText(info)
                    .setContentIntent(pendingIntent).build();
            // Pattern in milliseconds, starting with a delay: wait 100, vibrate 250, wait 100,
            // vibrate 500.
            notif.vibrate = new long[]{100, 250, 100, 500};

            nm.notify(messageId, notif);
        } catch (Exception e) {
            Logger.warn(logTag, e.getMessage());
        }
    }

    private static void savePushMessage(Context context, PushMessage message) {
        // Runs synchronously, so the row exists before deliverPushMessage sends its broadcast.
        DBHelper.getInstance().insertPUSH_MSG_TABLE(message);
    }
}
