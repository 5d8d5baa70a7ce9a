/*
 * After the base a handling, reads the JSON in the body extra, builds an a_2 from it, logs its
 * fields and passes them to PushRegistration.showPushNotification, then reports the message click
 * through UTrack. Any exception, such as malformed JSON, is only logged.
 */
package com.dalderel.android;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;

import org.json.JSONObject;

public class UMengPushIntentService extends UmengBaseIntentService {
    private static final String logTag = UMengPushIntentService.class.getName();

    @Override
    protected void a(Context context, Intent data) {
        super.a(context, data);
        try {
            String message = data.getStringExtra("body");
            com.umeng.message.a.a_2 msg = new com.umeng.message.a.a_2(new JSONObject(message));
            com.umeng.b.a.a_2.d(logTag, "message=" + message);      //消息体
            com.umeng.b.a.a_2.d(logTag, "custom=" + msg.u); //自定义消息的内容
            com.umeng.b.a.a_2.d(logTag, "title=" + msg.n);  //通知标题
            com.umeng.b.a.a_2.d(logTag, "text=" + msg.o);   //通知内容
            // A non-empty u is passed as both of the first two arguments; otherwise o takes the
            // first place and u the second.
            if (!msg.u.isEmpty()) {
                PushRegistration.showPushNotification(context, msg.u, msg.u, msg.t, msg.v);
            } else {
                PushRegistration.showPushNotification(context, msg.o, msg.u, msg.t, msg.v);
            }
            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);

        } catch (Exception e) {
            com.umeng.b.a.a_2.e(logTag, e.getMessage());
        }

    }
}
