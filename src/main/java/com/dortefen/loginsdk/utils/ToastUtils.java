package com.dortefen.loginsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.dortefen.loginsdk.login.PassportSettings;

/**
 * Short toasts from any thread, shown with the SDK's application context.
 */
public class ToastUtils {

    public static void showToast(final String msg) {
        if (TextUtils.isEmpty(msg) || PassportSettings.appContext == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(PassportSettings.appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg);
                }
            });
        }
    }

    public static void showToast(int resId) {
        if (PassportSettings.appContext != null) {
            showToast(PassportSettings.appContext.getString(resId));
        }
    }
}
