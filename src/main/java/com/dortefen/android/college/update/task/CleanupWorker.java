package com.dortefen.android.college.update.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;

/**
 * Runs before each APK download: deletes the APKs (and partial downloads) left in the APK folder.
 */
public class CleanupWorker extends Worker {

    public CleanupWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        File[] files = CheckUpdateWorker.apkDir(getApplicationContext()).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        return Result.success();
    }
}
