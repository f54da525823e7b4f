package com.dortefen.loginsdk.network;

/**
 * Turns a response body into the request's result type.
 */
public interface ResponseCallback2<R> {
    R parse(String responseText) throws Exception;
}
