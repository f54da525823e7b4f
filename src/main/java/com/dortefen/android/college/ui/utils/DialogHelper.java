package com.dortefen.android.college.ui.utils;

import android.app.Activity;
import android.app.Dialog;

import com.dortefen.android.college.update.ui.UpgradeDialog;

/**
 * Builds the update dialogs; the caller adds its listeners and shows them with showDialogSafe.
 */
public class DialogHelper {

    /**
     * True when the activity can show a dialog and the given one is not already showing.
     */
    public static boolean checkDialog(Activity activity, Dialog dialog) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return dialog == null || !dialog.isShowing();
    }

    public static void showDialogSafe(Activity activity, Dialog dialog) {
        if (dialog != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }

    public static UpgradeDialog showCommonUpdateDialog(Activity activity, String message,
            UpgradeDialog.OnPositiveListener positiveListener, UpgradeDialog.OnCloseListener closeListener) {
        return new UpgradeDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton("立即更新", positiveListener)
                .setCancelListener(closeListener)
                .create();
    }

    /**
     * No cancel button, and back does not close it.
     */
    public static UpgradeDialog showForceUpdateDialog(Activity activity, String message,
            UpgradeDialog.OnPositiveListener positiveListener, UpgradeDialog.OnCloseListener closeListener) {
        return new UpgradeDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setSingleMode(true)
                .setPositiveButton("立即更新", positiveListener)
                .setCancelListener(closeListener)
                .create();
    }

    public static UpgradeDialog showInstallDialog(Activity activity, UpgradeDialog.OnPositiveListener positiveListener) {
        return new UpgradeDialog.Builder(activity)
                .setMessage("新版本已下载完成，是否安装？")
                .setCancelable(false)
                .setPositiveButton("立即安装", positiveListener)
                .create();
    }
}
