/*
 * Turns raw response bytes into text and, when the text looks like JSON, into a JSONObject or
 * JSONArray.
 */
package com.dortefen.xxzl.ianus.fastlogin.request;

import com.dortefen.xxzl.ianus.fastlogin.util.Logger;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONTokener;

public class JsonUtils {
    /**
     * Returns null for null bytes or an unknown encoding, the parsed value when the trimmed text
     * starts with { or [, and the trimmed string otherwise. Malformed JSON after such a start
     * throws JSONException to the caller.
     */
    public static Object parseResponse(byte[] bytes, String encoding) throws JSONException {
        Object json = null;
        String jsonStr = null;
        if (bytes == null) {
            return null;
        }
        jsonStr = decodeBytes(bytes, encoding);
        if (jsonStr != null) {
            Logger.logWithTag("result", jsonStr);
            jsonStr = jsonStr.trim();
            if (jsonStr.startsWith("{") || jsonStr.startsWith("[")) {
                json = new JSONTokener(jsonStr).nextValue();
            }
        }
        if (json != null) {
            return json;
        }
        return jsonStr;
    }

    public static String decodeBytes(byte[] bytes, String encoding) {
        if (bytes == null) {
            return null;
        }
        try {
            return new String(bytes, encoding);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
