/*
 * Collects a response body for ADHttpConnection: begin, chunks of the given length, close
 * (possibly repeated), then onFinish, error and result.
 */
package com.dortefen.xxzl.deviceid.net;

import com.dortefen.xxzl.deviceid.protocol.HttpError;

public interface StreamListener<T> {
    void begin();

    void writeChunk(byte[] buf, int relReadCount);

    void close();

    void onFinish();

    HttpError getError();

    T getResult();
}
