/*
 * Holds one process-wide instance with the application context and forwards captcha requests to
 * CaptchaRequest.
 */
package com.dortefen.xxzl.ianus.fastlogin.request;

import android.content.Context;
import android.content.pm.PackageManager;

public class Manager {
    private Context context;

    public Context getContext() {
        return context;
    }

    public void requestCaptcha(String storeId, CaptchaApi.CaptchaCallback callback) {
        new CaptchaRequest().requestCaptcha(storeId, callback);

    }

    /**
     * Each non-null context replaces the stored one with its application context; null only
     * returns the instance.
     */
    public static Manager getInstance(Context context) {
        if (context != null) {
            Holder.instance.context = context.getApplicationContext();
        }

        return Holder.instance;
    }

    public static boolean hasPermission(String permission) {
        // Needs an earlier getInstance with a non-null context; otherwise context is null here and
        // this throws.
        Context context = getInstance(null).getContext();
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    private static class Holder {
        private static Manager instance = new Manager();
    }
}
