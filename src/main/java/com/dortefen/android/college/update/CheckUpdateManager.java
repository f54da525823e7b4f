/*
 * Drives the update UI for one activity. It observes the check and download work through an
 * activity-scoped UpdateViewModel, turns a finished check into an optional, forced or install
 * dialog, and mirrors download progress in notifications. Flow: startCheck enqueues the check; its
 * JSON output is parsed and handleCheckResult picks a dialog; confirming a dialog starts the
 * download chain; the download observer then updates the notification and, for forced updates,
 * offers installation. The listener hears onUpdateComplete when dialogs are cancelled or
 * dismissed, and every dialog path writes false under "isupGrade".
 */
package com.dortefen.android.college.update;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;

import com.dortefen.android.college.R;
import com.dortefen.android.college.data.model.CheckUpdateResult;
import com.dortefen.android.college.data.model.DVersionInfo;
import com.dortefen.android.college.ui.utils.AppUtils;
import com.dortefen.android.college.ui.utils.DialogHelper;
import com.dortefen.android.college.ui.utils.FileUtil;
import com.dortefen.android.college.ui.utils.NotificationCenter;
import com.dortefen.android.college.update.ui.UpgradeDialog;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.common.utils.NetworkUtils;
import com.dortefen.mobile.base.common.utils.SpHelper;

import java.io.File;
import java.util.List;

public class CheckUpdateManager implements DialogInterface.OnShowListener {

    /**
     * Always true, so every WorkInfo change is logged.
     */
    private static final boolean isDebug = true;
    private static final String TAG = CheckUpdateManager.class.getSimpleName();
    /**
     * Kept apart from upgradeDialog so an install dialog and an update dialog are each checked by
     * DialogHelper.checkDialog on their own.
     */
    private UpgradeDialog install;

    private UpgradeDialog upgradeDialog;

    private UpdateViewModel viewModel;
    private AppCompatActivity activity;
    private String appName;

    private String apkPath;
    /**
     * Set by handleCheckResult; installOrDownload only restarts a download when this is non-null.
     */
    private DVersionInfo versionInfo;

    private onUpdateListener listener;

    public interface onUpdateListener {
        void onUpdateComplete(boolean required);
    }

    /**
     * Observers are registered here against the activity's lifecycle, so the manager must be
     * created while that activity is alive.
     */
    public CheckUpdateManager(AppCompatActivity activity, onUpdateListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.appName = activity.getString(R.string.app_name);
        initViewModel();
    }

    private void initViewModel() {
        // Scoped to the activity, so the view model and its WorkManager handles outlive
        // configuration changes.
        viewModel = new ViewModelProvider(activity).get(UpdateViewModel.class);
        viewModel.getCheckUpdateInfo().observe(activity, this::onCheckUpdateInfoChanged);
        viewModel.getDownloadApkInfo().observe(activity, this::onDownloadApkInfoChanged);
    }

    /**
     * Only the first WorkInfo under the check tag is read. Pruning after each finish keeps that
     * list to the current run; an empty list after pruning is ignored.
     */
    private void onCheckUpdateInfoChanged(List<WorkInfo> workInfos) {

        if (workInfos == null || workInfos.isEmpty()) {
            return;
        }
        WorkInfo workInfo = workInfos.get(0);
        boolean finished = workInfo.getState().isFinished();
        if (isDebug) {
            Log.i(TAG, "workInfo:" + workInfo.toString());
        }

        if (finished) {
            Data outputData = workInfo.getOutputData();
            String checkUpdateResult = outputData.getString("worker_check_update_result");
            // The save path comes from the check output and is handed to the dialogs as the
            // download target.
            apkPath = outputData.getString("work_apk_save_path");

            String errorMessage = outputData.getString("worker_error");
            // An error message wins: the result JSON is then not parsed and no dialog is shown.
            if (!TextUtils.isEmpty(errorMessage)) {
                Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
            } else {
                CheckUpdateResult updateResult = AppUtils.fromJson(checkUpdateResult, CheckUpdateResult.class);
                handleCheckResult(updateResult, apkPath);
            }

            // Removes the finished record so it is not handled again.
            viewModel.resetAllWorks();
        }
    }

