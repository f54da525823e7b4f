/*
 * Handles the notification's cancel action. It stops all WorkManager work tagged for the APK
 * download, whether queued or running, and then removes the notification whose id arrived in the
 * intent.
 */
package com.dortefen.android.college.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkManager;

/**
 * @文件描述：点击取消，停止下载
 */
public class CancelDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WorkManager.getInstance(context).cancelAllWorkByTag("work_id_download_apk");
        // If "notificationId" is missing, the default of 0 is used, so notification id 0 is the
        // one cancelled.
        int id = intent.getIntExtra("notificationId",0);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(id);
    }
}
