/*
 * List of RequestParams with chained helpers that URL-encode string values, using either a
 * per-call encoding or a list-wide default set by setDefaultEncodeType.
 */
package com.dortefen.mobile.lib.net;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ParamsArrayList extends ArrayList<RequestParams> {

    private String mEncodeType = "";

    public ParamsArrayList setDefaultEncodeType(String encodeType) {
        mEncodeType = encodeType;
        return this;
    }

    public ParamsArrayList addString(String key, String value) {
        return addString(key, value, mEncodeType);
    }

    public ParamsArrayList addObject(String key, Object value) {
        add(new RequestParams(key, value));
        return this;
    }

    public ParamsArrayList addString(String key, String value, String encodeType, boolean isNotEmpty) {
        // When isNotEmpty is true a null value is skipped; a null key is always skipped.
        if (!isNotEmpty || value != null) {
            if (key != null) {
                try {
                    // Encoding "a b" with "UTF-8" stores "a+b". If encoding throws, for example on
                    // an unsupported encoding name or a null value, the raw value is stored
                    // instead.
                    String urlValue = URLEncoder.encode(value, encodeType);
                    add(new RequestParams(key, urlValue));
                } catch (Exception e) {
                    add(new RequestParams(key, value));
                }
            }
        }
        return this;
    }

    public ParamsArrayList addString(String key, String value, String encodeType) {
        return addString(key, value, encodeType, false);
    }

    public ParamsArrayList addNotNullString(String key, String value) {
        return addString(key, value, mEncodeType, true);
    }
}
