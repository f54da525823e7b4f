/*
 * Helps a web page turn location on. When LocationUtil reports that location access is off, it
 * either asks for location permissions or opens the system location settings screen. The reply is
 * always a success with result "1" or "0", and "0" is sent only when the permission prompt is
 * refused. onCreate picks the path, and onRequestPermissionsResult answers for the prompt path.
 */
package com.dortefen.mobile.plugin.weblib.delegate.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;
import com.dortefen.mobile.plugin.weblib.utils.LocationUtil;

import java.util.HashMap;
import java.util.Map;

@Route(path = "meishi://location/openSystemLocationPage")
public class LocationSettingPlugin extends AbsWebPlugin {
    /**
     * Request code for starting the location settings screen; the reply does not wait for that
     * screen to return.
     */
    private static final int PRIVATE_CODE = 1315;
    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求

    /**
     * Order matters: onRequestPermissionsResult checks entries 0 and 1, coarse and fine location,
     * and ignores READ_PHONE_STATE at index 2.
     */
    static final String[] LOCATIONGPS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    @Nullable
    @Override
    public void onCreate(@NonNull Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);

        boolean mapAuthorityState = LocationUtil.getMapAuthorityState(activity);
        if (!mapAuthorityState) {
            //系统版本23及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only fine location is checked here. If it is missing, all three permissions are
                // requested and the reply waits for onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(activity, Manifest
                        .permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, LOCATIONGPS, BAIDU_READ_PHONE_STATE);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    activity.startActivityForResult(intent, PRIVATE_CODE);
                    // "1" is sent right after the settings screen is started, before the user has
                    // changed anything there.
                    callback("1");
                }
            } else {//系统版本小于23
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivityForResult(intent, PRIVATE_CODE);
                callback("1");
            }
        } else {
            // Location is already available, so "1" is sent without opening anything.
            callback("1");
        }
    }

    @Nullable
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // Both coarse and fine location must be granted to get "1"; for example, [GRANTED,
                // DENIED, GRANTED] gives "0".
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    callback("1");
                } else {
                    callback("0");
                }
                // finish() runs after either reply for this request code, and not for any other
                // code.
                finish();
                break;
            default:
                break;
        }
    }

    private void callback(String result) {
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        callbackSuccess(map);
    }
}
