package com.dalderel.android.network.data;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What an order can be paid with online: the WeChat request, if any, and the Alipay URLs by key
 * ("aliapp", "aliwap").
 */
public class PaymentInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int userPoint;
    public String userPointMsg;
    public Map<String, String> payUrls = new LinkedHashMap<String, String>();
    public WechatPayInfo wechatPayInfo;

    public WechatPayInfo getWechatPayInfo() {
        return wechatPayInfo;
    }
}
