/*
 * Outcome of an update check, carried between a WorkManager worker and its observer by serializing
 * the whole object to JSON under one Data key. from and to are the two ends of that round trip and
 * must use the same key.
 */
package com.dortefen.android.college.data.model;

import androidx.work.Data;

import com.dortefen.android.college.ui.utils.AppUtils;

public class CheckUpdateResult {
    private DVersionInfo versionInfo;
    private String toastInfo;
    private boolean showCommonInstall;
    private boolean showUpdate;

    public DVersionInfo getdVersionInfo() {
        return versionInfo;
    }

    public void setdVersionInfo(DVersionInfo info) {
        this.versionInfo = info;
    }

    public String getToastInfo() {
        return toastInfo;
    }

    public void setToastInfo(String toastInfo) {
        this.toastInfo = toastInfo;
    }

    public boolean isShowCommonInstall() {
        return showCommonInstall;
    }

    public void setShowCommonInstall(boolean showCommonInstall) {
        this.showCommonInstall = showCommonInstall;
    }

    public boolean isShowUpdate() {
        return showUpdate;
    }

    public void setShowUpdate(boolean showUpdate) {
        this.showUpdate = showUpdate;
    }

    public static CheckUpdateResult from(Data data) {
        // Null Data gives a null result rather than an empty one, so callers must check for null.
        if (data == null) {
            return null;
        }

        String resultStr = data.getString("worker_check_update_result");
        return AppUtils.fromJson(resultStr, CheckUpdateResult.class);
    }

    public static void to(Data.Builder builder, CheckUpdateResult result) {
        // A null result writes nothing, so the reader's Data has no entry under the key.
        if (result == null) {
            return;
        }

        String resultStr = AppUtils.toJson(result);
        builder.putString("worker_check_update_result", resultStr);
    }

}
