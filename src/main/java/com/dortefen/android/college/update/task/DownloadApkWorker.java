package com.dortefen.android.college.update.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dortefen.android.college.update.FileDownloadHelper;
import com.dortefen.android.college.update.OnProgressListener;

import java.util.concurrent.CountDownLatch;

/**
 * Downloads the APK through FileDownloadHelper and publishes progress as work progress:
 * "work_apk_download_state" 1 waiting, 2 downloading, 3 failed (the notification's tap retries),
 * with "work_apk_download_progress". A paused or failed download keeps the work running until it
 * completes or the work is cancelled.
 */
public class DownloadApkWorker extends Worker {

    private final CountDownLatch done = new CountDownLatch(1);
    private volatile boolean completed;
    private volatile int progress;

    public DownloadApkWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        publish(1);
        FileDownloadHelper.getInstance().start(getInputData().getString("work_apk_download_url"),
                getInputData().getString("work_apk_save_path"), new OnProgressListener() {
                    @Override
                    public void start() {
                        publish(2);
                    }

                    @Override
                    public void progress(int percent) {
                        progress = percent;
                        publish(2);
                    }

                    @Override
                    public void paused() {
                    }

                    @Override
                    public void error(String errorMsg) {
                        publish(3);
                    }

                    @Override
                    public void completed() {
                        completed = true;
                        done.countDown();
                    }

                    @Override
                    public void pending() {
                        publish(1);
                    }

                    @Override
                    public void retry() {
                    }
                });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Later checks may start a new download only once the helper forgets this one.
        FileDownloadHelper.getInstance().remove();
        return completed ? Result.success(details().build()) : Result.failure();
    }

    @Override
    public void onStopped() {
        FileDownloadHelper.getInstance().cancel();
        done.countDown();
    }

    private void publish(int state) {
        setProgressAsync(details().putInt("work_apk_download_state", state)
                .putInt("work_apk_download_progress", progress).build());
    }

    private Data.Builder details() {
        return new Data.Builder().putAll(getInputData());
    }
}
