/*
 * Decodes a UTF-8 response body into a JSONObject and records an HttpError from its code and
 * message fields; parse returns true only for code 0.
 */
package com.dortefen.xxzl.ianus.fastlogin.request;

import android.text.TextUtils;

import com.dortefen.xxzl.ianus.fastlogin.util.Logger;

import org.json.JSONObject;

public class ResponseParser {
    public HttpError error = null;
    private JSONObject json = null;

    private boolean checkCode() {
        int code;
        // A missing, empty or non-numeric code becomes error -4 with a fixed message. A numeric
        // code is kept together with message, or an empty description if message is absent, so
        // {"code":"7"} gives error 7 and false, and {"code":0} gives error 0 and true.
        String httpCode = json.optString("code", null);
        if (TextUtils.isEmpty(httpCode)) {
            setError(HttpError.create(-4, "请检查网络后重试"));
            return false;
        }
        try {
            code = Integer.parseInt(httpCode);
        } catch (NumberFormatException e) {
            setError(HttpError.create(-4, "请检查网络后重试"));
            return false;
        }
        setError(HttpError.create(code, json.optString("message", null)));
        return 0 == code;
    }

    private JSONObject decodeJson(byte[] data) {
        try {
            // Arrays, plain strings and malformed JSON all end here as null, either through the
            // cast or through the parser throwing.
            return (JSONObject) JsonUtils.parseResponse(data, "utf-8");
        } catch (Exception e) {
            Logger.logError(e);
            return null;
        }
    }

    public HttpError getError() {
        return this.error;
    }

    public void setError(HttpError error) {
        this.error = error;
    }

    public boolean parse(byte[] bytes) {
        this.json = decodeJson(bytes);
        if (this.json == null) {
            setError(HttpError.create(-4, "请检查网络后重试"));
            return false;
        } else if (checkCode()) {
            return true;
        } else {
            return false;
        }
    }

    public JSONObject getJson() {
        return this.json;
    }
}
