package com.dortefen.loginsdk.mvp;

/**
 * A UI update a presenter runs with its result.
 */
public interface UIAction<T> {
    void onUpdateUIElements(T t);
}
