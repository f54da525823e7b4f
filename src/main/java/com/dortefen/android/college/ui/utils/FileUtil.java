package com.dortefen.android.college.ui.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtil {

    public static void installApk(Context context, String apkPath) {
        context.startActivity(installIntent(context, apkPath));
    }

    /**
     * The system installer's intent for the APK; from Android 7 the file goes through the app's
     * FileProvider (authority: package name + ".fileprovider").
     */
    static Intent installIntent(Context context, String apkPath) {
        File file = new File(apkPath);
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
