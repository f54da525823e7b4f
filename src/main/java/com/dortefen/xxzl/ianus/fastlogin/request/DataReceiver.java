package com.dortefen.xxzl.ianus.fastlogin.request;

/**
 * Collects a response body: reset() before the first chunk, write() per chunk, finish() after the
 * last, then parse() turns it into getResult() and getError().
 */
public interface DataReceiver {
    void reset();

    void write(byte[] bytes, int num);

    void finish();

    void parse();

    Object getResult();

    HttpError getError();
}
