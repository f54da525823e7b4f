package com.dortefen.loginsdk.log;

import android.util.Log;

import com.dortefen.loginsdk.base.log.SLog;

/**
 * Log facade of the login SDK: writes to logcat and to the bridge injected through SLog.
 */
public final class LOGGER {

    private static final String DEFAULT_TAG = "LoginSDK";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        SLog.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable th) {
        Log.d(tag, String.valueOf(msg), th);
        SLog.d(tag, msg, th);
    }

    /**
     * Either (format, args...) or (tag, format-or-text, args...); a "%" marks the format.
     */
    public static void d(String first, Object... rest) {
        if (first != null && first.contains("%")) {
            d(DEFAULT_TAG, String.format(first, rest));
            return;
        }
        StringBuilder builder = new StringBuilder();
        if (rest.length > 0 && rest[0] instanceof String && ((String) rest[0]).contains("%")) {
            Object[] args = new Object[rest.length - 1];
            System.arraycopy(rest, 1, args, 0, args.length);
            builder.append(String.format((String) rest[0], args));
        } else {
            for (Object part : rest) {
                builder.append(part);
            }
        }
        d(first, builder.toString());
    }

    public static void i(String msg, String tag) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void w(String msg, Throwable th) {
        Log.w(DEFAULT_TAG, String.valueOf(msg), th);
    }

    public static void w(String tag, String msg, Throwable th) {
        Log.w(tag, String.valueOf(msg), th);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable th) {
        Log.e(tag, String.valueOf(msg), th);
    }

    public static void log(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void log(String msg, Throwable th) {
        d(DEFAULT_TAG, msg, th);
    }
}
