/*
 * Activity-scoped holder of the WorkManager side of the update flow. It builds continuations with
 * CheckUpdateConfiguration.Builder, enqueues them, exposes the tag-based LiveData that
 * CheckUpdateManager observes, and prunes finished work. A check is refused while
 * FileDownloadHelper still reports a download. The stored configuration is replaced on each check
 * and reused by startDownloadApk, so both continuations end up on one object.
 */
package com.dortefen.android.college.update;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.work.Operation;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dortefen.mobile.base.app.BaseApplication;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class UpdateViewModel extends ViewModel {

    private WorkManager workManager;
    private CheckUpdateConfiguration checkUpdateConfiguration;
    private static final boolean isDebug = true;
    private static final String TAG = UpdateViewModel.class.getSimpleName();
    private CheckUpdateConfiguration.Builder configurationBuilder;

    public UpdateViewModel() {
        workManager = WorkManager.getInstance(BaseApplication.getAppContext());
        // All constraints off, so check and download run regardless of network, battery or idle
        // state.
        configurationBuilder = new CheckUpdateConfiguration.Builder()
                .setRequiresBatteryNotLow(false)
                .setRequiresDeviceIdle(false)
                .setRequiresNetwork(false)
                .setTimeUnit(TimeUnit.HOURS);
    }

    public boolean startCheckUpdate(boolean autoCheckUpdate) {

        // True means a download is still recorded, and no check is enqueued.
        if (FileDownloadHelper.getInstance().isApkDownloading()){
            return true;
        } else {
            checkUpdateConfiguration = configurationBuilder.buildCheckUpdate(autoCheckUpdate);
            checkUpdateConfiguration.getCheckUpateContinuation().enqueue();
            return false;
        }
    }

    public CheckUpdateConfiguration getCheckUpdateConfiguration() {
        return checkUpdateConfiguration;
    }

    public void resetAllWorks() {
        // pruneWork removes all finished work in the app, not only update work.
        workManager.pruneWork();
    }

    public void cancelDownloadApkWork() {
        // The unique name equals the download tag, so this cancels the whole cleanup-then-download
        // chain.
        Operation operation = workManager.cancelUniqueWork("work_id_download_apk");
        if (isDebug) Log.i(TAG, "cancelDownloadApkWork" + operation.toString());
    }

    public void cancelCheckUpdateApkWork() {
        // Only the check request carries this tag.
        Operation operation = workManager.cancelAllWorkByTag("work_id_check_apk_update");
        if (isDebug) Log.i(TAG, "cancelCheckUpdateApkWork" + operation.toString());
    }

    public void startDownloadApk(String downloadFilePath, String downloadUrl, int updateType) {
        // Passing the current configuration lets buildDownloadApk fill it, or create one if no
        // check has run.
        checkUpdateConfiguration = configurationBuilder.buildDownloadApk(checkUpdateConfiguration, downloadFilePath, downloadUrl, updateType);
        checkUpdateConfiguration.getDownloadApkContinuation().enqueue();
    }

    public LiveData<List<WorkInfo>> getDownloadApkInfo() {
        return workManager.getWorkInfosByTagLiveData("work_id_download_apk");
    }

    public LiveData<List<WorkInfo>> getCheckUpdateInfo() {
        return workManager.getWorkInfosByTagLiveData("work_id_check_apk_update");
    }

}
