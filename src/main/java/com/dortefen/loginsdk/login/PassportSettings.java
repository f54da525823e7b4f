/*
 * Holds process-wide static settings for the login SDK: passport and API hosts, app identity
 * values, feature flags, the protocol list, trusted hosts and extra request parameters. Callers
 * change these through the setters before requests are built. getApiHost derives the API host from
 * passportHost on its first call and caches it, so setEnvironment must run before that first call
 * for the chosen host to reach apiHost.
 */
package com.dortefen.loginsdk.login;

import android.content.Context;
import android.os.Bundle;

import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.ProtocolBean;
import com.dortefen.loginsdk.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PassportSettings {

    public static String siteCode = "58";
    public static String cookieDomain = ".corp.example";
    public static String appName = "demoapp-android";
    public static String wxAppId = "YOUR_WECHAT_APP_ID";
    public static String passportHost = "https://passport.corp.example/";
    public static String apiHost;
    public static final int platformType = 1;
    public static Context appContext;

    /**
     * The host is resolved once from whatever passportHost holds at that moment; later changes to
     * passportHost leave the cached apiHost as it was.
     */
    public static String getApiHost() {
        if (apiHost == null) {
            apiHost = UrlUtils.resolveApiHost(passportHost);
        }
        return apiHost;
    }

    public static void setWxAppId(String wxAppId) {
        PassportSettings.wxAppId = wxAppId;
    }

    public static volatile Bundle configBundle;

    public static boolean enabled = true;
    public static String sdkVersion = null;
    public static String clientKey = null;
    public static ArrayList<ProtocolBean> protocols = new ArrayList<>();

    public static void setEnabled(boolean enabled) {
        PassportSettings.enabled = enabled;
    }

    public static void setSdkVersion(String sdkVersion) {
        PassportSettings.sdkVersion = sdkVersion;
    }

    /**
     * A null or empty argument leaves the current list untouched rather than clearing it.
     * Otherwise the contents are copied into the same list object, so references to
     * PassportSettings.protocols held elsewhere see the new entries.
     */
    public static void setProtocols(ArrayList<ProtocolBean> protocols) {
        if (protocols != null && protocols.size() > 0) {
            PassportSettings.protocols.clear();
            PassportSettings.protocols.addAll(protocols);
        }
    }

    public static String appLabel = "示例应用";
    public static String APP_ID = "";
    public static String partnerId = "";
    public static ArrayList<String> trustedHosts = new ArrayList<>();
    public static boolean qaMode = false;
    public static final String TAG = "WubaSetting";

    /**
     * Same rule as setProtocols: null or empty input keeps the old hosts, and other input replaces
     * the contents of the existing list.
     */
    public static void setTrustedHosts(ArrayList<String> trustedHosts) {
        if (trustedHosts != null && trustedHosts.size() > 0) {
            PassportSettings.trustedHosts.clear();
            PassportSettings.trustedHosts.addAll(trustedHosts);
        }
    }

    public static void setQaMode(boolean qaMode) {
        PassportSettings.qaMode = qaMode;
    }

    private static HashMap<String, String> reqExtendParams = new HashMap<>();

    /**
     * Merges into the map: a repeated key takes the new value and keys are never removed. A null
     * map makes HashMap.putAll throw a NullPointerException.
     */
    public static void setReqExtendParams(HashMap<String, String> param) {
        synchronized (sLock) {
            reqExtendParams.putAll(param);
        }
    }

    /**
     * Returns a copy taken under the lock, so callers can read or change it without touching the
     * shared map.
     */
    public static HashMap<String, String> getReqExtendParams() {
        synchronized (sLock) {
            return new HashMap<>(reqExtendParams);
        }
    }

    /**
     * Any value other than offline or integrated, including null, selects the production host.
     */
    public static void setEnvironment(LoginSdk.Environment env) {
        if (env == LoginSdk.Environment.ENVIRONMENT_OFFLINE) {
            LOGGER.d(TAG,"当前环境：线下");
            passportHost = "https://passporttest.staging.example/";
        } else if (env == LoginSdk.Environment.ENVIRONMENT_INTEGRATED) {
            LOGGER.d(TAG,"当前环境：集成");
            passportHost = "https://passportintegrate.corp.example/";
        } else {
            LOGGER.d(TAG,"当前环境：线上");
            passportHost = "https://passport.corp.example/";
        }
    }

    private static final Object sLock = new Object();

}
