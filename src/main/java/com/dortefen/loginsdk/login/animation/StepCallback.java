package com.dortefen.loginsdk.login.animation;

/**
 * Single notice sent when an animation ends on phase 2 or 4.
 */
public interface StepCallback {
    void onStepComplete();
}
