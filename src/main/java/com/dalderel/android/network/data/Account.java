/*
 * Holds a user's account data read from a JSON object. The public constants are the JSON keys, and
 * getAccountFromJson reads each key into the matching field through its setter. The setters and
 * getters only store and return values without checks, so callers may also fill or change an
 * Account by hand.
 */
package com.dalderel.android.network.data;

import org.json.JSONObject;

public class Account {

    /**
     * Each key constant is used only by getAccountFromJson, so changing a value changes which
     * server field fills the matching member.
     */
    public static final String USER_ID = "user_id";

    public static final String USER_NAME = "user_name";

    public static final String NICK_NAME = "nick_name";

    public static final String TOTAL_POINT = "total_point";

    public static final String CURRENT_POINT = "current_point";

    public static final String FROZEN_POINT = "frozen_point";

    public static final String EXCHANGE_POINT = "exchange_point";

    public static final String AVATAR_URL = "avatar_url";

    public static final String UPLOAD_TOKEN = "upload_token";

    public static final String UPLOAD_DOMAIN = "upload_domain";

    String userId;
    String userName;
    String nickName;
    /**
     * The four point counts stay 0 when getAccountFromJson finds the key missing or not
     * convertible to an int.
     */
    int totalPoint;
    int currentPoint;
    int frozenPoint;
    int exchangePoint;
    String avatarUrl;
    String uploadToken;
    String uploadDomain;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setCurrentPoint(int currentPoint) {
        this.currentPoint = currentPoint;
    }

    public int getCurrentPoint() {
        return currentPoint;
    }

    public void setFrozenPoint(int frozenPoint) {
        this.frozenPoint = frozenPoint;
    }

    public int getFrozenPoint() {
        return frozenPoint;
    }

    public void setExchangePoint(int exchangePoint) {
        this.exchangePoint = exchangePoint;
    }

    public int getExchangePoint() {
        return exchangePoint;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public String getUploadToken() {
        return uploadToken;
    }

    public void setUploadDomain(String uploadDomain) {
        this.uploadDomain = uploadDomain;
    }

    public String getUploadDomain() {
        return uploadDomain;
    }

    /**
     * Never fails on absent keys: optString gives an empty string and optInt gives 0 for them, so
     * a sparse response yields an Account with blanks instead of an exception. optInt truncates a
     * fractional number, so 12.9 becomes 12. A null json throws NullPointerException at the first
     * read.
     */
    public static Account getAccountFromJson(JSONObject json) {
        Account acc = new Account();
        acc.setUserId(json.optString(USER_ID));
        acc.setUserName(json.optString(USER_NAME));
        acc.setNickName(json.optString(NICK_NAME));
        acc.setTotalPoint(json.optInt(TOTAL_POINT));
        acc.setCurrentPoint(json.optInt(CURRENT_POINT));
        acc.setFrozenPoint(json.optInt(FROZEN_POINT));
        acc.setExchangePoint(json.optInt(EXCHANGE_POINT));
        acc.setAvatarUrl(json.optString(AVATAR_URL));
        acc.setUploadToken(json.optString(UPLOAD_TOKEN));
        acc.setUploadDomain(json.optString(UPLOAD_DOMAIN));
        return acc;
    }
}
