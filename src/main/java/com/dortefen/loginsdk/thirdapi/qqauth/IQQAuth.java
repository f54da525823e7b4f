package com.dortefen.loginsdk.thirdapi.qqauth;

/**
 * QQ sign-in module that the host app injects through QQAuthProxy.setDelegate.
 */
public interface IQQAuth {
    void getAuthInfo(IQQAuthCallback callback);

    String getAppId();
}
