/*
 * Contract for a named web-bridge service that receives a context, the raw request data and the
 * web config.
 */
package com.dortefen.mobile.plugin.weblib.sdk.service;

import android.content.Context;

import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;

/**
 * Describe :    Service 接口
 */
public interface WebService {

    void execute(Context context, String data, DefaultConfig config);
}
