/*
 * Builds the passport service endpoint addresses from PassportSettings every time a getter is
 * called, so nothing is cached and a change to passportHost, siteCode or appName shows up on the
 * next call. Six root getters join the host, an optional family segment and siteCode by plain
 * concatenation. Endpoint getters then add a relative path to one of those roots through
 * UrlUtils.joinUrl. The refresh-wechat and unsubscribe-UI getters join straight onto the host and
 * skip siteCode. The legacy save-user-info getter returns a fixed address that ignores all
 * settings.
 */
package com.dortefen.loginsdk.network;

import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.utils.UrlUtils;

/**
 * 账号系统通用url定义类
 */
public class PassportUrls {

    /**
     * Root with no family segment: host and siteCode are concatenated directly, so host "H/" and
     * code "C" give "H/C". The host value therefore has to supply its own trailing separator. The
     * roots below all follow the same "host + segment + siteCode" pattern.
     */
    public static final String getBaseUrl() {
        return PassportSettings.passportHost + PassportSettings.siteCode;
    }

    /**
     * The "thd/" root carries most third-party login and bind endpoints. It is a different prefix
     * from "third/" below, which only getBindChangeUrl uses.
     */
    public static final String getThdUrl() {
        return PassportSettings.passportHost + "thd/" + PassportSettings.siteCode;
    }

    public static final String getThirdUrl() {
        return PassportSettings.passportHost + "third/" + PassportSettings.siteCode;
    }

    /**
     * The security root, used by the challenge, face, warning and verification-code endpoints and
     * by most of the UI pages further down.
     */
    public static final String getSecUrl() {
        return PassportSettings.passportHost + "sec/" + PassportSettings.siteCode;
    }

    public static final String getUsrUrl() {
        return PassportSettings.passportHost + "usr/" + PassportSettings.siteCode;
    }

    public static final String getAuthUrl() {
        return PassportSettings.passportHost + "auth/" + PassportSettings.siteCode;
    }

    /**
     * Template for String.format with four %s slots, filled in order: the segment before siteCode,
     * two path segments after it, and the entranceid value. appName is placed into the format
     * string itself, so a '%' inside it would be parsed by String.format as a specifier.
     */
    public static final String getEntranceUrlTemplate() {
        return PassportSettings.passportHost + "%s/" + PassportSettings.siteCode + "/%s/%s?entranceid=%s&source=" + PassportSettings.appName;
    }

