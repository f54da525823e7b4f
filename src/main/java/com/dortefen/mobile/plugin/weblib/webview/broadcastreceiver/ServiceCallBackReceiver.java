/*
 * Listens for broadcasts whose appId is "charge" and serviceName is "WXPayService", and passes
 * their integer extraData to the cached config's serviceCallBack; nothing happens when no config
 * is cached.
 */
package com.dortefen.mobile.plugin.weblib.webview.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dortefen.mobile.plugin.weblib.webview.configcache.ConfigCache;

public class ServiceCallBackReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("charge".equals(intent.getStringExtra("appId"))) {
            if ("WXPayService".equals(intent.getStringExtra("serviceName"))) {
                if (ConfigCache.getInstance().getConfig() != null) {
                    // A broadcast without extraData arrives here as -1.
                    ConfigCache.getInstance().getConfig().serviceCallBack(intent.getIntExtra("extraData", -1));
                }

            }
        }

    }
}
