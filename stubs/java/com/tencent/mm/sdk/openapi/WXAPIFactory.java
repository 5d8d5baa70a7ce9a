// Stand-in for the WeChat SDK (legacy com.tencent.mm.sdk names): WeChat counts as installed and up to date, and each
// pay request is answered, as the WeChat app's answer reaches the app, by the broadcast com.dalderel.android.WECHAT_PAY
// with errCode -1: the payment was not made.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            public boolean isWXAppInstalled() {
                return true;
            }

            public boolean isWXAppSupportAPI() {
                return true;
            }

            public boolean registerApp(String appId) {
                return true;
            }

            public boolean sendReq(PayReq req) {
                context.sendBroadcast(new Intent("com.dalderel.android.WECHAT_PAY").putExtra("errCode", -1));
                return true;
            }
        };
    }
}
