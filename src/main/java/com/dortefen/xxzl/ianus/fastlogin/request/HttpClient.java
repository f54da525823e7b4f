package com.dortefen.xxzl.ianus.fastlogin.request;

import android.text.TextUtils;

import java.net.URI;
import java.util.HashMap;

/**
 * Sends a signed form request whose JSON answer goes to the callback. The params map is signed in
 * place, so the caller can read the "sign" it carried.
 */
public class HttpClient {

    /**
     * When set (scheme, host and port, such as "http://127.0.0.1:8080"), requests go to this server
     * with their own path instead of their own host.
     */
    public static String server;

    public static void send(String url, HashMap<String, String> params, HttpCallback callback) {
        SignedRequest request = new SignedRequest(redirect(url), params);
        new HttpConnection(request, new JsonDataReceiver()).setCallback(callback).start();
    }

    private static String redirect(String url) {
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        URI uri = URI.create(url);
        return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
