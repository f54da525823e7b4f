/*
 * Turns a parameter list into a form-encoded POST request with OkHttp. Only parameters whose value
 * is a String reach the body; entries of any other type added through addObject are skipped.
 */
package com.dortefen.mobile.plugin.weblib.http;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestBuilder {

    public static Request buildRequest(String url, ParamsArrayList params) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("POST", getFormEncodingBody(params));
        return builder.build();
    }

    public static RequestBody getFormEncodingBody(ParamsArrayList params) {
        FormBody.Builder builder = new FormBody.Builder();
        // A null or empty list still yields a POST with an empty form body.
        if (params != null && params.size() > 0) {
            for (RequestParams param : params) {
                Object value = param.mValue;
                if (value instanceof String) {
                    String value_s = (String) value;
                    builder.add(param.mKey, value_s);
                }
            }
        }
        return builder.build();
    }
}
