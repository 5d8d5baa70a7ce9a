// Stand-in for the Alipay SDK: pay() takes no payment and answers with result status 4000 (payment failed).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={4000};memo={Payment is not available};result={}";
    }
}
