/*
 * Collects network facts for the device: whether a network is available, the active network's type
 * name and whether a VPN-style interface is up, plus helpers for opening URL connections and a
 * shared thread pool. It reads the Context and permission state from AppContext and reports
 * failures as string codes such as "-1", "-2" and "-3" rather than throwing.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkUtil2 {
    private static ExecutorService executor;

    public static URLConnection openConnection(URL url) throws IOException {
        if (url != null) {
            try {
                return url.openConnection();
            } catch (Throwable e) {
                throw new IOException(e);
            }
        } else {
            throw new IOException("url is null");
        }
    }

    public static boolean isNetworkAvailable() {
        Context context = AppContext.getContext();
        if (context == null) {
            // Without a context the network is assumed to be up.
            return true;
        } else {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            } else {
                // without the permission the network is assumed to be available
                boolean available = true;
                if (AppContext.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
                    NetworkInfo networkinfo = manager.getActiveNetworkInfo();
                    if (networkinfo != null && networkinfo.isAvailable()) {
                        available = true;
                    } else {
                        available = false;
                    }
                }
                return available;
            }
        }
    }

    public static ExecutorService getExecutor() {
        if (executor == null) {
            // Created lazily on first call and reused afterwards; a cached pool starts threads on
            // demand and reuses idle ones.
            executor = Executors.newCachedThreadPool();
        }

        return executor;
    }

    public static String getNetworkTypeName() {
        String name = null;
        Context context = AppContext.getContext();
        // Codes: "-1" without ACCESS_NETWORK_STATE, "-3" with no connectivity service or no active
        // network, "-2" on an exception; otherwise the type name such as "WIFI" or "MOBILE".
        if (!AppContext.hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
            name = "-1";
        } else {
            ConnectivityManager manger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manger == null) {
                name = "-3";
            } else {
                try {
                    NetworkInfo info = manger.getActiveNetworkInfo();
                    if (info != null) {
                        name = info.getTypeName();
                    } else {
                        name = "-3";
                    }
                } catch (Exception e) {
                    DebugLog.error("ConnectionUtil", "get ant failed", e);
                    name = "-2";
                }
            }
        }

        return name;
    }

    public static String isVpnUsed2() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    // Down interfaces and ones without addresses are ignored, so an idle tun0 does
                    // not count.
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    LogUtil.d("-----", "isVpnUsed() NetworkInterface Name: " + intf.getName());
                    // Returns "1" for the first up interface named tun0 or ppp0, "0" when none
                    // match and "-2" if enumeration throws.
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return "1";
                    }
                }
            }
        } catch (Throwable e) {
            DebugLog.error("ConnectionUtil", "get vpn failed",e);
            return "-2";
        }
        return "0";
    }
}
