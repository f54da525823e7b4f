package com.dortefen.xxzl.deviceid;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortefen.xxzl.deviceid.utils.LogUtil;
import com.dortefen.xxzl.deviceid.utils.AppContext;
import com.dortefen.xxzl.deviceid.utils.IdStore;

import java.security.InvalidParameterException;

/**
 * 设备id处理类
 */

public class DeviceIdSDK {

    @Deprecated
    public static final String deviceIdFilter = "filter.deviceid";
    public static final String cidFilter = "filter.cid";

    /**
     * 初始化DeviceId,在应用使用前调用
     */
    public static void init(Context applicationContext, String key, String uid) {
        if (TextUtils.isEmpty(key)) {
            throw new InvalidParameterException("app key can't be empty");
        }
        AppContext.init(applicationContext);
        IdStore.init(applicationContext);

        // 启动后台服务获取设备id
        LogUtil.d("DeviceIdSDK", "init: device id sdk init");
        Intent intent = new Intent(applicationContext, HttpService.class);
        LogUtil.d("device", "init");
        intent.putExtra(HttpService.uidExtra, uid);
        intent.putExtra(HttpService.appKeyExtra, key);
        try {
            applicationContext.getApplicationContext().startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加监听器
     */
    @Deprecated
    public static void addUpdateListener(Context context, UpdateListener listener) {
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(listener, new IntentFilter(deviceIdFilter));
    }

    public static void addCidCallBack(Context context, CidEventListener listener) {
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(listener, new IntentFilter(cidFilter));
    }

    /**
     * 移除监听器
     */
    @Deprecated
    public static void removeUpdateListener(Context context, UpdateListener listener) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(listener);
    }

    public static void removeCidCallBack(Context context, CidEventListener listener) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(listener);
    }

    /**
     * 获取device id接口
     */
    @Deprecated
    public static String getDeviceId(Context context) {
        return IdStore.getDeviceId();
    }

    @Deprecated
    public static String getXxxzlSId(Context context){
        return IdStore.getSid();
    }

    @Deprecated
    public static String getSmartId(Context context){
        return IdStore.getSmartId();
    }

    public static String getCid(Context context) {
        return IdStore.getCid();
    }

}
