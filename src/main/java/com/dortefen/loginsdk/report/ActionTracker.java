/*
 * Sends analytics events through WMDA under the fixed app key APP_KEY_PASSPORT, after adding
 * common fields to every parameter map: source app name, SDK version string and a device
 * identifier. report() is reportWithParams() with an empty map.
 */
package com.dortefen.loginsdk.report;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.utils.DeviceUtils;
import com.dortefen.wmda.api.WMDA;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报操作入口
 *
 */
@SuppressWarnings("unused")
public final class ActionTracker {

    private static final String TAG = "LoginReport";

    public static void report(long eventId) {
        reportWithParams(eventId,   new HashMap<String, String>());
    }

    /**
     * Rejects eventId 0 before anything is sent. Common params are written into the caller's own
     * map, which is then passed to WMDA.trackEvent and logged with its result.
     */
    public static void reportWithParams(long eventId, Map<String, String> params) {
        if (eventId == 0) {
            logWarning("eventID 不能为 0");
            return;
        }
        if (params == null) {
            params = new HashMap<>();
        }
        addCommonParams(params);
        LOGGER.d(TAG, "EventId:" + eventId + " , ReportResult:" + WMDA.trackEvent(eventId, -1, APP_KEY_PASSPORT, params) + " , params:" + params.toString());
    }


    private static final String IMEI_KEY = "passportImei";
    private static final String APP_KEY_PASSPORT = "passport";

    /**
     * Any value a caller puts under this key is overwritten with PassportSettings.appName.
     */
    private static final String SOURCE_KEY = "source";
    /**
     * These public keys are the ones LoginLogEvent's withPhoneNumber, withAccount and withUserId
     * write into.
     */
    public static final String PHONE_NUMBER_KEY = "phoneNumber";
    public static final String ACCOUNT_KEY = "account";
    public static final String USER_ID_KEY = "userID";
    public static final String CODE_KEY = "code";
    public static final String MSG_KEY = "msg";
    public static final String SIM_TYPE_KEY = "sim_type";
    public static final String NET_TYPE_KEY = "net_type";
    private static final int DEFAULT_PARAM = -1;
    private static final String VERSION_KEY = "passportVersion";


    private static void logWarning(String warning) {
    }

    private static void addCommonParams(Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }

        if (params.containsKey(SOURCE_KEY)) {
            logWarning("warning\ufe0f : key=" + SOURCE_KEY + " \uff0cvalue="
                    + params.get(SOURCE_KEY) + " , 被覆盖");
        }
        params.put(SOURCE_KEY, PassportSettings.appName);
        params.put(VERSION_KEY, "2.2.4.0");
        // If reading the device identifier throws, it is logged and the event is still sent
        // without that field.
        try {
            params.put(IMEI_KEY, DeviceUtils.getImei(PassportSettings.appContext));
        } catch (Throwable e) {
            LOGGER.d(TAG, "imei report exception", e);
        }
    }
}
