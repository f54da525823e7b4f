package com.dortefen.loginsdk.external;

import android.content.Context;
import android.text.TextUtils;

import com.dortefen.loginsdk.alert.AlertBusiness;
import com.dortefen.loginsdk.config.CommonValue;
import com.dortefen.loginsdk.internal.gateway.GatewayManager;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.network.factory.NetWorkFactory;
import com.dortefen.loginsdk.thirdapi.qqauth.QQAuthProxy;
import com.dortefen.loginsdk.thirdapi.qqauth.QQConnectAuth;
import com.dortefen.loginsdk.thirdapi.weiboauth.WeiboConnectAuth;
import com.dortefen.loginsdk.thirdapi.weiboauth.WeiboSignInAuth;
import com.dortefen.loginsdk.thirdapi.wxauth.WXAuthProxy;
import com.dortefen.loginsdk.thirdapi.wxauth.WXOpenAuth;
import com.dortefen.wmda.api.WMDA;

/**
 * Start of the login SDK, called once from Application.onCreate.
 */
public class LoginSdk {

    /**
     * System property that, when set, replaces the environment's passport host (for example
     * "http://127.0.0.1:8090/" for a local passport).
     */
    public static final String PASSPORT_HOST_PROPERTY = "loginsdk.passport.host";

    public enum Environment {
        ENVIRONMENT_ONLINE,
        ENVIRONMENT_OFFLINE,
        ENVIRONMENT_INTEGRATED
    }

    /**
     * Keeps the application context and follows its foreground activity for alerts, picks the
     * passport host, builds the request fingerprint, starts event tracking, one-tap login and the
     * third-party sign-ins, then loads the cached server config and fetches a fresh one.
     */
    public static void init(Context context, Environment environment) {
        PassportSettings.appContext = context.getApplicationContext();
        AlertBusiness.trackForeground();
        PassportSettings.setEnvironment(environment);
        String host = System.getProperty(PASSPORT_HOST_PROPERTY);
        if (!TextUtils.isEmpty(host)) {
            PassportSettings.passportHost = host.endsWith("/") ? host : host + "/";
        }
        WMDA.init(PassportSettings.appContext);
        NetWorkFactory.init();
        // The one-tap login's app id is the passport client key; the gateway login sends it
        // with the carrier's data. Without it, one-tap login stays off.
        GatewayManager.getInstance().init(PassportSettings.clientKey);
        // The SDK's own sign-in wrappers, unless the app has injected its own.
        if (!WXAuthProxy.isInject()) {
            WXAuthProxy.setDelegate(new WXOpenAuth());
        }
        if (!QQAuthProxy.isInject()) {
            QQAuthProxy.setDelegate(new QQConnectAuth());
        }
        if (!WeiboSignInAuth.isInject()) {
            WeiboSignInAuth.setDelegate(new WeiboConnectAuth());
        }
        CommonValue.loadConfigFromDisk();
        CommonValue.fetchAppConfig();
    }
}
