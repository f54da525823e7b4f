/*
 * Sends a broadcast in a way that depends on the Android version. Before Android N the intent goes
 * out as given. From N on, one copy of the intent is addressed to each receiver that the package
 * manager resolves, and it is sent once per receiver.
 */
package com.dortefen.mobile.base.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

public class BroadcastCompat {

    public static void sendBroadcastCompat(Context context, Intent intent) {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            context.sendBroadcast(intent);
        } else {
            // Copying the intent means the setClassName calls below change only the copy, never
            // the caller's intent.
            Intent intentNew = new Intent(intent);

            // Send an explicit broadcast to each registered receiver
            PackageManager packageManager = context.getPackageManager();
            // When no receiver resolves, the loop sends nothing.
            for(ResolveInfo resolInfo : packageManager.queryBroadcastReceivers(intentNew, 0)) {
                // The same copy is retargeted on each pass, so each send reaches only that one
                // receiver.
                intentNew.setClassName(resolInfo.activityInfo.packageName, resolInfo.activityInfo.name);
                context.sendBroadcast(intentNew);
            }
        }


    }
}
