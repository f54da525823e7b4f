package com.dortefen.loginsdk.views.base;

/**
 * A loading UI that switches between its normal and its loading state.
 */
public interface LoadingStateHandler {
    void stateToNormal();

    void stateToLoading(String msg);
}
