package com.dalderel.android.network.data;

import android.content.Context;

import com.dalderel.android.DHChinaApp;
import com.dalderel.android.R;

/**
 * Server-side API call error.
 */
public class ApiException extends Exception {

    private static final long serialVersionUID = -6959533498050104512L;

    /**
     * JSON-RPC error codes.
     */
    // Unexpected error occurred.
    public static final int ERR_UNEXPECTED = 0;
    // Required field is missing. Value is empty (either string or JSON-structure).
    public static final int ERR_MISSING_REQFIELD = 1;
    // Invalid 'language' (ISO639-1).
    public static final int ERR_INVALID_LANGUAGE = 2;
    // Invalid 'order_source'
    public static final int ERR_INVALID_ORDERSOURCE = 3;
    // Unknown or invalid 'token'
    public static final int ERR_UNKNOWN_TOKEN = 4;
    // Invalid or expired coupon.
    public static final int ERR_INVALID_COUPON = 5;
    // Restaurant is not open for ordering right now.
    public static final int ERR_RESTAURANT_CLOSED = 6;
    // Invalid date for preorder.
    public static final int ERR_INVALID_PREORDERDATE = 7;
    // Unknown restaurant.
    public static final int ERR_UNKNOWN_RESTAURANT = 8;
    // Unknown menu item.
    public static final int ERR_UNKNOWN_MENUITEM = 9;
    // Invalid menu item.
    public static final int ERR_INVALID_MENUITEM = 10;
    // Invalid menu item option.
    public static final int ERR_INVALID_MENUOPTION = 11;
    // Minimum order amount not reached.
    public static final int ERR_MINIMUM_ORDER_NOT_REACHED = 12;
    // Invalid coupon. Coupon is for new (yogiso) users only.
    public static final int ERR_INVALID_COUPON_ONLYNEWCUSTOMERS = 13;
    // Invalid coupon. Coupon has been redeemed by user already.
    public static final int ERR_INVALID_COUPON_REDEEMEDBYME = 14;
    // Invalid coupon. Coupon has been redeemed after a given amount of times.
    public static final int ERR_INVALID_COUPON_REDEEMEDXTIMES = 15;
    // Invalid coupon. Coupon is expired.
    public static final int ERR_INVALID_COUPON_EXPIRED = 16;
    // Invalid coupon. Invalid coupon format / unknown type.
    public static final int ERR_INVALID_COUPON_FORMAT = 17;
    /**
     * Codes 18 to 20 carry no description here. getMessage passes them through with the
     * constructor message.
     */
    public static final int ERR_INVALID_PASSWORD = 18;
    public static final int ERR_INVALID_USER = 19;
    public static final int ERR_COUPON_CHECK_FAIL = 20;

    //USER EXSITED
    public static final int ERR_USER_HAVE_EXSITED = 1023;

	/*
     * Various internal errors
	 */
    // HTTP request returned non-200 status code.
    public static final int ERR_HTTPSTATUS = -1000;

    // Response did not have the expected structure.
    public static final int ERR_CODE = -1001;

    // IO error occured (no internet connection, etc.)
    public static final int ERR_IO = -1002;

    // Response could not be parsed.
    public static final int ERR_PARSERESPONSE = -1003;

    // Internal error: Request could not be built due to additional failed requests.
    public static final int ERR_BUILDREQUEST = -1004;

    /**
     * The code is fixed at construction, and getMessage chooses its text by this value.
     */
    private final int code;

    public ApiException(final int code) {
        super();
        this.code = code;
    }

    public ApiException(final int code, final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
        this.code = code;
    }

    public ApiException(final int code, final String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    /**
     * Here the default message is the cause's toString(), which getMessage returns for unmapped
     * codes.
     */
    public ApiException(final int code, final Throwable throwable) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Transport and parsing errors get localized strings from the app context. All other codes
     * keep the constructor message, which is null for the code-only constructor. If the context
     * lookup throws, the constructor message is used as well.
     */
    @Override
    public String getMessage() {
        String ret = "";
        try {
            final Context context = DHChinaApp.getContext();
            // ERR_HTTPSTATUS is not listed below, so like the server codes it keeps its
            // constructor message.
            switch (code) {
                case ERR_IO:
                case ERR_CODE:
                    ret = context.getString(R.string.server_error);
                    break;
                case ERR_PARSERESPONSE:
                case ERR_BUILDREQUEST:
                    ret = context.getString(R.string.data_error);
                    break;
                default:
                    ret = super.getMessage();
                    break;
            }
        } catch (final Exception e) {
            ret = super.getMessage();
        }

        return ret;
    }
}
