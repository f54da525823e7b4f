package com.dortefen.loginsdk.network;

/**
 * Result of a WuBaRequest, delivered on the main thread.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(T t);

    public abstract void onError(Exception e);

    /**
     * The request was cancelled before its result arrived.
     */
    public void onCancel() {
    }
}
