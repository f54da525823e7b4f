package com.dortefen.xxzl.ianus.fastlogin.request;

/**
 * End of an HttpConnection: error is never null (code 0 when the server answered code 0), result
 * is what the receiver parsed, or null.
 */
public interface HttpCallback {
    void onResponse(HttpConnection connection, HttpError error, Object result);
}
