package com.dortefen.xxzl.deviceid;

import android.content.BroadcastReceiver;

/**
 * Receives the local broadcast DeviceIdSDK.deviceIdFilter, sent when a device id is stored; the
 * intent carries it under the extra "deviceid".
 */
@Deprecated
public abstract class UpdateListener extends BroadcastReceiver {
}
