/*
 * Keeps these values together, immutable after construction and Serializable, which PaymentInfo
 * needs since it is Serializable and holds one.
 */
package com.dalderel.android.network.data;

import java.io.Serializable;

/**
 * The signed fields of one WeChat pay request.
 */
public class WechatPayInfo implements Serializable {
    /**
     * Serialized form version; if the fields change without changing it, stored instances can fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private final String appId;
    private final String partnerId;
    private final String prepayId;
    /**
     * Named packageValue because package is a Java keyword.
     */
    private final String packageValue;
    private final String nonceStr;
    private final String timeStamp;
    private final String sign;

    /**
     * Arguments are stored as given, with no checks, so their order matters: swapping two strings
     * such as nonceStr and timeStamp compiles yet returns each value from the wrong getter.
     */
    public WechatPayInfo(String appId, String partnerId, String prepayId, String packageValue,
            String nonceStr, String timeStamp, String sign) {
        this.appId = appId;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.packageValue = packageValue;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.sign = sign;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
