package com.dortefen.xxzl.deviceid.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Holds the application context for the SDK's static helpers.
 */
public class AppContext {

    private static Context context;

    public static synchronized void init(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    public static boolean hasPermission(String permission) {
        return context != null && context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Per-app part of a storage key, e.g. "com_example_app", so each app keeps its own cid.
     */
    public static String getKeySuffix() {
        return getPackageName().replace(".", "_");
    }
}
