package com.dortefen.xxzl.vcode.view;

import android.widget.FrameLayout;

import com.dortefen.xxzl.vcode.CaptchaCallback;

/**
 * A captcha view: shows a challenge, hands the user's answer (submit) and refresh requests to its
 * callback, and shows the result the host reports back.
 */
public abstract class BaseCaptchaView extends FrameLayout {
    private final CaptchaCallback callback;

    public BaseCaptchaView(CaptchaCallback callback) {
        super(callback.getContext());
        this.callback = callback;
    }

    protected void submit(String data) {
        callback.onSubmit(getLevel(), data);
    }

    protected void refresh() {
        callback.onRefresh(getLevel());
    }

    public abstract void showResult(boolean success, String message);

    /** Loads the challenge images from the given URLs. */
    public abstract void reload(String... params);

    public abstract void reset();

    public abstract int getLevel();
}
