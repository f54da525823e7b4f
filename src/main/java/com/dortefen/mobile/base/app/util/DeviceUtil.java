package com.dortefen.mobile.base.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.xxzl.deviceid.DeviceIdSDK;

public class DeviceUtil {
    /**
     * 获取teg device_id
     */
    public static String getTegDeviceId(Context context) {
        SpHelper spHelper = SpHelper.getInstance(context);
        String deviceId = spHelper.getString("teg_device_id");
        // The SDK is queried only when no id is stored; the "MIS-" prefixed value is then saved
        // and returned on later calls.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "MIS-" + DeviceIdSDK.getDeviceId(context);
            spHelper.put("teg_device_id", deviceId, true);
        }
        return deviceId;
    }
}
