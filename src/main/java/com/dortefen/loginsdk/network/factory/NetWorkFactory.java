package com.dortefen.loginsdk.network.factory;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.thirdapi.ThirdPartyUtils;
import com.dortefen.loginsdk.utils.DeviceUtils;

public class NetWorkFactory {
    private static NetWorkFactory instance;
    public static final String FIELD_SEPARATOR = "＃";

    public static NetWorkFactory getInstance() {
        if (NetWorkFactory.instance == null) {
            throw new IllegalStateException("A NetWorkFactory must be initialized before use. A NetWorkFactory should be initialized in Application.onCreate() .");
        }
        return NetWorkFactory.instance;
    }

    public static boolean isInitialized() {
        return NetWorkFactory.instance != null;
    }

    public static boolean init() {
        try {
            template = buildDeviceInfo(PassportSettings.appContext);
            instance = new NetWorkFactory();
        } catch (Exception e) {
            LOGGER.e("Acme_TradeEnvironment", "Trade Application has error : ", e);
        }

        return true;
    }

    private static String buildDeviceInfo(Context context) {
        String deviceIMEI = DeviceUtils.getImei(context);
        String deviceOS = DeviceUtils.getModel();
        String deviceOSA = DeviceUtils.getOsVersion();
        String deviceBrandAlias_mc = DeviceUtils.getModel();
        String deviceLang = DeviceUtils.getDeivceLanguage();
        String deviceArea = DeviceUtils.getDeviceCountry();
        String deviceBrandAlias = DeviceUtils.getBrand();
        String deviceBrandSet = DeviceUtils.getDisplayHxW(context);
        String appName = DeviceUtils.getApplicationName(context);
        String appVersion = DeviceUtils.getVersionName(context);
        String timeZone = DeviceUtils.getTimeZone();
        String simOperatorType = DeviceUtils.getSimOperatorType(context);
        String imsi = "";
        String additionalDeviceBrand = DeviceUtils.getCPUSerial();
        String additionalDeviceType = DeviceUtils.getDeviceMemory(context);
        String app_type = "";
        String app_origin = "";
        String androidID = DeviceUtils.getAndroidID(context);
        String wifiName = DeviceUtils.getWifiSSID(context);
        String localIP = DeviceUtils.getWifiIPAddress(context);
        String lng = UserPrefs.getLon();
        String lat = UserPrefs.getLat();
        String emulatorMsg = DeviceUtils.getEmulatorMsg(context);
        int isSuRet = DeviceUtils.isDeviceRoot() ? 1 : 0;
        int tagEmulator = !TextUtils.isEmpty(emulatorMsg) ? 1 : 0;
        StringBuilder sb = new StringBuilder();
        sb.append("\u0001").append(deviceIMEI).append("＃").append("android").append("＃").append(deviceOS).append("＃").append(deviceOSA).append("＃").append("%nettype").append("＃").append(deviceBrandAlias_mc).append("＃").append(deviceLang).append("＃").append(deviceArea).append("＃").append(deviceBrandAlias).append("＃").append(deviceBrandSet).append("＃").append(appName).append("＃").append(appVersion).append("＃").append(timeZone).append("＃").append(simOperatorType).append("＃").append(imsi).append("＃").append(additionalDeviceBrand).append("＃").append(additionalDeviceType).append("＃").append(app_type).append("＃").append(app_origin).append("＃").append(wifiName).append("＃").append(localIP).append("＃").append(lng).append("＃").append(lat).append("＃").append(isSuRet).append("＃").append("%deviceid").append("＃").append(tagEmulator).append("＃").append(emulatorMsg).append("＃").append("%thirdinfo").append("＃").append(androidID);
        LOGGER.d("NetWorkFactory", sb.toString());
        return sb.toString();
    }

    private NetWorkFactory() {
    }


    public static String getFingerPoint() {
        String nettype = "";

        try {
            ConnectivityManager cm = (ConnectivityManager) PassportSettings.appContext.getSystemService("connectivity");
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getType() == 1) {
                    nettype = "WIFI";
                } else if (info.getType() == 0) {
                    String nt = info.getSubtypeName();
                    switch(info.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            nettype = "2G";
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            nettype = "3G";
                            break;
                        case 13:
                            nettype = "4G";
                            break;
                        default:
                            if (!nt.equalsIgnoreCase("TD-SCDMA") && !nt.equalsIgnoreCase("WCDMA") && !nt.equalsIgnoreCase("CDMA2000")) {
                                nettype = nt;
                            } else {
                                nettype = "3G";
                            }
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.d("NetWorkFactory", "Exception", e);
        }

        String fpData = template.replace("%nettype", nettype).replace("%deviceid", UserPrefs.getLoginDeviceId()).replace("%thirdinfo", ThirdPartyUtils.getAuthCapabilities());
        LOGGER.d("NetWorkFactory", fpData);
        return fpData;
    }

    public static String template = "";
}
