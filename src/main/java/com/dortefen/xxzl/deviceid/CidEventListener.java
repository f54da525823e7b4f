package com.dortefen.xxzl.deviceid;

import android.content.BroadcastReceiver;

/**
 * Receives the local broadcast DeviceIdSDK.cidFilter, sent when a cid is stored; the intent
 * carries it under the extra "cid".
 */
public abstract class CidEventListener extends BroadcastReceiver {
}
