package com.dortefen.loginsdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device facts for the request fingerprint. Every getter returns "" (or false) when the value
 * cannot be read.
 */
public class DeviceUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getModel() {
        return nonNull(Build.MODEL);
    }

    public static String getOsVersion() {
        return nonNull(Build.VERSION.RELEASE);
    }

    public static String getDeivceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getBrand() {
        return nonNull(Build.BRAND);
    }

    public static String getDisplayHxW(Context context) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.heightPixels + "*" + dm.widthPixels;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getApplicationName(Context context) {
        try {
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return nonNull(info.versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getSimOperatorType(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : nonNull(tm.getSimOperator());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCPUSerial() {
        return nonNull(Build.HARDWARE);
    }

    public static String getDeviceMemory(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return String.valueOf(info.totalMem);
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        try {
            return nonNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getWifiSSID(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? "" : nonNull(info.getSSID());
    }

    public static String getWifiIPAddress(Context context) {
        WifiInfo info = wifiInfo(context);
        if (info == null) {
            return "";
        }
        int ip = info.getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /**
     * Names the emulator traits found, or "" on a device.
     */
    public static String getEmulatorMsg(Context context) {
        StringBuilder msg = new StringBuilder();
        if (Build.FINGERPRINT != null && Build.FINGERPRINT.startsWith("generic")) {
            msg.append("fingerprint;");
        }
        if (Build.MODEL != null && Build.MODEL.contains("sdk")) {
            msg.append("model;");
        }
        return msg.toString();
    }

    public static boolean isDeviceRoot() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static void hideSoftInputFromWindow(Activity activity) {
        View view = activity.getCurrentFocus();
        hideSoftInputFromWindow(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideSoftInputFromWindow(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @SuppressLint("MissingPermission")
    private static WifiInfo wifiInfo(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm == null ? null : wm.getConnectionInfo();
        } catch (Exception e) {
            return null;
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
