package com.dortefen.mobile.base.app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for the permissions that are not granted yet and tells the listener whether all
 * of them were granted.
 */
public class PermissionsHelper {

    private static final int REQUEST_CODE = 0x7e1;

    private Activity mActivity;
    private PermissionsChecker mChecker;
    private final String[] mPermissions;
    private onAllNeedPermissionsGrantedListener mListener;

    public PermissionsHelper(Activity activity, String[] permissions) {
        this.mActivity = activity;
        this.mChecker = new PermissionsChecker(activity);
        this.mPermissions = permissions;
    }

    public boolean checkAllPermissions(String[] permissions) {
        return mChecker != null && mChecker.checkSelfPermissions(permissions);
    }

    /**
     * Requests only the permissions that are still missing.
     */
    public void startRequestNeedPermissions() {
        if (mActivity == null) {
            return;
        }
        List<String> need = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!mChecker.checkSelfPermission(permission)) {
                need.add(permission);
            }
        }
        if (!need.isEmpty()) {
            ActivityCompat.requestPermissions(mActivity, need.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mListener == null) {
            return;
        }
        // An empty result means the request was cancelled.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            mListener.onAllNeedPermissionsGranted();
        } else {
            mListener.onPermissionsDenied();
        }
    }

    public void setonAllNeedPermissionsGrantedListener(onAllNeedPermissionsGrantedListener listener) {
        this.mListener = listener;
    }

    public void onDestroy() {
        if (mChecker != null) {
            mChecker.onDestroy();
        }
        mChecker = null;
        mActivity = null;
    }

    public interface onAllNeedPermissionsGrantedListener {
        void onAllNeedPermissionsGranted();

        void onPermissionsDenied();
    }
}
