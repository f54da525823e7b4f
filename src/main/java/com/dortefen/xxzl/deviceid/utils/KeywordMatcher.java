/*
 * String matching helpers that count or test keywords against text. Every method returns 0 or
 * false when the text is null or empty, or when the key array is null or empty.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.text.TextUtils;
import android.util.Log;

public class KeywordMatcher {

    /**
     * Splits text on the delims regular expression and counts the parts that exactly equal any
     * key; each part counts at most once. For example, "a,b,a" split on "," with keys {"a"} gives
     * 2.
     */
    public static int countSplitMatches(String text, String delims, String[] keys) {
        if (TextUtils.isEmpty(text) || keys == null || keys.length == 0) {
            return 0;
        }

        String[] parts = text.split(delims);
        int ret =  0;
        for (String p : parts) {
            for (String key : keys) {
                if (p.contentEquals(key)) {
                    ret += 1;
                    break;
                }
            }
        }

        return ret;
    }

    public static boolean containsAny(String text, String[] keys) {
        if (TextUtils.isEmpty(text) || keys == null || keys.length == 0) {
            return false;
        }

        // Substring test; returns at the first key found and logs it.
        for (String key : keys) {
            if (text.contains(key)) {
                Log.i("StringUtil", "hasOneof: find key " + key);
                return true;
            }
        }

        return false;
    }

    /**
     * Counts keys, not occurrences: "aaa" with keys {"a","aa"} gives 2, because each key found
     * adds one however often it appears.
     */
    public static int countContains(String text, String[] keys) {
        if (TextUtils.isEmpty(text) || keys == null || keys.length == 0) {
            return 0;
        }

        int ret = 0;
        for (String key : keys) {
            if (text.contains(key)) {
                Log.i("StringUtil", "containsCount: find key " + key);
                ret += 1;
            }
        }

        return ret;
    }
}
