/*
 * Background service whose onBind returns null. Its onCreate only constructs a BridgeWebView that
 * is never kept, so starting the service loads the WebView code in the process it runs in before
 * any page needs it.
 */
package com.dortefen.mobile.plugin.weblib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.dortefen.mobile.base.misandroidjslibrary.BridgeWebView;

/**
 * 用于预热WebView的后台service
 */
public class ToolProcessService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 预热
        new BridgeWebView(getApplicationContext());
    }
}