    public static final String getLogoutUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "logout");
    }

    /**
     * The mobile-code and valid-code endpoints each exist twice, differing only in root (base
     * versus sec). The caller chooses the family by which getter it calls.
     */
    public static final String getMobileCodeUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "mobile/getcode");
    }

    public static final String getSecMobileCodeUrl() {
        return UrlUtils.joinUrl(getSecUrl(), "mobile/getcode");
    }

    public static final String getChallengeBindUrl() {
        return UrlUtils.joinUrl(getSecUrl(), "challengebind/app/bind");
    }

    public static final String getUserInfoUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "user/info");
    }

    public static final String getCheckFaceUrl() {
        return UrlUtils.joinUrl(getSecUrl(), "face/checkface");
    }

    public static final String getWarnRemoveUrl() {
        return UrlUtils.joinUrl(getSecUrl(), "warn/app/remove");
    }

    public static final String getFeatureRemoveUrl() {
        return UrlUtils.joinUrl(getSecUrl(), "feature/app/remove");
    }

    public static final String getLoginUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "login/app/dologin");
    }

    public static final String getGatewayLoginUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "gateway/app/login");
    }

    public static final String getMobileLoginUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "mobile/app/login");
    }

    public static final String getValidCodeUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "validcode/get");
    }

    public static final String getSecValidCodeUrl() {
        return UrlUtils.joinUrl(getSecUrl(), "validcode/get");
    }

    public static final String getMobileRegUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "mobile/app/doreg");
    }

    public static final String getForgetPasswordUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "forget/app/forgetpassword");
    }

    public static final String getConfirmPwdChallengeUrl() {
        return UrlUtils.joinUrl(getSecUrl(), "confirmpwdchallenge/app/confirm");
    }

    /**
     * The only endpoint built on the "third/" root. The other bind and change-bind endpoints use
     * "thd/".
     */
    public static final String getBindChangeUrl() {
        return UrlUtils.joinUrl(getThirdUrl(), "app/bind_change");
    }

    public static final String getChangeBindUrl() {
        return UrlUtils.joinUrl(getThdUrl(), "changebind/android");
    }

    /**
     * Versioned variants put "v1/" or "v2/" between the thd root and the same "changebind/android"
     * path.
     */
    public static final String getChangeBindV1Url() {
        return UrlUtils.joinUrl(getThdUrl(), "v1/changebind/android");
    }

    public static final String getChangeBindV2Url() {
        return UrlUtils.joinUrl(getThdUrl(), "v2/changebind/android");
    }

    public static final String getDirectLoginUrl() {
        return UrlUtils.joinUrl(getThdUrl(), "directlogin/android");
    }

    /**
     * Marked deprecated. getOauthLoginV2Url below builds the same path with a "v2/" prefix on the
     * same root.
     */
    @Deprecated
    public static final String getOauthLoginUrl() {
        return UrlUtils.joinUrl(getThdUrl(), "oauthlogin/android");
    }

    public static final String getOauthLoginV2Url() {
        return UrlUtils.joinUrl(getThdUrl(), "v2/oauthlogin/android");
    }

    public static final String getOauthBindUrl() {
        return UrlUtils.joinUrl(getThdUrl(), "oauthbind/android");
    }

    public static final String getBindUrl() {
        return UrlUtils.joinUrl(getThdUrl(), "bind/android");
    }

    public static final String getBindV2Url() {
        return UrlUtils.joinUrl(getThdUrl(), "v2/bind/android");
    }

    /**
     * The auth root is shared by mobile auth and by the doauth, config, init, authcode and
     * gateway-auth endpoints below.
     */
    public static final String getMobileAuthUrl() {
        return UrlUtils.joinUrl(getAuthUrl(), "app/mobileauth");
    }

    public static final String getTicketExchangeUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "ticketexchange/app/login");
    }

    public static final String getPpuValidateUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "ppu/validate");
    }

    public static final String getSaveUserInfoUrl() {
        return UrlUtils.joinUrl(getUsrUrl(), "save/app/userinfo");
    }

    public static final String getUnbindUrl() {
        return UrlUtils.joinUrl(getThdUrl(), "unbind/android");
    }

    /**
     * Joined onto the bare host, so siteCode is absent and the "thd" segment comes before
     * "refresh" in the path.
     */
    public static final String getRefreshWechatUrl() {
        return UrlUtils.joinUrl(PassportSettings.passportHost, "thd/refresh/app/wechat");
    }

    /**
     * All fingerprint (soter) endpoints share the base root and the "finger/soter/" prefix,
     * differing only in the last segment.
     */
    public static final String getSoterLoginUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "finger/soter/login");
    }

    public static final String getSoterOpenUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "finger/soter/open");
    }

    public static final String getSoterTokenUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "finger/soter/token");
    }

    public static final String getSoterSupportUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "finger/soter/support");
    }

    public static final String getSoterAskUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "finger/soter/ask");
    }

    public static final String getSoterAuthKeyUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "finger/soter/authkey");
    }

    public static final String getSoterCloseUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "finger/soter/close");
    }

    public static final String getUnsubscribeUiUrl() {
        // Unlike the other UI pages, this one joins onto the bare host with "sec/" written into
        // the path, so siteCode is left out. The query string travels inside the path argument,
        // and appName goes in without encoding.
        return UrlUtils.joinUrl(PassportSettings.passportHost, "sec/unsubscribe/app/ui?source=" + PassportSettings.appName);
    }

    public static final String getBindMobileUiUrl() {
        // UI page addresses add a source query parameter holding appName, passed to joinUrl as
        // part of the relative path.
        return UrlUtils.joinUrl(getSecUrl(), "bindmobile/app/ui?source=" + PassportSettings.appName);
    }

    public static final String getMobileChangeBindUiUrl() {
        return UrlUtils.joinUrl(getSecUrl(), "mobile/changebind/app/changebindui?source=" + PassportSettings.appName);
    }

    public static final String getModifyPwdUiUrl() {
        return UrlUtils.joinUrl(getSecUrl(), "modifypwd/app/ui?source=" + PassportSettings.appName);
    }

    public static final String getSetPasswordUiUrl() {
        return UrlUtils.joinUrl(getSecUrl(), "setpassword/app/ui?source=" + PassportSettings.appName);
    }

    public static String getSecurityIndexUrl() {
        return UrlUtils.joinUrl(getSecUrl(), "security/app/index?source=" + PassportSettings.appName);
    }

    public static final String getGatewayCheckUrl() {
        return UrlUtils.joinUrl(getSecUrl(), "challenge/gateway/app/check");
    }

    public static final String getFaceCheckUrl() {
        return UrlUtils.joinUrl(getSecUrl(), "challenge/face/app/check");
    }

    /**
     * auth端doauth接口地址
     */
    public static final String getAuthDoUrl() {
        return UrlUtils.joinUrl(getAuthUrl(), "app/doauth");
    }

    /**
     * auth端的config接口地址
     */
    public static final String getAuthConfigUrl() {
        return UrlUtils.joinUrl(getAuthUrl(), "android/config");
    }

    /**
     * auth端init接口地址
     */
    public static final String getAuthInitUrl() {
        return UrlUtils.joinUrl(getAuthUrl(), "app/init");
    }

    /**
     * 获取authCode接口地址
     */
    public static final String getAuthCodeUrl() {
        return UrlUtils.joinUrl(getAuthUrl(), "getauthcode");
    }

    /**
     * 获取Config相关信息的地址
     */
    public static String getAppConfigUrl() {
        return UrlUtils.joinUrl(getBaseUrl(), "app/config");
    }

    /**
     * 网关认证地址
     */
    public static String getGatewayAuthUrl() {
        return UrlUtils.joinUrl(getAuthUrl(), "app/gatewayauth");
    }

    /**
     * 用户反馈地址
     */
    public static String getComplainUrl() {
        // Adds passportCallBackType=3 ahead of the source parameter, inside the same path string
        // given to joinUrl.
        return UrlUtils.joinUrl(getSecUrl(), "complainv2/app/index?passportCallBackType=3&source=" + PassportSettings.appName);
    }

    /**
     * 保存用户信息，返回固定地址而非正常域名地址
     *
     * @return Url
     */
    public static final String getLegacySaveUserInfoUrl() {
        // A fixed absolute address: passportHost, siteCode and appName have no effect on it.
        return "https://my.passport.example/save/app/userinfo";
    }

}
