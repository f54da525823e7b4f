package com.dortefen.mobile.pushlib;

public interface WubaPushListener {
    void OnMessage(String content);

    void onNotificationClicked(String content);

    void onError(int errorCode, String content);

    void onDeviceIDAvailable(String content);
}
