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
        // The SDK is queried while no id is stored; once it has issued one, the "MIS-" prefixed
        // value is saved and returned on later calls.
        if (TextUtils.isEmpty(deviceId)) {
            String sdkId = DeviceIdSDK.getDeviceId(context);
            deviceId = "MIS-" + sdkId;
            if (!TextUtils.isEmpty(sdkId)) {
                spHelper.put("teg_device_id", deviceId, true);
            }
        }
        return deviceId;
    }
}
