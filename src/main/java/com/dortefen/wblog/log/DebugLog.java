/*
 * Wraps android.util.Log behind one static switch that starts off, so every method returns without
 * logging until setEnabled(true) is called.
 */
package com.dortefen.wblog.log;

import android.util.Log;

public class DebugLog {
    private static boolean enabled = false;

    public static void setEnabled(boolean enable){
        enabled = enable;
    }

    /**
     * Puts the number in brackets before the message, so code 3 and "ok" give "[3] ok". The
     * WithCode and WithIndex variants differ only in log level.
     */
    public static void debugWithCode(String tag, int code, String info) {
        if (!enabled) return;
        Log.d(tag, "[" + code + "] " + info);
    }

    public static void verboseWithCode(String tag, int code, String info) {
        if (!enabled) return;
        Log.v(tag, "[" + code + "] " + info);
    }

    public static void warnWithCode(String tag, int code, String info) {
        if (!enabled) return;
        Log.w(tag, "[" + code + "] " + info);
    }

    public static void debugWithIndex(String tag, int index, String info) {
        if (!enabled) return;
        Log.d(tag, "[" + index + "] " + info);
    }

    public static void errorWithCode(String tag, int code, String info) {
        if (!enabled) return;
        Log.e(tag, "[" + code + "] " + info);
    }

    public static void debug(String tag, String info) {
        if (enabled) {
            Log.d(tag, tag + ":" + info);
        }
    }

    /**
     * Unlike debug, this logs under the fixed tag "wloginfo" and moves the caller's tag into the
     * message text.
     */
    public static void error(String tag, String info) {
        if (enabled) {
            Log.e("wloginfo", tag + ":" + info);
        }
    }
}
