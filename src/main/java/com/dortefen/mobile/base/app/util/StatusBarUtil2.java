package com.dortefen.mobile.base.app.util;

import android.app.Activity;

/**
 * The immersive status bar of BaseMvpActivity, through StatusBarUtil.
 */
public class StatusBarUtil2 {

    /** Lays the content out under a transparent status bar. */
    public static void transparencyBar(Activity activity) {
        StatusBarUtil.setStatusColor(activity, true, false, 0);
    }

    /** Dark icons and text on the transparent bar when dark is true. */
    public static void setStatusBar(Activity activity, boolean dark) {
        StatusBarUtil.setStatusColor(activity, true, dark, 0);
    }
}
