package com.dortefen.wos.api;

import android.content.Context;

/**
 * Settings of the WOS upload, set by the uploader before it runs: the application context, the
 * server (its URL ends in "/"), the app id and the bucket.
 */
public class WUploadConfig {

    public static Context context;
    public static String serverUrl;
    public static String appId;
    public static String bucket;
    public static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static String getServerUrl() {
        return serverUrl;
    }
}
