package com.dortefen.mobile.base.common.utils;

import android.content.Context;
import android.os.Build;

public class DeviceUtils {

    /**
     * The device's maker and model, e.g. "samsung SM-G960F".
     */
    public static String getClientModel(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
