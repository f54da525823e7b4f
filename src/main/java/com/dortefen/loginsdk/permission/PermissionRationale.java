/*
 * Explains denied permissions to the user in a dialog and offers to open this app's system
 * settings page. showPermissionRationale turns the denied permission names into a readable message
 * and hands it to showRationaleDialog. The listener learns whether the user chose settings (true)
 * or cancel (false). The dialog is made non-cancelable, so the user is expected to answer with one
 * of its two buttons.
 */
package com.dortefen.loginsdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortefen.loginsdk.views.base.RequestDialog;

public class PermissionRationale {
    private static final String PACKAGE_PREFIX = "package:";
    private static final int REQUEST_CODE_SETTINGS = 7;

    public static void showPermissionRationale(@NonNull final Activity activity, String[] denied, SettingsResultListener listener) {
        showRationaleDialog(activity, buildRationaleMessage(denied), listener);
    }

    /**
     * 显示权限说明弹窗dialog
     */
    public static void showRationaleDialog(@NonNull final Activity activity, String message, final SettingsResultListener listener) {
        RequestDialog.Builder builder = new RequestDialog.Builder(activity);
        builder.setTitleText("提示");
        builder.setMessage(message);

        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // If the activity is already finishing, the click does nothing: the dialog stays,
                // settings are not opened and the listener is not told.
                if (activity.isFinishing()) {
                    return;
                }
                dialog.dismiss();
                // The settings screen is requested before the listener hears true.
                openAppSettings(activity);
                if (listener != null) {
                    listener.onSettingsResult(true);
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSettingsResult(false);
                }
            }
        });
        RequestDialog requestDialog = builder.create();
        // Outside touches and the cancel path are both switched off, so the dialog closes through
        // its buttons.
        requestDialog.setCanceledOnTouchOutside(false);
        requestDialog.setCancelable(false);
        requestDialog.show();
    }

    /**
     * 创建msg
     */
    private static String buildRationaleMessage(String[] denied) {
        // Each known permission adds its label followed by the list separator. Unknown ones add an
        // empty string, so they are left out of the message.
        StringBuilder sb = new StringBuilder();
        if (denied != null) {
            for (String s : denied) {
                sb.append(getPermissionLabel(s));
            }
        }

        String message = "请打开相应权限" + "\n" + "否则将影响功能使用";
        // The last character, the trailing separator, is cut off: CAMERA and RECORD_AUDIO give
        // 相机、录音、, which becomes 相机、录音. If no permission was recognised, the generic message stays.
        if (!TextUtils.isEmpty(sb.toString())) {
            String save = sb.substring(0, sb.length() - 1);
            message = "请打开" + save + "权限" + "\n" + "否则将影响功能使用";
        }
        return message;
    }

    /**
     * 打开app的设置界面
     */
    private static void openAppSettings(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse(PACKAGE_PREFIX + activity.getPackageName());
            intent.setData(uri);
            // Request code 7 comes back through the activity's onActivityResult. A failure to
            // start the screen is only printed, not reported to the caller.
            activity.startActivityForResult(intent, REQUEST_CODE_SETTINGS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据权限不同，返回相应展示描述
     */
    private static String getPermissionLabel(String perm) {
        String msg = "";
        switch (perm) {
            case Manifest.permission.CAMERA:
                msg = "相机、";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                msg = "存储、";
                break;
            case Manifest.permission.RECORD_AUDIO:
                msg = "录音、";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                msg = "获取设备信息、";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                msg = "位置访问、";
                break;
        }

        return msg;
    }

    /**
     * 是否前往设置的监听接口
     */
    public interface SettingsResultListener {
        void onSettingsResult(boolean goSettings);
    }
}
