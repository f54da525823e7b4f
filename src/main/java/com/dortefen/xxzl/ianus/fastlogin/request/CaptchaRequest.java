/*
 * Sends the store id to the captcha endpoint through HttpClient, then calls back with the request
 * sign and the captcha data, or with null data on failure.
 */
package com.dortefen.xxzl.ianus.fastlogin.request;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

public class CaptchaRequest implements CaptchaApi {
    @Override
    public void requestCaptcha(String storeId, final CaptchaCallback callback) {
        // Final and shared with the callback because the sign is read back from this same map
        // after sending.
        final HashMap<String, String> params = new HashMap<>();
        params.put("storeId", storeId);
        HttpClient.send("https://verifycode.service.example/captcha/gc", params, new JsonCallback() {
            @Override
            public void onJsonResponse(HttpConnection connection, HttpError error, JSONObject json) {
                // Success needs code 0 and a data key; anything else, including a null json after
                // a network error, reports null data. A null callback drops the result silently.
                if (json != null && json.optInt("code") == 0 && json.has("data")) {
                    if (callback != null) {
                        Log.i("GetAppCfgRequest", "onGetJson: start step 2");
                        // "sign" is added to params when the request is signed
                        callback.onResult(params.get("sign"), json.optString("data"));
                    }
                } else if (callback != null) {
                    Log.i("GetAppCfgRequest", "onGetJson: captcha request failed: " + error);
                    callback.onResult(params.get("sign"), null);
                }
            }
        });
    }
}
