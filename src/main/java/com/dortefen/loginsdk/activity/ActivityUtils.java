package com.dortefen.loginsdk.activity;

import android.app.Activity;

public class ActivityUtils {

    /**
     * The closing transition of a screen shown like a dialog: it fades out, the screen below does
     * not move.
     */
    public static void closeDialogAcitvityTrans(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(0, android.R.anim.fade_out);
        }
    }
}
