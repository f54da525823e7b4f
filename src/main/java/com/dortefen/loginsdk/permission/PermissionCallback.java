/*
 * Reports one permission request's outcome: all granted, or the denied list with a flag.
 */
package com.dortefen.loginsdk.permission;

public interface PermissionCallback {
    void onPermissionsGranted();

    void onPermissionsDenied(boolean rationale,String[] denied);
}
