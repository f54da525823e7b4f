package com.dortefen.loginsdk.network;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

/**
 * Tidies request parameters before they are sent.
 */
public class RequestParamsHelper {

    /**
     * Drops cookie entries that have no name or no value, so the joined cookie string holds only
     * usable pairs.
     */
    public static void processCookies(Map<String, String> cookies) {
        if (cookies == null) {
            return;
        }
        for (Iterator<Map.Entry<String, String>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> entry = it.next();
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                it.remove();
            }
        }
    }
}
