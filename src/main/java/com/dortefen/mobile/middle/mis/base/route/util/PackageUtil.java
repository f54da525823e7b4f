package com.dortefen.mobile.middle.mis.base.route.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

/**
 * Tells whether the app's version changed since the route tables were last listed.
 */
public class PackageUtil {
    private static final String SP_NAME = "SP_ROUTER_CACHE";
    private static final String KEY_VERSION = "sp_router_version";

    public static boolean isNewVersion(Context context) {
        return !version(context).equals(prefs(context).getString(KEY_VERSION, null));
    }

    public static void updateVersion(Context context) {
        prefs(context).edit().putString(KEY_VERSION, version(context)).apply();
    }

    private static String version(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName + "(" + info.versionCode + ")";
        } catch (Exception e) {
            return "";
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
