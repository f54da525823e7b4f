// Stand-in for Umeng analytics (not served by the registry): keeps the latest page and session events it is given in memory and logs them; nothing is sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static final int MAX_EVENTS = 200;
    private static final List<String> EVENTS = new ArrayList<>();

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void onPageStart(String page) {
        record("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd " + page);
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getSimpleName());
    }

    /** The latest events recorded, oldest first. */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(EVENTS);
    }

    private static synchronized void record(String event) {
        if (EVENTS.size() == MAX_EVENTS) {
            EVENTS.remove(0);
        }
        EVENTS.add(event);
        Log.d(TAG, event);
    }
}
