/*
 * Thin wrapper over android.util.Log that skips calls whose tag or text is null. Debug, info and
 * verbose output is gated by ENABLE_LOG, which is initialised from Const.DEV_MODE, while error and
 * warning output is not gated. The error, info and warn methods simply forward to e, i and w.
 */
package com.dalderel.android.util;

import android.util.Log;

import com.dalderel.android.Const;

public final class Logger {

    /**
     * The tag used by the overloads that take no tag.
     */
    private static final String COMMON_TAG = "Logger";

    private static boolean ENABLE_LOG = Const.DEV_MODE;

    public static void d(String tag, String text) {
        if (ENABLE_LOG && tag != null && text != null) {
            Log.d(tag, text);
        }
    }

    public static void d(String text) {
        if (ENABLE_LOG && text != null) {
            Log.d(COMMON_TAG, text);
        }
    }
    
    public static void e(String tag, String text, Exception exception) {
        // The stack trace is printed to standard error whatever the tag, text or ENABLE_LOG, and
        // it is also passed to Log.e below.
        if(exception != null) 
            exception.printStackTrace();
        
        if (tag != null && text != null) {
            Log.e(tag, text, exception);
        }
    }

    public static void e(String tag, String text) {
        if (tag != null && text != null) {
            Log.e(tag, text);
        }
    }

    public static void e(String text) {
        if (text != null) {
            Log.e(COMMON_TAG, text);
        }
    }

    public static void i(String tag, String text) {
        if (ENABLE_LOG && tag != null && text != null) {
            Log.i(tag, text);
        }
    }

    public static void i(String text) {
        if (ENABLE_LOG && text != null) {
            Log.i(COMMON_TAG, text);
        }
    }
    
    public static void v(String tag, String text) {
        if (ENABLE_LOG && tag != null && text != null) {
            Log.v(tag, text);
        }
    }

    public static void v(String text) {
        if (ENABLE_LOG && text != null) {
            Log.v(COMMON_TAG, text);
        }
    }
    
    public static void w(String tag, String text) {
        if (tag != null && text != null) {
            Log.w(tag, text);
        }
    }

    public static void w(String text) {
        if (text != null) {
            Log.w(COMMON_TAG, text);
        }
    }

    public static void error(String tag, String text) {
        e(tag, text);
    }

    public static void info(String text) {
        i(text);
    }

    public static void warn(String tag, String text) {
        w(tag, text);
    }

    public static void print(String text) {
        // Checks Const.DEV_MODE directly and logs under its own fixed tag instead of COMMON_TAG.
        if (Const.DEV_MODE) {
            Log.i("YU", text); 
        }
    }
}
