/*
 * Builds the WorkManager chains behind the app-update flow: one unique check job, and a two-step
 * download chain in which a cleanup step runs before the APK download. The nested Builder holds
 * constraint flags, turns them into work requests and wraps those in continuations stored on a
 * CheckUpdateConfiguration. Building schedules nothing; the caller must call enqueue() on the
 * returned continuation. The tags and unique names used here are the same strings UpdateViewModel
 * observes and cancels by, so they must change together.
 */
package com.dortefen.android.college.update;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkContinuation;
import androidx.work.WorkManager;

import com.dortefen.android.college.update.task.CheckUpdateWorker;
import com.dortefen.android.college.update.task.CleanupWorker;
import com.dortefen.android.college.update.task.DownloadApkWorker;
import com.dortefen.mobile.base.app.BaseApplication;

import java.util.concurrent.TimeUnit;

public class CheckUpdateConfiguration {

    /**
     * Set only by buildDownloadApk, so it stays null on a configuration that only went through
     * buildCheckUpdate.
     */
    private WorkContinuation downloadApkContinuation;

    /**
     * Set only by buildCheckUpdate.
     */
    private WorkContinuation checkUpdateContinuation;

    public WorkContinuation getDownloadApkContinuation() {
        return downloadApkContinuation;
    }

    public WorkContinuation getCheckUpateContinuation() {
        return checkUpdateContinuation;
    }

    /**
     * Private, so instances come only from the Builder methods.
     */
    private CheckUpdateConfiguration() {

    }

    /**
     * All flags start false, so a fresh builder adds no constraints unless a setter is called.
     */
    static class Builder {

        private boolean requiresNetwork;
        private boolean requiresBatteryNotLow;
        private boolean requiresDeviceIdle;

        private TimeUnit timeUnit = TimeUnit.SECONDS;

        Builder setRequiresNetwork(boolean requiresNetwork) {
            this.requiresNetwork = requiresNetwork;
            return this;
        }

        Builder setRequiresBatteryNotLow(boolean requiresBatteryNotLow) {
            this.requiresBatteryNotLow = requiresBatteryNotLow;
            return this;
        }

        Builder setRequiresDeviceIdle(boolean requiresDeviceIdle) {
            this.requiresDeviceIdle = requiresDeviceIdle;
            return this;
        }

        Builder setTimeUnit(TimeUnit timeUnit) {
            this.timeUnit = timeUnit;
            return this;
        }

        /**
         * Each call returns a new configuration, so any download continuation built earlier is not
         * carried over. The flag reaches CheckUpdateWorker as input data under
         * "workmanager_auto_check_update".
         */
        CheckUpdateConfiguration buildCheckUpdate(boolean autoCheckUpdate) {

            Constraints.Builder constraintBuilder = new Constraints.Builder();
            if (requiresDeviceIdle) {
                constraintBuilder.setRequiresDeviceIdle(true);
            }

            if (requiresBatteryNotLow) {
                constraintBuilder.setRequiresBatteryNotLow(true);
            }

            if (requiresNetwork) {
                constraintBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
            }

            // The tag is what getCheckUpdateInfo() observes; keepResultsForAtLeast of 1 ms lets
            // pruneWork drop the finished record almost at once.
            OneTimeWorkRequest checkUpdateWork = new OneTimeWorkRequest.Builder(CheckUpdateWorker.class)
                    .setInputData(new Data.Builder().putBoolean("workmanager_auto_check_update",
                            autoCheckUpdate).build())
                    .addTag("work_id_check_apk_update")
                    .keepResultsForAtLeast(1, TimeUnit.MILLISECONDS).build();

            // REPLACE under a fixed unique name means a second check cancels one that is still
            // pending or running instead of running next to it.
            WorkContinuation continuation = WorkManager.getInstance(BaseApplication.getAppContext())
                    .beginUniqueWork("continuation_id_check_apk_update", ExistingWorkPolicy.REPLACE,
                            checkUpdateWork);

            CheckUpdateConfiguration configuration = new CheckUpdateConfiguration();
            configuration.checkUpdateContinuation = continuation;
            return configuration;
        }

        /**
         * Filling the passed configuration keeps its check continuation; a null argument gets a
         * fresh object.
         */
        CheckUpdateConfiguration buildDownloadApk(CheckUpdateConfiguration configuration, String saveFilePath, String downloadLink, int updateType) {

            if (configuration == null) {
                configuration = new CheckUpdateConfiguration();
            }
            Constraints.Builder builder = new Constraints.Builder();
            if (requiresDeviceIdle) {
                builder.setRequiresDeviceIdle(true);
            }

            if (requiresBatteryNotLow) {
                builder.setRequiresBatteryNotLow(true);
            }

            if (requiresNetwork) {
                builder.setRequiredNetworkType(NetworkType.CONNECTED);
            }

            // CleanupWorker always runs first, without constraints, and DownloadApkWorker starts
            // only if it succeeds. The unique name equals the download tag, so cancelUniqueWork
            // and the tag LiveData both reach this chain.
            configuration.downloadApkContinuation = WorkManager.getInstance(BaseApplication.getAppContext())
                    .beginUniqueWork("work_id_download_apk",
                            ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.from(CleanupWorker.class))
                    .then(new OneTimeWorkRequest.Builder(DownloadApkWorker.class)
                            .addTag("work_id_download_apk")
                            .setConstraints(builder.build())
                            .keepResultsForAtLeast(1, TimeUnit.MILLISECONDS)
                            .setInputData(new Data.Builder()
                                    .putString("work_apk_save_path", saveFilePath)
                                    .putString("work_apk_download_url", downloadLink)
                                    .putInt("work_apk_update_type", updateType)
                                    .build()
                            ).build()
                    );
            return configuration;
        }
    }
}
