package com.dortefen.mobile.plugin.weblib.utils;

import android.util.Log;

/**
 * Debug log of the web plugin.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
