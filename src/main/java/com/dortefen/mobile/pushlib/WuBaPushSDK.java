/*
 * Wraps the Push client as a singleton that subscribes to device ID, message, notification click
 * and error events and relays them as plain strings to one WubaPushListener. Events that arrive
 * before a listener is set are partly held. The latest device ID and all messages are stored and
 * replayed by setPushListener, while notification clicks and errors are dropped. registerPush must
 * run first, because it calls init to attach the listeners and reset the buffers before
 * registering with Push.
 */
package com.dortefen.mobile.pushlib;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.wbpush.Push;

import java.util.ArrayList;

/**
 * @desc : 推送 SDK 封装
 */
public class WuBaPushSDK implements Push.DeviceIDAvailableListener,
        Push.MessageListener,
        Push.NotificationMessageClickedListener,
        Push.PushErrorListener {

    private static WuBaPushSDK instance;
    private WubaPushListener mPushListener;
    private String mDeviceID;
    /**
     * Holds messages received while no listener is set; it is guarded by the class lock and
     * emptied when replayed.
     */
    private ArrayList<Push.PushMessage> mPushMessageArray = new ArrayList<>();

    private WuBaPushSDK() {
    }

    public static WuBaPushSDK getInstance() {
        if (instance == null) {
            synchronized (WuBaPushSDK.class) {
                if (instance == null) {
                    instance = new WuBaPushSDK();
                }
            }
        }
        return instance;
    }

    private void init() {
        mDeviceID = null;
        // Resetting here discards anything buffered from an earlier registration.
        mPushMessageArray = new ArrayList<>();
        Push.getInstance().setErrorListener(this);
        Push.getInstance().setNotificationMessageClickedListener(this);
        Push.getInstance().registerMessageListener(this);
        Push.getInstance().setDeviceIDAvailableListener(this);
        Push.getInstance().enableNotificationMessageClicked(false);
    }

    public void enableDebug(Context context, boolean flag) {
        Push.getInstance().enableDebug(context, flag);
    }

    public void registerPush(Context context, String appID, String appKey, String appSecret) {
        init();
        Push.getInstance().registerPush(context, appID, appKey, appSecret);
    }

    public void binderUserID(String userID) {
        Push.getInstance().binderUserID(userID);
    }

    public void binderAlias(String alias) {
        Push.getInstance().binderAlias(alias);
    }

    public void setPushListener(WubaPushListener pushListener) {
        mPushListener = pushListener;
        // Replays a device ID that arrived before any listener was set; the stored value is kept,
        // so each later listener also receives it.
        if (!TextUtils.isEmpty(mDeviceID)) {
            if (mPushListener != null) {
                mPushListener.onDeviceIDAvailable(mDeviceID);
            }
        }
        synchronized (WuBaPushSDK.class) {
            // Replays buffered messages in arrival order under the class lock and then clears
            // them, so each one is delivered once; null entries are skipped.
            for (int i = 0; i < mPushMessageArray.size(); i++) {
                if (mPushMessageArray.get(i) != null) {
                    mPushListener.OnMessage(mPushMessageArray.get(i).messageContent);
                }
            }
            mPushMessageArray.clear();
        }
    }

    @Override
    public void OnMessage(Push.PushMessage pushMessage) {
        // A null message goes to the buffer even when a listener is set, and setPushListener later
        // skips it.
        if (mPushListener != null && pushMessage != null) {
            mPushListener.OnMessage(pushMessage.messageContent);
        } else {
            synchronized (WuBaPushSDK.class) {
                mPushMessageArray.add(pushMessage);
            }
        }
    }

    @Override
    public void onNotificationClicked(Push.PushMessage pushMessage) {
        if (mPushListener != null && pushMessage != null) {
            mPushListener.onNotificationClicked(pushMessage.messageContent);
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (mPushListener != null) {
            mPushListener.onError(errorCode, errorMessage);
        }
    }

    @Override
    public void onDeviceIDAvailable(String deviceID) {
        // With a listener set, the ID is passed on but not stored, so a listener set later does
        // not receive it.
        if (mPushListener != null) {
            mPushListener.onDeviceIDAvailable(deviceID);
        } else {
            mDeviceID = deviceID;
        }
    }
}
