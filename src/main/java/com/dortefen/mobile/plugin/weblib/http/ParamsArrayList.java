/*
 * A list of key–value request parameters. addString URL-encodes string values on insertion, using
 * either the default charset or the one given. addObject stores values as they are.
 */
package com.dortefen.mobile.plugin.weblib.http;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ParamsArrayList extends ArrayList<RequestParams> {
    private String mEncodeType = "";

    public void setDefaultEncodeType(String encodeType) {
        mEncodeType = encodeType;
    }

    public void addString(String key, String value) {
        addString(key, value, mEncodeType);
    }

    public void addObject(String key, Object value) {
        add(new RequestParams(key, value));
    }

    public void addString(String key, String value, String type) {
        // Null keys or values are dropped silently; nothing is added.
        if (key == null || value == null) {
            return;
        }

        try {
            // If the charset name is rejected, the exception is swallowed and the raw value is
            // stored. With "UTF-8", "a b&c" becomes "a+b%26c".
            value = URLEncoder.encode(value, type);
        } catch (Exception exception) {
            // unsupported encode type, keep the raw value
        }
        add(new RequestParams(key, value));
    }
}
