/*
 * Receives the outcome of a finished request from ADHttpConnection.deliver(): an error or null,
 * plus the listener's result.
 */
package com.dortefen.xxzl.deviceid.net;

import com.dortefen.xxzl.deviceid.protocol.HttpError;

public interface RequestCallback {
    void onResult(ADHttpConnection connection, HttpError err, Object result);
}
