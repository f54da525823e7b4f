package com.dortefen.loginsdk.login.animation;

/**
 * Receives start and end of the incoming flip, split by right or left.
 */
public interface FlipCallback {
    public void onRightEnd();

    public void onLeftEnd();

    public void onRightStart();

    public void onLeftStart();
}
