package com.dortefen.mobile.lib.analysis;

import android.util.Log;

/**
 * Receives the Java crashes that the crash reporter hands on (AnalysisCenter.addCrashCallback).
 */
public class CrashHandler {
    private static final String TAG = "CrashHandler";

    public static void uncaughtException(Thread t, Throwable e) {
        Log.e(TAG, "crash in thread " + (t == null ? "?" : t.getName()), e);
    }
}
