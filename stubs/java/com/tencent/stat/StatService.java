// Stand-in for Tencent MTA analytics (not served by the registry): logs the events and page views it is given; nothing is sent.
package com.tencent.stat;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Properties;

public class StatService {
    private static final String TAG = "StatService";

    public static void setContext(Context context) {
    }

    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getSimpleName());
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        record("event " + eventId + (args == null || args.length == 0 ? "" : " " + Arrays.toString(args)));
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
        record("event " + eventId + " " + properties);
    }

    public static void reportCustomProperty(Context context, JSONObject properties) {
        record("property " + properties);
    }

    private static void record(String event) {
        Log.d(TAG, event);
    }
}
