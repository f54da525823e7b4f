package com.dortefen.xxzl.vcode;

import android.content.Context;

/**
 * Host of a captcha view: gives it its Context and receives the user's answer and refresh requests.
 * level is the view's getLevel(), e.g. 310 for the touch path, 320 for the touch tags.
 */
public interface CaptchaCallback {
    Context getContext();

    void onSubmit(int level, String data);

    void onRefresh(int level);
}
