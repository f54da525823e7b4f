/*
 * Checks Android runtime permissions against the Activity passed in. Callers are expected to test
 * shouldCheckPermission first and then query one or several permissions. onDestroy drops the
 * Activity reference, so the check methods have no context to use after it.
 */
package com.dortefen.mobile.base.app.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class PermissionsChecker {

    private Activity mActivity;

    public PermissionsChecker(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * 判断是否需要检查权限申请情况
     *
     * @return true 需要检查权限
     */
    public boolean shouldCheckPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkSelfPermission(String permission) {
        /**
         * ContextCompat中的方法
         * 如果是true说明操作已有权限，如果为false说明没有权限
         */
        return ContextCompat.checkSelfPermission(mActivity,
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 释放mActivity
     */
    public void onDestroy() {
        mActivity = null;
    }

    /**
     * Returns true only if every listed permission is granted. An empty argument list gives false,
     * not true. The loop stops at the first denied permission, so with CAMERA granted and LOCATION
     * denied the result is false.
     */
    public boolean checkSelfPermissions(String... permissions) {
        if (permissions.length == 0){
            return false;
        }

        boolean allPermissionsGrant = true;
        for (String permission :
                permissions) {
            if (!checkSelfPermission(permission)){
                allPermissionsGrant = false;
                break;
            }
        }

        return allPermissionsGrant;
    }
}
