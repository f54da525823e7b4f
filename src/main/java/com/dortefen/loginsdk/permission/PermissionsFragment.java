/*
 * A headless fragment that issues runtime permission requests and routes each result to the
 * callback registered for it. requestWithCallback stores the callback under a random request code
 * and then asks the system. onRequestPermissionsResult looks that code up, removes it, and reports
 * either that all were granted or which were denied. The fragment is retained across configuration
 * changes, so the pending callbacks map survives a recreation of the host.
 */
package com.dortefen.loginsdk.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Random;

/**
 * 没有界面，通过一个fragment来处理权限请求
 */
public final class PermissionsFragment extends Fragment {

    private SparseArray<PermissionCallback> pendingCallbacks;
    private Random random;

    public static PermissionsFragment newInstance() {
        return new PermissionsFragment();
    }

    {
        pendingCallbacks = new SparseArray<>();
        random = new Random();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    /**
     * 生成 requestCode, 最多尝试10次避开未完成的请求
     */
    private int nextRequestCode() {
        // Codes fall in 0 to 65534. Up to nine redraws try to avoid a code that is still pending,
        // after which the current code is returned as it is.
        int requestCode = random.nextInt(0x0000ffff);
        int maxIterations = 9;
        while (pendingCallbacks.indexOfKey(requestCode) >= 0 && maxIterations > 0) {
            requestCode = random.nextInt(0x0000ffff);
            maxIterations--;
        }
        return requestCode;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCallback callback = pendingCallbacks.get(requestCode);
        // The code is removed before the null check, so each code is answered at most once.
        // Results with no stored callback are ignored.
        pendingCallbacks.remove(requestCode);
        if (callback == null) {
            return;
        }

        boolean granted = true;
        boolean rationale = false;
        ArrayList<String> deniedPermissions = new ArrayList<>();
        int numPermissions = grantResults.length;

        for (int i = 0; i < numPermissions; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                deniedPermissions.add(permissions[i]);// 将拒绝的权限记录起来
                // Each denied entry overwrites the flag, so it reflects only the last denied
                // permission. It is true when the system would not show a rationale for that
                // permission.
                rationale = !shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (granted) {// 所有权限都被通过
            callback.onPermissionsGranted();
        } else {
            callback.onPermissionsDenied(rationale, deniedPermissions.toArray(new String[0]));
        }
    }

    public void requestWithCallback(String[] permissions, PermissionCallback callback) {
        int requestCode = nextRequestCode();
        pendingCallbacks.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }
}
