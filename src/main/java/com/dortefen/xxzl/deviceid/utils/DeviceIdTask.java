package com.dortefen.xxzl.deviceid.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortefen.xxzl.deviceid.DeviceIdSDK;
import com.dortefen.xxzl.deviceid.config.CacheStore;
import com.dortefen.xxzl.deviceid.config.CommonsConfig;
import com.dortefen.xxzl.deviceid.config.ConfigKeys;
import com.dortefen.xxzl.deviceid.config.ConfigManager;
import com.dortefen.xxzl.deviceid.config.ReportConfig;
import com.dortefen.xxzl.deviceid.net.ADHttpConnection;
import com.dortefen.xxzl.deviceid.protocol.HttpError;
import com.dortefen.xxzl.deviceid.protocol.ProtocolDataReceiver;
import com.dortefen.xxzl.deviceid.protocol.ProtocolJsonCallback;
import com.dortefen.xxzl.deviceid.protocol.TokenRequestProvider;

import java.util.TreeMap;
import java.util.concurrent.Callable;

import org.json.JSONObject;

/**
 * One id fetch, run by HttpService: restores the cached server config, sends the token request
 * with the device fields the config allows, stores the ids and config the server returns,
 * announces the ids and starts the timer report.
 */
public class DeviceIdTask {

    private static final String TAG = "DeviceIdTask";
    private static String appKey = "";
    private static String userId = "";
    private final Context context;
    private CommonsConfig commonsConfig;
    private ReportConfig reportConfig;

