package com.dortefen.wmda.log;

import android.util.Log;

/**
 * Log output of the WMDA SDK.
 */
public class Logger {

    private static final String PREFIX = "WMDA-";

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }
}
