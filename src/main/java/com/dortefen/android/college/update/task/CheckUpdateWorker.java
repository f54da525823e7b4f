package com.dortefen.android.college.update.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dortefen.android.college.R;
import com.dortefen.android.college.data.model.CheckUpdateResult;
import com.dortefen.android.college.data.model.DVersionInfo;
import com.dortefen.android.college.ui.utils.AppUtils;
import com.dortefen.mobile.base.common.utils.SpHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server for the newest version of this client. Output: the result as JSON
 * ("worker_check_update_result"), the APK path for that version ("work_apk_save_path"), and, for
 * a check the user started, an error message ("worker_error").
 */
public class CheckUpdateWorker extends Worker {

    public CheckUpdateWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        SpHelper sp = SpHelper.getInstance(context);
        boolean autoCheck = getInputData().getBoolean("workmanager_auto_check_update", false);
        Data.Builder output = new Data.Builder();
        try {
            // The setting "updateCheckUrl" points the check at another server.
            String url = sp.getString("updateCheckUrl", context.getString(R.string.update_check_url))
                    + "?clientType=android&versionCode="
                    + com.dortefen.mobile.base.common.utils.AppUtils.getAppVersionCode(context);
            CheckUpdateResult result = AppUtils.fromJson(get(url), CheckUpdateResult.class);
            DVersionInfo info = result == null ? null : result.getdVersionInfo();
            if (info != null && result.isShowUpdate()) {
                String apkPath = new File(apkDir(context), context.getPackageName() + "_" + info.checkVersion + ".apk").getPath();
                // An APK of this version that was downloaded whole is offered for install.
                result.setShowCommonInstall(new File(apkPath).exists()
                        && AppUtils.md5sum(apkPath).equals(sp.getString("upgradeApkMd5", "")));
                output.putString("work_apk_save_path", apkPath);
            } else if (!autoCheck) {
                result = new CheckUpdateResult();
                result.setToastInfo("已是最新版本");
            }
            CheckUpdateResult.to(output, result);
        } catch (Exception e) {
            // An automatic check fails silently.
            if (!autoCheck) {
                output.putString("worker_error", "检查更新失败");
            }
        }
        return Result.success(output.build());
    }

    /**
     * The app's own folder for update APKs; the FileProvider shares it with the installer.
     */
    static File apkDir(Context context) {
        return context.getExternalFilesDir("apk");
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