    public DeviceIdTask(Context context, String uid, String key) {
        this.context = context.getApplicationContext();
        userId = uid;
        appKey = key;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getUserId() {
        return userId;
    }

    public void start() {
        try {
            CacheStore.getInstance().restoreToConfig();
        } catch (Exception e) {
            DebugLog.error(TAG, "fail to restore config", e);
        }
        TokenRequestProvider provider = new TokenRequestProvider();
        // getBody() signs the params again, so the fields added here are signed too.
        provider.getRequestParams().putAll(collectFields());
        ProtocolDataReceiver receiver = new ProtocolDataReceiver();
        receiver.setEncryptor(provider.getEncryptor());
        receiver.setRequestType("token");
        new ADHttpConnection(provider, receiver).setCallback(new ProtocolJsonCallback() {
            @Override
            public void onJsonResult(ADHttpConnection connection, HttpError error, JSONObject result) {
                if (error != null && error.code == 0 && result != null) {
                    saveResult(result.optJSONObject("data"));
                } else {
                    DebugLog.error(TAG, "token request failed: " + error);
                }
                TaskRunner.getInstance().startSensorListen();
            }
        }).start();
    }

    private void saveResult(JSONObject data) {
        if (data == null) {
            return;
        }
        String deviceId = data.optString("deviceid");
        if (!TextUtils.isEmpty(deviceId)) {
            IdStore.saveDeviceIds(deviceId);
            announce(DeviceIdSDK.deviceIdFilter, "deviceid", deviceId);
        }
        String cid = data.optString("cid");
        if (!TextUtils.isEmpty(cid)) {
            IdStore.saveCid(cid);
            announce(DeviceIdSDK.cidFilter, "cid", cid);
        }
        if (!TextUtils.isEmpty(data.optString("smartid"))) {
            IdStore.saveSmartId(data.optString("smartid"));
        }
        if (!TextUtils.isEmpty(data.optString("sid"))) {
            IdStore.saveSid(data.optString("sid"));
        }
        // The server leaves the config out when the request's configmd5 matches it.
        JSONObject config = data.optJSONObject("config");
        if (config != null) {
            ConfigManager.getInstance().loadJson(config.toString());
            ConfigManager.getInstance().persist();
        }
    }

    private void announce(String action, String extra, String value) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action).putExtra(extra, value));
    }

    /**
     * The device fields for the token request; none when the report switch is off, "-4" for a
     * field the commons or report config lists, "-2" when collecting it threw.
     */
    private TreeMap<String, String> collectFields() {
        final TreeMap<String, String> fields = new TreeMap<>();
        reportConfig = ConfigManager.getInstance().getReportConfig();
        commonsConfig = ConfigManager.getInstance().getCommonsConfig();
        if (!reportConfig.isReportEnabled()) {
            return fields;
        }
        final Context ctx = context;
        final String data = Environment.getDataDirectory().getPath();
        final String sdcard = Environment.getExternalStorageDirectory().getPath();
        put(fields, ConfigKeys.imei, () -> DeviceUtil2.getImei(ctx));
        put(fields, ConfigKeys.imsi, () -> DeviceUtil2.getImsi(ctx));
        put(fields, ConfigKeys.androidId, () -> DeviceUtil2.getAndroidId(ctx));
        put(fields, ConfigKeys.mac, () -> DeviceUtil2.getMacAddress(ctx));
        put(fields, ConfigKeys.wifiName, () -> DeviceUtil2.getWifiSsid(ctx));
        put(fields, ConfigKeys.intranetIp, () -> DeviceUtil2.getIpAddress2(ctx));
        put(fields, ConfigKeys.networkType, NetworkUtil2::getNetworkTypeName);
        put(fields, ConfigKeys.isVpn, NetworkUtil2::isVpnUsed2);
        put(fields, ConfigKeys.bluetooth, DeviceUtil2::getBluetoothAddress);
        put(fields, ConfigKeys.cameraSize, CameraUtil::getResolution);
        put(fields, ConfigKeys.simOperator, () -> DeviceUtil2.getSimOperator(ctx));
        put(fields, ConfigKeys.country, () -> DeviceUtil2.getSimCountry(ctx));
        put(fields, ConfigKeys.simCount, () -> DeviceUtil2.getSimCount(ctx));
        put(fields, ConfigKeys.iccCard, () -> DeviceUtil2.getIccState(ctx));
        put(fields, ConfigKeys.phoneType, () -> DeviceUtil2.getPhoneType(ctx));
        put(fields, ConfigKeys.neighboring, () -> DeviceUtil2.getCellIds(ctx));
        put(fields, ConfigKeys.root, DeviceUtil2::isRooted);
        put(fields, ConfigKeys.simulator, () -> new VirtualMachineChecker().checkVirtualMachine(ctx) ? "1" : "0");
        put(fields, ConfigKeys.cpuMaxFreq, DeviceUtil2::getCpuMaxFreq);
        put(fields, ConfigKeys.cpuMinFreq, DeviceUtil2::getCpuMinFreq);
        put(fields, ConfigKeys.cpuModel, DeviceUtil2::getCpuHardware);
        put(fields, ConfigKeys.cpuNumber, () -> Runtime.getRuntime().availableProcessors());
        put(fields, ConfigKeys.cpuAbi, () -> Build.SUPPORTED_ABIS[0]);
        put(fields, ConfigKeys.ram, () -> DeviceUtil2.getMemTotal(ctx));
        put(fields, ConfigKeys.storage, () -> DeviceUtil2.getTotalStorage(data));
        put(fields, ConfigKeys.storageA, () -> DeviceUtil2.getAvailableStorage(data));
        put(fields, ConfigKeys.sdcard, () -> DeviceUtil2.getTotalStorage(sdcard));
        put(fields, ConfigKeys.sdcardA, () -> DeviceUtil2.getAvailableStorage(sdcard));
        put(fields, ConfigKeys.boottime, DeviceUtil2::getBootTime);
        put(fields, ConfigKeys.screen, () -> DeviceUtil2.getScreenWidth(ctx) + "*" + DeviceUtil2.getScreenHeight(ctx));
        put(fields, ConfigKeys.volume, () -> DeviceUtil2.getSoundVolume(ctx));
        put(fields, ConfigKeys.sensors, () -> DeviceUtil2.getSensorTypes(ctx));
        put(fields, ConfigKeys.uuid, DeviceUtil2::getUuid);
        put(fields, ConfigKeys.batteryPercent, () -> DeviceUtil2.getBatteryInfo(ctx).level);
        put(fields, ConfigKeys.usbCharging, () -> DeviceUtil2.getBatteryInfo(ctx).plugged ? "1" : "0");
        put(fields, ConfigKeys.sdkInt, () -> Build.VERSION.SDK_INT);
        put(fields, ConfigKeys.osv, () -> Build.VERSION.RELEASE);
        put(fields, ConfigKeys.buildDisplay, () -> Build.DISPLAY);
        put(fields, ConfigKeys.buildId, () -> Build.ID);
        put(fields, ConfigKeys.buildDevice, () -> Build.DEVICE);
        put(fields, ConfigKeys.buildFingerprint, () -> Build.FINGERPRINT);
        put(fields, ConfigKeys.buildHardware, () -> Build.HARDWARE);
        put(fields, ConfigKeys.buildBrand, () -> Build.BRAND);
        put(fields, ConfigKeys.buildProduct, () -> Build.PRODUCT);
        put(fields, ConfigKeys.buildModel, () -> Build.MODEL);
        put(fields, ConfigKeys.buildManufacturer, () -> Build.MANUFACTURER);
        put(fields, ConfigKeys.buildBoard, () -> Build.BOARD);
        put(fields, ConfigKeys.buildBootloader, () -> Build.BOOTLOADER);
        put(fields, ConfigKeys.buildRadio, Build::getRadioVersion);
        return fields;
    }

    private void put(TreeMap<String, String> fields, String key, Callable<Object> value) {
        if (commonsConfig.isFieldIncluded(key) || reportConfig.isFieldIncluded(key)) {
            fields.put(key, "-4");
            return;
        }
        try {
            Object v = value.call();
            fields.put(key, v == null ? "-3" : String.valueOf(v).trim());
        } catch (Throwable e) {
            DebugLog.error(TAG, "fail to collect " + key, e);
            fields.put(key, "-2");
        }
    }
}
