// Stand-in for the maker's push SDK: keeps the app's registration, bound user id and alias, and hands pushed messages (broadcasts from the push service) and the device id to the listeners.
package com.dortefen.wbpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class Push {

    /** A pushed message: extra "content", and "userID" or "alias" when it is sent to one user. */
    public static final String ACTION_MESSAGE = "com.dortefen.wbpush.action.MESSAGE";
    /** The user tapped the notification of a pushed message (same extras). */
    public static final String ACTION_NOTIFICATION_CLICKED = "com.dortefen.wbpush.action.NOTIFICATION_CLICKED";

    private static final String TAG = "Push";
    private static Push instance;

    private PushErrorListener errorListener;
    private NotificationMessageClickedListener clickedListener;
    private MessageListener messageListener;
    private DeviceIDAvailableListener deviceIDListener;
    private boolean openAppOnClick = true;
    private boolean debug;
    private Context context;
    private String userID;
    private String alias;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            String toUser = intent.getStringExtra("userID");
            String toAlias = intent.getStringExtra("alias");
            if ((toUser != null && !toUser.equals(userID)) || (toAlias != null && !toAlias.equals(alias))) {
                return;
            }
            PushMessage message = new PushMessage();
            message.messageContent = intent.getStringExtra("content");
            log("received " + intent.getAction());
            if (ACTION_MESSAGE.equals(intent.getAction())) {
                if (messageListener != null) {
                    messageListener.OnMessage(message);
                }
                return;
            }
            if (openAppOnClick) {
                Intent launch = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
                if (launch != null) {
                    c.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
            if (clickedListener != null) {
                clickedListener.onNotificationClicked(message);
            }
        }
    };

    public static synchronized Push getInstance() {
        if (instance == null) {
            instance = new Push();
        }
        return instance;
    }

    public void setErrorListener(PushErrorListener listener) {
        errorListener = listener;
    }

    public void setNotificationMessageClickedListener(NotificationMessageClickedListener listener) {
        clickedListener = listener;
    }

    public void registerMessageListener(MessageListener listener) {
        messageListener = listener;
    }

    public void setDeviceIDAvailableListener(DeviceIDAvailableListener listener) {
        deviceIDListener = listener;
    }

    /** Whether tapping a notification opens the app's launcher screen. */
    public void enableNotificationMessageClicked(boolean enable) {
        openAppOnClick = enable;
    }

    public void enableDebug(Context context, boolean flag) {
        debug = flag;
    }

    /**
     * Registers the app for pushes; the device id is derived from the app id, the package and the
     * device, so it stays the same for one app on one device.
     */
    public void registerPush(Context ctx, String appId, String appKey, String appSecret) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            if (errorListener != null) {
                errorListener.onError(1, "appId, appKey and appSecret are required");
            }
            return;
        }
        if (context != ctx.getApplicationContext()) {
            context = ctx.getApplicationContext();
            IntentFilter filter = new IntentFilter(ACTION_MESSAGE);
            filter.addAction(ACTION_NOTIFICATION_CLICKED);
            context.registerReceiver(receiver, filter);
        }
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceID = UUID.nameUUIDFromBytes((appId + "|" + context.getPackageName() + "|" + device)
                .getBytes(StandardCharsets.UTF_8)).toString();
        log("registered " + appId + ", device id " + deviceID);
        if (deviceIDListener != null) {
            deviceIDListener.onDeviceIDAvailable(deviceID);
        }
    }

    public void binderUserID(String userID) {
        this.userID = userID;
        log("user id " + userID);
    }

    public void binderAlias(String alias) {
        this.alias = alias;
        log("alias " + alias);
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public interface DeviceIDAvailableListener {
        void onDeviceIDAvailable(String deviceID);
    }

    public interface MessageListener {
        void OnMessage(PushMessage pushMessage);
    }

    public interface NotificationMessageClickedListener {
        void onNotificationClicked(PushMessage pushMessage);
    }

    public interface PushErrorListener {
        void onError(int errorCode, String errorMessage);
    }

    public static class PushMessage {
        public String messageContent;
    }
}