    private void onDownloadApkInfoChanged(List<WorkInfo> workInfos) {

        if (workInfos == null || workInfos.isEmpty()) {
            return;
        }
        WorkInfo workInfo = workInfos.get(0);
        boolean finished = workInfo.getState().isFinished();
        boolean running = workInfo.getState() == WorkInfo.State.RUNNING;

        if (isDebug) {
            Log.i(TAG, "workInfo:" + workInfo.toString());
        }

        Data progressData = workInfo.getProgress();
        // A missing key defaults to 1, so a run with no progress yet falls into the waiting
        // branch.
        int downloadState = progressData.getInt("work_apk_download_state", 1);
        // While running, the details are published as progress data instead of output data
        Data outputData = running ? progressData : workInfo.getOutputData();
        // Update type 1 is a forced update
        int updateType = outputData.getInt("work_apk_update_type", 2);
        // These keys are read from progress while running and from output once finished, so the
        // worker must publish them in both places.
        String downloadUrl = outputData.getString("work_apk_download_url");
        String apkLink = outputData.getString("work_apk_save_path");

        if (running) {
            // 0/1: waiting to start, 2: downloading, 3: failed
            switch (downloadState) {
                case 0:
                case 1:
                    // Progress 0 and a "preparing" text; the last argument marks forced updates.
                    NotificationCenter.getInstance().progressNotification(activity, false,
                            appName, "准备下载...", 0, apkLink, updateType == 1);
                    break;
                case 2:
                    int progress = progressData.getInt("work_apk_download_progress", 0);
                    if (isDebug) {
                        Log.i(TAG, "progress:" + progress);
                    }
                    // Passes updateType == 1 as the forced flag.
                    notifyDownloadProgress(progress, workInfo.getState(), apkLink, updateType == 1);
                    break;
                case 3:
                    // Keeps the last reported percent so the failure notification shows how far
                    // the download got.
                    progress = progressData.getInt("work_apk_download_progress", 0);
                    NotificationCenter.getInstance().progressNotification(activity, true,
                            appName, "下载出错，点击重试", progress, apkLink, updateType == 1);
                    break;
                default:
                    break;
            }
        } else if (finished) {
            if (isDebug) {
                Log.i(TAG, "now apk download complete");
            }

            if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                NotificationCenter.getInstance().progressNotification(activity, false,
                        appName, "下载完成，点击安装", 100, apkLink, updateType == 1);

                // Only forced updates open the install dialog; optional updates rely on the "tap
                // to install" notification.
                if (updateType == 1) {
                    showInstallDialog(apkLink, downloadUrl, updateType);
                }

                // Stores the MD5 of the downloaded file under "upgradeApkMd5".
                String md5 = AppUtils.md5sum(apkLink);
                SpHelper.getInstance(BaseApplication.getAppContext())
                        .put("upgradeApkMd5", md5, true);
            }

            // Pruned on every finished state, including failure and cancellation, not only
            // success.
            viewModel.resetAllWorks();
        }
    }

    /**
     * When FileDownloadHelper still reports a download, no check is enqueued and only a toast is
     * shown.
     */
    public void startCheck(boolean autoCheckUpdate) {
        viewModel.getCheckUpdateConfiguration();
        boolean downloading = viewModel.startCheckUpdate(autoCheckUpdate);
        if (downloading) {
            Toast.makeText(activity, "正在更新中...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * showCommonInstall takes precedence over showUpdate, and both branches expect a non-null
     * version info. The toast is shown whichever branch ran.
     */
    private void handleCheckResult(CheckUpdateResult result, String apkPath) {

        if (result == null) {
            return;
        }

        versionInfo = result.getdVersionInfo();
        if (result.isShowCommonInstall()) {
            showInstallDialog(apkPath, versionInfo.sourceFileUrl, versionInfo.forceUpdate);
        } else if (result.isShowUpdate()) {
            handleUpdateType(versionInfo, versionInfo.forceUpdate, apkPath);
        }

        String toastInfo = result.getToastInfo();
        if (!TextUtils.isEmpty(toastInfo)) {
            Toast.makeText(activity, toastInfo, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any other forceUpdate value shows nothing; with type 3, a phone off Wi-Fi gets the optional
     * dialog.
     */
    private void handleUpdateType(DVersionInfo info, int forceUpdate, String apkPath) {
        if (activity == null) {
            return;
        }

        // 1: forced, 2: optional, 3: forced only on Wi-Fi
        switch (forceUpdate) {
            case 1:
                showForceUpdateDialog(info, apkPath);
                break;
            case 2:
                showOptionalUpdateDialog(info, apkPath);
                break;
            case 3:
                if (NetworkUtils.isWifiConnected(activity)) {
                    showForceUpdateDialog(info, apkPath);
                } else {
                    showOptionalUpdateDialog(info, apkPath);
                }
                break;
            default:
                // ignore
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Called for both update dialogs because each registers this manager as its show listener.
        SpHelper.getInstance().put("isupGrade", false, false);
    }

    /**
     * Does nothing while checkDialog rejects the current dialog. Confirming dismisses it, which
     * also fires the dismiss listener, so the listener hears false even as the download starts.
     */
    private void showOptionalUpdateDialog(DVersionInfo info, String apkPath) {
        if (!DialogHelper.checkDialog(activity, upgradeDialog)) {
            return;
        }
        upgradeDialog = DialogHelper.showCommonUpdateDialog(activity, formatUpgradeContent(info),
                () -> downloadFromOptionalDialog(apkPath, info), () -> onOptionalUpdateCancelled());
        upgradeDialog.setOnDismissListener(dialog -> onOptionalDialogDismissed(dialog));
        upgradeDialog.setOnShowListener(this);
        DialogHelper.showDialogSafe(activity, upgradeDialog);
    }

    private void downloadFromOptionalDialog(String apkPath, DVersionInfo info) {
        upgradeDialog.dismiss();
        viewModel.startDownloadApk(apkPath, info.sourceFileUrl, info.forceUpdate);
    }

    /**
     * Same effect as a dismissal: flag reset and the listener told false.
     */
    private void onOptionalUpdateCancelled() {
        SpHelper.getInstance().put("isupGrade", false, false);
        if (listener != null) {
            listener.onUpdateComplete(false);
        }
    }

    private void onOptionalDialogDismissed(DialogInterface dialog) {
        SpHelper.getInstance().put("isupGrade", false, false);
        if (listener != null) {
            listener.onUpdateComplete(false);
        }
    }

    /**
     * Unlike the optional dialog, dismissing it does not notify the listener; only an explicit
     * cancel reports false.
     */
    private void showForceUpdateDialog(DVersionInfo info, String apkPath) {
        if (!DialogHelper.checkDialog(activity, upgradeDialog)) {
            return;
        }
        upgradeDialog = DialogHelper.showForceUpdateDialog(activity, formatUpgradeContent(info),
                () -> downloadForForceUpdate(apkPath, info), () -> onForceUpdateCancelled());
        upgradeDialog.setOnDismissListener(dialog -> onForceDialogDismissed(dialog));
        upgradeDialog.setOnShowListener(this);
        DialogHelper.showDialogSafe(activity, upgradeDialog);
    }

    private void downloadForForceUpdate(String apkPath, DVersionInfo info) {
        upgradeDialog.dismiss();
        viewModel.startDownloadApk(apkPath, info.sourceFileUrl, info.forceUpdate);
    }

    private void onForceUpdateCancelled() {
        SpHelper.getInstance().put("isupGrade", false, false);
        if (listener != null) {
            listener.onUpdateComplete(false);
        }
    }

    /**
     * Static and not wired to the listener, so closing a forced dialog only resets "isupGrade".
     */
    private static void onForceDialogDismissed(DialogInterface dialog) {
        SpHelper.getInstance().put("isupGrade", false, false);
    }

    /**
     * Dismissing this dialog reports true to the listener, unlike the update dialogs.
     */
    private void showInstallDialog(String downloadFilePath, String downloadUrl, int updateType) {
        if (!DialogHelper.checkDialog(activity, install)) {
            return;
        }
        install = DialogHelper.showInstallDialog(activity,
                () -> installOrDownload(downloadFilePath, downloadUrl, updateType));
        install.setOnDismissListener(dialog -> onInstallDialogDismissed(dialog));
        DialogHelper.showDialogSafe(activity, install);
    }

    /**
     * Installs when the file is already on disk; otherwise it restarts the download to the same
     * path, but only if a check in this manager has set versionInfo.
     */
    private void installOrDownload(String downloadFilePath, String downloadUrl, int updateType) {
        if (new File(downloadFilePath).exists()) {
            FileUtil.installApk(activity, downloadFilePath);
        } else {
            if (versionInfo != null) {
                install.dismiss();
                viewModel.startDownloadApk(downloadFilePath, downloadUrl, updateType);
            }
        }
    }

    private void onInstallDialogDismissed(DialogInterface dialog) {
        SpHelper.getInstance().put("isupGrade", false, false);
        if (listener != null) {
            listener.onUpdateComplete(true);
        }
    }

    /**
     * Appends a newline after the upgrade text.
     */
    private String formatUpgradeContent(DVersionInfo info) {
        return info.upgradeContent + "\n";
    }

    /**
     * The boolean marks a forced update, taken from updateType == 1 by the caller.
     */
    private void notifyDownloadProgress(int progress, WorkInfo.State state, String apkLink, boolean updateType) {
        NotificationCenter.getInstance().progressNotification(activity,
                false, appName, "正在下载", progress, apkLink, updateType);
    }

}
