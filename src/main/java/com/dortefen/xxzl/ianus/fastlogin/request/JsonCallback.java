/*
 * Adapts the generic HttpCallback into one that receives a JSONObject, so subclasses only
 * implement onJsonResponse.
 */
package com.dortefen.xxzl.ianus.fastlogin.request;

import com.dortefen.xxzl.ianus.fastlogin.util.Logger;

import org.json.JSONObject;

public abstract class JsonCallback implements HttpCallback {
    public abstract void onJsonResponse(HttpConnection connection, HttpError error, JSONObject json);

    @Override
    public void onResponse(HttpConnection connection, HttpError error, Object object) {
        JSONObject json = null;
        int errorCode = error.code;
        if (object != null) {
            try {
                json = (JSONObject) object;
                Logger.logWithTag("ProtocolJsonCallback",
                        "connection callback: error = " + error.toString());
            } catch (Exception e) {
                Logger.logError(e);
            }
        } else {
            Logger.logWithTag("ProtocolJsonCallback",
                    "ADHttpConnection callback: error = " + error.toString());
        }
        onJsonResponse(connection, error, json);
    }
}
