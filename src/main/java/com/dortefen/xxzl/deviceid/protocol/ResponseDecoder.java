/*
 * Parses a decrypted body as UTF-8 JSON and turns its code and msg fields into an HttpError.
 * decode is the entry point, and getJson and getError return what it stored, staying null until it
 * runs.
 */
package com.dortefen.xxzl.deviceid.protocol;

import android.text.TextUtils;

import com.dortefen.xxzl.deviceid.utils.DebugLog;
import com.dortefen.xxzl.deviceid.utils.LogUtil;
import com.dortefen.xxzl.ianus.fastlogin.request.JsonUtils;

import org.json.JSONObject;

public class ResponseDecoder {

    public HttpError error = null;

    private JSONObject json = null;

    private boolean checkCode() {
        // Android's optString returns any non-null value as text, so a numeric code 0 and a string
        // "0" both pass this check.
        String code = json.optString("code", null);
        if (TextUtils.isEmpty(code)) {
            setError(HttpError.create(-4, ""));
            return false;
        }
        int c;
        try {
            c = Integer.parseInt(code);
        } catch (NumberFormatException e) {
            DebugLog.log("decoder", "pj failed", e);
            setError(HttpError.create(-4, ""));
            return false;
        }
        String message = json.optString("msg", null);
        // The error is recorded even on success: {"code":0,"msg":"ok"} stores code 0 with "ok" and
        // returns true. A missing msg leaves the description empty.
        this.setError(HttpError.create(c, message));
        return c == 0;
    }

    private JSONObject parseJson(byte[] buffer) {
        JSONObject result = null;
        try {
            result = (JSONObject) JsonUtils.parseResponse(buffer, "utf-8");
        } catch (Exception e) {
            LogUtil.e(e);
        }
        return result;
    }

    public HttpError getError() {
        return error;
    }

    public void setError(HttpError error) {
        this.error = error;
    }

    public boolean decode(byte[] buffer) {
        this.json = parseJson(buffer);
        if (this.json != null) {
            return checkCode();
        } else {
            this.setError(HttpError.create(-4, "json decode error"));
            return false;
        }
    }

    public JSONObject getJson() {
        return this.json;
    }
}
