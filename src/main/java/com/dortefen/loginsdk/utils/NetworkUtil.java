package com.dortefen.loginsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.dortefen.loginsdk.login.PassportSettings;

/**
 * Network state and SIM operator of the device.
 */
public class NetworkUtil {

    public enum SimOperator {ChinaTelecom, ChinaMobile, ChinaUnicom, Unknown}

    public enum NetworkConnectType {WIFI, MOBILE, NONE}

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(PassportSettings.appContext);
        return info != null && info.isConnected();
    }

    public static NetworkConnectType getNetworkConnectType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NetworkConnectType.NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkConnectType.WIFI : NetworkConnectType.MOBILE;
    }

    /**
     * From the SIM's MCC+MNC.
     */
    public static SimOperator getSimOperator(Context context) {
        String op = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            op = tm == null ? "" : tm.getSimOperator();
        } catch (Exception ignore) {
        }
        if (op == null) {
            return SimOperator.Unknown;
        }
        switch (op) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return SimOperator.ChinaMobile;
            case "46001": case "46006": case "46009":
                return SimOperator.ChinaUnicom;
            case "46003": case "46005": case "46011":
                return SimOperator.ChinaTelecom;
            default:
                return SimOperator.Unknown;
        }
    }

    /**
     * The carrier number the passport uses: 1 China Telecom, 2 China Mobile, 3 China Unicom, 0
     * unknown.
     */
    public static int getSimType(SimOperator operator) {
        if (operator == SimOperator.ChinaTelecom) {
            return 1;
        } else if (operator == SimOperator.ChinaMobile) {
            return 2;
        } else if (operator == SimOperator.ChinaUnicom) {
            return 3;
        }
        return 0;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }
}
