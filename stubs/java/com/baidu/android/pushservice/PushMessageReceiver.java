// Stand-in for the Baidu push SDK's receiver: a broadcast to the subclass carries its event in
// plain extras; "method" picks the callback (onBind, onUnbind, onSetTags, onDelTags, onListTags,
// onMessage, onNotificationClicked, onNotificationArrived) and the other extras are its arguments:
// error_code (int), app_id, user_id, channel_id, request_id, message, custom_content, title,
// description (String), success_tags, fail_tags, tags (String ArrayList).
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

/**
 * onReceive reads the extras once and calls at most one abstract callback, the one "method" names.
 * An intent without extras, or whose method matches none of the eight names, calls nothing. A
 * missing error_code reaches the callback as 0, and missing strings and lists arrive as null.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String method = extras.getString("method");
        int errorCode = extras.getInt("error_code");
        String requestId = extras.getString("request_id");
        if ("onBind".equals(method)) {
            onBind(context, errorCode, extras.getString("app_id"), extras.getString("user_id"),
                    extras.getString("channel_id"), requestId);
        } else if ("onUnbind".equals(method)) {
            onUnbind(context, errorCode, requestId);
        } else if ("onSetTags".equals(method)) {
            onSetTags(context, errorCode, extras.getStringArrayList("success_tags"),
                    extras.getStringArrayList("fail_tags"), requestId);
        } else if ("onDelTags".equals(method)) {
            onDelTags(context, errorCode, extras.getStringArrayList("success_tags"),
                    extras.getStringArrayList("fail_tags"), requestId);
        } else if ("onListTags".equals(method)) {
            onListTags(context, errorCode, extras.getStringArrayList("tags"), requestId);
        } else if ("onMessage".equals(method)) {
            onMessage(context, extras.getString("message"), extras.getString("custom_content"));
        } else if ("onNotificationClicked".equals(method)) {
            onNotificationClicked(context, extras.getString("title"),
                    extras.getString("description"), extras.getString("custom_content"));
        } else if ("onNotificationArrived".equals(method)) {
            onNotificationArrived(context, extras.getString("title"),
                    extras.getString("description"), extras.getString("custom_content"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId,
                                String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
                                   List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
                                   List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags,
                                    String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
                                               String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description,
                                               String customContentString);
}
