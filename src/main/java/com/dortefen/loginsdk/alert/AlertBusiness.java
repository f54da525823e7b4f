package com.dortefen.loginsdk.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;

import java.lang.ref.WeakReference;

/**
 * Shows a two-button alert over the app's foreground activity.
 */
public class AlertBusiness {

    private static WeakReference<Activity> foreground = new WeakReference<>(null);
    private static boolean tracking;

    public AlertBusiness() {
        trackForeground();
    }

    public void showDialog(String title, String msg, String positive, String negative, final IDialogCallback callback) {
        Activity activity = foreground.get();
        if (activity == null || activity.isFinishing()) {
            LOGGER.d("AlertBusiness", "no foreground activity for: " + msg);
            callback.onBackClick();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onPositiveBtnClick();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onNegativeBtnClick();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onBackClick();
                    }
                })
                .show();
    }

    public static synchronized void trackForeground() {
        if (tracking || !(PassportSettings.appContext instanceof Application)) {
            return;
        }
        tracking = true;
        ((Application) PassportSettings.appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                foreground = new WeakReference<>(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
