/*
 * Launches an in-app QR-code scanner for the web layer. execute copies the user name, token, aes
 * value and bspId from the config into fields, then openCamera checks the camera permission. If
 * the permission is granted and app-ops allows the camera, startScanCode sends the scanner intent
 * with those fields as extras. If app-ops blocks the camera, a settings dialog is shown; otherwise
 * the permission is requested. execute must run before startScanCode so the extras carry current
 * values.
 */
package com.dortefen.mobile.plugin.weblib.sdk.service;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.dortefen.mobile.base.app.AppConstant;
import com.dortefen.mobile.plugin.weblib.R;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * PackageName : com.dortefen.mobile.plugin.weblib.sdk.service
 */
public class ScanRQService implements WebService {

    String name;
    String token;
    String aes;
    String tag;//登陆用户账号
    /**
     * Shared by the permission request and the AfterPermissionGranted annotation, which ties the
     * permission result to openCamera.
     */
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 1002;

    @Override
    public void execute(Context context, String data, DefaultConfig config) {
        name = config.userInfo.userName;
        token = config.userInfo.token;
        aes = config.aes;
        tag= config.userInfo.bspId;
        // The web view's context is used, and openCamera casts it to WebActivity, so that context
        // must be a WebActivity.
        openCamera(config.mWebView.getContext());
    }

    // 拍摄权限，然后打开拍照界面
    @AfterPermissionGranted(REQUEST_CODE_PERMISSION_CAMERA)
    private void openCamera(Context mContext) {
        String[] permissions = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(mContext, permissions)) {
            if (onPermissionGranted(mContext)) {
                startScanCode(mContext);
            } else {
                // 没有权限，显示提示对话框
                AppSettingsDialog dialog = new AppSettingsDialog.Builder((WebActivity) mContext)
                        .setTitle(R.string.request_permission)
                        .setRationale(R.string.permanent_denied_camera_permission)
                        .build();
                dialog.show();
            }
        } else {
            // Request permissions
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API levels below M no request is made, and the call ends without starting the
                // scanner.
                ActivityCompat.requestPermissions((WebActivity) mContext, permissions, REQUEST_CODE_PERMISSION_CAMERA);
            }
        }
    }

    /**
     * Returns false only when app-ops reports MODE_IGNORED for the camera. Before KitKat, or when
     * no AppOpsManager is available, mode stays 0 and the result is true.
     */
    public static boolean onPermissionGranted(Context mContext) {
        boolean isCameraCanUse = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            AppOpsManager mAppOps = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);
            int mode = 0;
            if (mAppOps != null) {
                mode = mAppOps.checkOpNoThrow("android:camera", mContext.getApplicationInfo().uid, mContext.getPackageName());
            }
            isCameraCanUse = (mode == AppOpsManager.MODE_IGNORED) ? false : true;
        }
        return isCameraCanUse;
    }

    /**
     * 触发二维码扫描插件
     */
    public void startScanCode(Context context) {
        // The intent is restricted to this app's own package, so only a scanner activity inside
        // the app can receive it.
        Intent scanIntent = new Intent("mis.intent.action.QRCode");
        scanIntent.setPackage(context.getPackageName());
        putStartPluginParams(scanIntent);
        context.startActivity(scanIntent);
    }

    /*向二维码插件传参*/
    public void putStartPluginParams(Intent intent) {
        if (intent == null) {
            return;
        }
        // Besides the host from AppConstant, these extras come from fields set in execute; before
        // any execute call they are null.
        intent.putExtra("host", AppConstant.NetConfig.IP);
        intent.putExtra("userName", name);
        intent.putExtra("token", token);
        intent.putExtra("sec", aes);
        intent.putExtra("userTag", tag);
    }
}
