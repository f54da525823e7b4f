// Stand-in for Tencent MTA analytics (not served by the registry): keeps the latest events and page views it is given in memory and logs them; nothing is sent.
package com.tencent.stat;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class StatService {
    private static final String TAG = "StatService";
    private static final int MAX_EVENTS = 200;
    private static final List<String> EVENTS = new ArrayList<>();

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
