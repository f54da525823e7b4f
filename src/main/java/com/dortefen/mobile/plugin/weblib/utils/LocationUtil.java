package com.dortefen.mobile.plugin.weblib.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the system location service is on.
 */
public class LocationUtil {

    public static boolean getMapAuthorityState(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}
