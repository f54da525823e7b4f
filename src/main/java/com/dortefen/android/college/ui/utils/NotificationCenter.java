package com.dortefen.android.college.ui.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dortefen.android.college.R;
import com.dortefen.android.college.receiver.CancelDownloadReceiver;
import com.dortefen.android.college.receiver.ToggleDownloadReceiver;

/**
 * The APK download notification: progress with pause/resume and cancel buttons (both reach the
 * receivers), an error state whose tap retries, and a finished state whose tap installs.
 */
public class NotificationCenter {

    private static final int DOWNLOAD_NOTIFICATION_ID = 1001;
    private static final String CHANNEL_ID = "apk_download";

    private static final NotificationCenter INSTANCE = new NotificationCenter();

    public static NotificationCenter getInstance() {
        return INSTANCE;
    }

    public void progressNotification(Context context, boolean isError, String title, String text,
                                     int progress, String apkPath, boolean forceUpdate) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.update_channel_name), NotificationManager.IMPORTANCE_LOW));
        }
        boolean finished = !isError && progress >= 100;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setOnlyAlertOnce(true)
                .setAutoCancel(finished)
                .setOngoing(!finished && forceUpdate);
        PendingIntent toggle = broadcast(context, 1, ToggleDownloadReceiver.class);
        if (finished) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0,
                    FileUtil.installIntent(context, apkPath), flags()));
        } else {
            builder.setProgress(100, progress, false)
                    .setContentIntent(toggle)
                    .addAction(0, "暂停/继续", toggle);
            if (!forceUpdate) {
                builder.addAction(0, "取消", broadcast(context, 2, CancelDownloadReceiver.class));
            }
        }
        manager.notify(DOWNLOAD_NOTIFICATION_ID, builder.build());
    }

    private static PendingIntent broadcast(Context context, int requestCode, Class<?> receiver) {
        Intent intent = new Intent(context, receiver).putExtra("notificationId", DOWNLOAD_NOTIFICATION_ID);
        return PendingIntent.getBroadcast(context, requestCode, intent, flags());
    }

    private static int flags() {
        return PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
    }
}
