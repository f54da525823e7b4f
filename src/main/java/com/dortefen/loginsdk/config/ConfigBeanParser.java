/*
 * Parses a server config response and writes its values into CommonValue storage and UserPrefs.
 * parse requires a top-level code of 0. Only then is the raw string optionally saved to disk and
 * each section of the data object handed to its own parser. Each section parser writes only the
 * keys present in the response, so a missing key leaves the previously stored value in place.
 * Errors such as malformed JSON or a missing code are caught and logged, and any values written
 * before the failure stay stored.
 */
package com.dortefen.loginsdk.config;

import android.text.TextUtils;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.storage.UserPrefs;

import org.json.JSONObject;

final class ConfigBeanParser {

    /**
     * isSaveCache decides whether the raw response is written to disk. That write happens before
     * the sections are parsed, so the cached copy exists even if a later step throws.
     */
    static void parse(String jsonResult, boolean isSaveCache) {
        // Null or empty input returns here without touching storage.
        if (TextUtils.isEmpty(jsonResult)) {
            LOGGER.d("ConfigBean", "ConfigBean parse error , jsonResult is null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            // getInt throws when code is missing or not numeric, and the handler below logs it.
            int code = jsonObject.getInt("code");
            if (code == 0) {
                if (isSaveCache) {
                    // The whole response string is cached, not just the parsed values.
                    CommonValue.saveConfigToDisk(jsonResult);
                }
                if (jsonObject.has("data")) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    if (dataJson.has("apptips")) {
                        JSONObject apptips = dataJson.optJSONObject("apptips");
                        parseAppTips(apptips);
                    }
                    if (dataJson.has("did")) {
                        // The id is stored only when non-empty; see saveDid.
                        String did = dataJson.optString("did");
                        saveDid(did);
                    }
                    if (dataJson.has("demote")) {
                        JSONObject demote = dataJson.optJSONObject("demote");
                        parseDemote(demote);
                    }
                    if (dataJson.has("other")) {
                        JSONObject other = dataJson.optJSONObject("other");
                        parseOther(other);
                    }
                    if (dataJson.has("protocolShow")) {
                        JSONObject protocolShow = dataJson.optJSONObject("protocolShow");
                        parseProtocolShow(protocolShow);
                    }
                }
            } else {
                LOGGER.d("ConfigBean", "ConfigBean parse error , jsonResult = " + jsonResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.d("ConfigBean", "ConfigBean parse exception ", e);
        }
    }

    /**
     * 控制登录注册协议弹窗
     */
    private static void parseProtocolShow(JSONObject protocolShow) {
        if (protocolShow == null) {
            return;
        }
        if (protocolShow.has("LoginProtocol")) {
            // Stored as an int. A value that cannot be read as a number is stored as 0.
            int LoginProtocolStatus = protocolShow.optInt("LoginProtocol", 0);
            CommonValue.putInt("login-protocol-dialog-status", LoginProtocolStatus);
        }
        if (protocolShow.has("RegProtocol")) {
            int RegProtocolStatus = protocolShow.optInt("RegProtocol", 0);
            CommonValue.putInt("register-protocol-dialog-status", RegProtocolStatus);
        }
        if (protocolShow.has("ProtocolVersion")) {
            int protocolDialogVersion = protocolShow.optInt("ProtocolVersion", 0);
            CommonValue.putInt("protocol-dialog-version", protocolDialogVersion);
        }

    }

    /**
     * 其他配置
     */
    private static void parseOther(JSONObject other) {
        if (other == null) {
            return;
        }
        if (other.has("ConfigRefreshIntervalTime")) {
            // The server sends minutes and the value is stored in milliseconds. For example, 30
            // becomes 30 * 60 * 1000 = 1,800,000.
            long configRefreshIntervalTime = other.optLong("ConfigRefreshIntervalTime");
            long intervalMillis = configRefreshIntervalTime * 60 * 1000;
            CommonValue.putLong("config-refresh-interval-time", intervalMillis);
        }
    }

    private static void saveDid(String id) {
        // A null or empty id leaves the previously stored device id untouched.
        if (!TextUtils.isEmpty(id)) {
            UserPrefs.setLoginDeviceId(id);
        }
    }

    /**
     * 降级策略
     */
    private static void parseDemote(JSONObject demote) {
        if (demote == null) {
            return;
        }
        if (demote.has("GateWay")) {
            // optBoolean gives false for anything other than a boolean or a "true"/"false" string,
            // so such values store false.
            boolean isCloseGateway = demote.optBoolean("GateWay");
            CommonValue.putBoolean("close-gateway", isCloseGateway);
        }
    }

    /**
     * 服务端配置的UI文案
     */
    private static void parseAppTips(JSONObject appTips) {
        if (appTips == null) {
            return;

        }
        // Each tip is copied only when its key exists. Several stored keys differ from the JSON
        // keys, for example VerifiyCodeTip is stored as verifyCodeTip, so readers must use the
        // stored names.
        if (appTips.has("VerifiyCodeTip")) {
            String verifyCodeTip = appTips.optString("VerifiyCodeTip");
            CommonValue.putString("verifyCodeTip", verifyCodeTip);
        }
        if (appTips.has("PwdInput")) {
            String pwdInput = appTips.optString("PwdInput");
            CommonValue.putString("pwdInput", pwdInput);
        }
        if (appTips.has("PwdTip")) {
            String pwdTip = appTips.optString("PwdTip");
            CommonValue.putString("pwdTip", pwdTip);
        }
        if (appTips.has("LoginProtocol")) {
            String loginProtocol = appTips.optString("LoginProtocol");
            CommonValue.putString("loginProtocol", loginProtocol);
        }
        if (appTips.has("RegProtocol")) {
            String regProtocol = appTips.optString("RegProtocol");
            CommonValue.putString("regProtocol", regProtocol);
        }
        if (appTips.has("GateWayProtocol2")) {
            String gatewayProtocol = appTips.optString("GateWayProtocol2");
            CommonValue.putString("gatewayProtocol", gatewayProtocol);
        }

        if (appTips.has("TelecomProtocol")) {
            String telecomProtocol = appTips.optString("TelecomProtocol");
            CommonValue.putString("telecomProtocol", telecomProtocol);
        }

        if (appTips.has("MobileProtocol")) {
            String mobileProtocol = appTips.optString("MobileProtocol");
            CommonValue.putString("mobileProtocol", mobileProtocol);
        }

        if (appTips.has("UnicomProtocol")) {
            String unicomProtocol = appTips.optString("UnicomProtocol");
            CommonValue.putString("unicomProtocol", unicomProtocol);
        }
        //H5运营商协议链接
        if (appTips.has("TelecomUrl")) {
            String telecomUrl = appTips.optString("TelecomUrl");
            CommonValue.putString("teleconUrl", telecomUrl);
        }

        if (appTips.has("MobileUrl")) {
            String mobileUrl = appTips.optString("MobileUrl");
            CommonValue.putString("mobileUrl", mobileUrl);
        }

        if (appTips.has("UnicomUrl")) {
            String unicomUrl = appTips.optString("UnicomUrl");
            CommonValue.putString("unicomUrl", unicomUrl);
        }
        //按钮文案
        if (appTips.has("GateWayLoginBtn")) {
            String GateWayLoginBtn = appTips.optString("GateWayLoginBtn");
            CommonValue.putString("GateWayLoginBtn", GateWayLoginBtn);
        }

        if (appTips.has("UserNameLoginBtn")) {
            String UserNameLoginBtn = appTips.optString("UserNameLoginBtn");
            CommonValue.putString("UserNameLoginBtn", UserNameLoginBtn);
        }

        if (appTips.has("MobileCodeLoginBtn")) {
            String MobileCodeLoginBtn = appTips.optString("MobileCodeLoginBtn");
            CommonValue.putString("MobileCodeLoginBtn", MobileCodeLoginBtn);
        }

        if (appTips.has("RegBtn")) {
            String RegBtn = appTips.optString("RegBtn");
            CommonValue.putString("RegBtn", RegBtn);
        }

        if (appTips.has("RefuseProtocol")) {
            String RefuseProtocol = appTips.optString("RefuseProtocol");
            CommonValue.putString("RefuseProtocol", RefuseProtocol);
        }

        // PopProtocol1 and PopProtocol2 are stored separately under their own JSON names.
        if (appTips.has("PopProtocol1")) {
            String PopProtocol1 = appTips.optString("PopProtocol1");
            CommonValue.putString("PopProtocol1", PopProtocol1);
        }

        if (appTips.has("PopProtocol2")) {
            String PopProtocol2 = appTips.optString("PopProtocol2");
            CommonValue.putString("PopProtocol2", PopProtocol2);
        }
    }
}
