package com.dortefen.loginsdk.external;

/**
 * Back-key hook of the SDK's dialogs; true means the back press was handled.
 */
public interface OnBackListener {
    boolean onBack();
}
