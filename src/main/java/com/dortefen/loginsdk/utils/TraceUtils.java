package com.dortefen.loginsdk.utils;

import android.os.SystemClock;

import com.dortefen.loginsdk.log.LOGGER;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs how long a named step took, from begin to end.
 */
public class TraceUtils {

    private static final Map<String, Long> STARTS = new HashMap<>();

    public static synchronized void begin(String name) {
        STARTS.put(name, SystemClock.elapsedRealtime());
    }

    public static synchronized void end(String name) {
        Long start = STARTS.remove(name);
        if (start != null) {
            LOGGER.d("TraceUtils", name + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
