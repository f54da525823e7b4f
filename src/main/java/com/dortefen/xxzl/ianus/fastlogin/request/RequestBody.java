package com.dortefen.xxzl.ianus.fastlogin.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A form body (application/x-www-form-urlencoded, UTF-8) of the params as they are when it is
 * written.
 */
public class RequestBody {

    private final HashMap<String, String> params;

    public RequestBody(HashMap<String, String> params) {
        this.params = params;
    }

    public byte[] toBytes() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }
}
