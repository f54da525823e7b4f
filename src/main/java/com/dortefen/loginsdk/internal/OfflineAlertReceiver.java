package com.dortefen.loginsdk.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortefen.loginsdk.activity.OfflineAlertActivity;

/**
 * Receives the offline broadcast of OfflineAlertUtils and shows its message in
 * OfflineAlertActivity (extras "offline_msg", "error_code", "confirm_to_login").
 */
public class OfflineAlertReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent alert = new Intent(context, OfflineAlertActivity.class);
        alert.putExtras(intent);
        alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(alert);
    }
}
