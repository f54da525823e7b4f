package com.dortefen.loginsdk.task.callback;

/**
 * One-method result callback.
 */
public interface ICallback<T> {
    void call(T t);
}
