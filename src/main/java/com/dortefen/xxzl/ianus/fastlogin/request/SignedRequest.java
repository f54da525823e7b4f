/*
 * Builds a POST request whose parameters gain a timestamp and a sign before they are wrapped in a
 * RequestBody, which getBody serializes.
 */
package com.dortefen.xxzl.ianus.fastlogin.request;

import com.dortefen.xxzl.ianus.fastlogin.util.SdkInitializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SignedRequest extends HttpRequest {
    private String url;
    private RequestBody body;

    public SignedRequest(String url, HashMap<String, String> params) {
        this.url = url;
        // Signing writes timestamp and sign into the caller's own map, which is how CaptchaRequest
        // reads the sign back; it must run before the body is built so both fields are in the map
        // the body uses.
        signParams(params);
        this.body = new RequestBody(params);
    }

    // the sign is computed over the parameter values ordered by key
    private void signParams(HashMap<String, String> params) {
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder value = new StringBuilder();
        // Values are joined with no separator and the keys themselves are left out, so storeId s1
        // and timestamp 123 hash the string s1123.
        for (String key : keys) {
            value.append(params.get(key));
        }
        params.put("sign", SdkInitializer.getInstance().computeSignedHash(value.toString()));
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public byte[] getBody() {
        return this.body.toBytes();
    }

    @Override
    public HashMap getParams() {
        return null;
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
