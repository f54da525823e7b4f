/*
 * Callbacks through which WuBaPushSDK delivers push message text, notification clicks, errors and
 * the device ID.
 */
package com.dortefen.mobile.pushlib;

public interface WubaPushListener {
    void OnMessage(String content);

    void onNotificationClicked(String content);

    void onError(int errorCode, String errorMessage);

    void onDeviceIDAvailable(String deviceID);
}
