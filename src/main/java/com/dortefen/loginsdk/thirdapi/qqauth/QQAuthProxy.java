/*
 * Static gate to an IQQAuth injected through setDelegate. getAuthInfo and getAppId forward to it
 * when present. Otherwise they log a line and fall back: getAuthInfo finishes the callback with
 * code 2, a message and a null payload, and getAppId returns null.
 */
package com.dortefen.loginsdk.thirdapi.qqauth;

import com.dortefen.loginsdk.log.LOGGER;

public class QQAuthProxy {

    private static final String TAG = "QQAuth";

    private static IQQAuth delegate;

    public static void setDelegate(IQQAuth delegate) {
        QQAuthProxy.delegate = delegate;
    }

    public static boolean isInject() {
        return delegate != null;
    }

    public static void getAuthInfo(IQQAuthCallback callback) {
        if (isInject()) {
            delegate.getAuthInfo(callback);
        } else {
            // A null callback is tolerated; the log line is then the only trace of the missing
            // module.
            if (null != callback) {
                callback.onAuthFinished(2,"未初始化QQ模块", null);
            }
            LOGGER.d(TAG, "launchAuth:QQService is not initialized");
        }
    }

    public static String getAppId() {
        if (isInject()) {
            return delegate.getAppId();
        } else {
            LOGGER.d(TAG, "launchAuth:QQService is not initialized");
            return null;
        }
    }
}
