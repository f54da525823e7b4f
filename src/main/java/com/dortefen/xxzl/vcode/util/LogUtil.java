package com.dortefen.xxzl.vcode.util;

import android.util.Log;

/**
 * Debug log of the captcha views.
 */
public class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
