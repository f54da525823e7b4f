package com.dortefen.mobile.base.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {

    /**
     * The phone's IMEI, or "" when the system does not give it (no READ_PHONE_STATE permission,
     * no phone, or Android 10 and later).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getPhoneIMEI(Context context) {
        return getImei(context);
    }
}
