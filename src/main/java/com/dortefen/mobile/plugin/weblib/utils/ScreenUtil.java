package com.dortefen.mobile.plugin.weblib.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.WindowManager;

/**
 * Screen size and window settings for the web plugins.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * utils.clearScreenOn clears the flag again.
     */
    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Brightness of this window, 0 to 255.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(attrs);
    }
}
