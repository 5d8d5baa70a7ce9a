// Stand-in for the WeChat SDK (legacy com.tencent.mm.sdk names): a pay request; the stand-in never pays it.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
