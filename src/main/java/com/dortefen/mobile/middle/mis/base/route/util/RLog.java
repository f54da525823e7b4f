package com.dortefen.mobile.middle.mis.base.route.util;

import android.util.Log;

import com.dortefen.mobile.middle.mis.base.route._Router;

/**
 * The router's log; silent until Router.openLog().
 */
public class RLog {
    private static final String TAG = "Router";

    public static void i(String tag, String msg) {
        if (_Router.debuggable()) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (_Router.debuggable()) {
            Log.w(TAG, String.valueOf(msg));
        }
    }
}
