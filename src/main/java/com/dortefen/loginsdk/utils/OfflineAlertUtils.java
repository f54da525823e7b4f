/*
 * Turns a numeric offline reason into an explicit broadcast to OfflineAlertReceiver and, through
 * handleOfflineError, a logout. shouldNotifyOffline both decides whether a code counts as offline
 * and sends the broadcast itself. As a result, in handleOfflineError the broadcast goes out before
 * UserCenter logout runs.
 */
package com.dortefen.loginsdk.utils;

import android.content.Context;
import android.content.Intent;

import com.dortefen.loginsdk.internal.OfflineAlertReceiver;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.UserCenter;

public class OfflineAlertUtils {


    /**
     * 是否做注销操作
     *
     * @param context
     * @param notifyReason
     * @param offlineMsg
     * @return
     */
    public static boolean shouldNotifyOffline(Context context, int notifyReason, String offlineMsg) {
        LOGGER.log("OfflineAlertUtils:check notifyOffline:" + notifyReason + ", msg=" + offlineMsg);
        // Codes -1, 1, 2, 4, 5, 7, 8 and 9 broadcast without the confirm flag and 6 sets it. Any
        // other code, e.g. 0 or 3, sends nothing and returns false.
        switch (notifyReason) {
            case -1:
            case 1:
            case 2:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
                sendOfflineBroadcast(context, notifyReason, offlineMsg, false);
                return true;
            case 6:
                sendOfflineBroadcast(context, notifyReason, offlineMsg, true);
                return true;
        }
        return false;
    }

    public static void handleOfflineError(Context context, int errorCode, String offlineMsg) {
        // Logout depends on the return value, so only the codes recognised above end the session.
        if (OfflineAlertUtils.shouldNotifyOffline(context, errorCode, offlineMsg)) {
            LOGGER.log("auto logout for invalid ppu, error code=" + errorCode);
            UserCenter.getInstance().logout();
        }
    }

    /**
     * context must be non-null. The caller (handleOfflineError) logs out after the broadcast.
     */
    private static void sendOfflineBroadcast(Context context, int notifyReason, String offlineMsg, boolean comfirmToLogin) {
        Intent intent = new Intent(context, OfflineAlertReceiver.class);
        intent.putExtra("offline_msg", offlineMsg);
        intent.putExtra("error_code", notifyReason);
        intent.putExtra("confirm_to_login", comfirmToLogin);
        context.sendBroadcast(intent);
    }
}
