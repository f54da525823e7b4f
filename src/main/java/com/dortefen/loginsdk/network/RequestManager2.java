/*
 * Builds the SDK's passport and login HTTP requests as static factory methods. Each method gathers
 * form fields, headers or query values and RSA-encrypts the sensitive ones with RsaCryptService,
 * usually after appending the device fingerprint from NetWorkFactory.getFingerPoint(). It hands
 * them to a WuBaRequest Get or Post builder whose parse callback turns the response text, often
 * through ResponseParser, into the bean the caller's ResponseCallback receives. Nearly every
 * request carries "source" = PassportSettings.appName, and many add "security", which is the
 * encrypted fingerprint alone. A few methods call send() themselves, while most stop at
 * createRequest() and return the request so the caller decides when to dispatch it.
 */
package com.dortefen.loginsdk.network;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.AuthInfoBean;
import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.SecurityCheckInfo;
import com.dortefen.loginsdk.model.UserInfoBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.network.factory.NetWorkFactory;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.thirdapi.qqauth.QQAuthProxy;
import com.dortefen.loginsdk.thirdapi.wxauth.WXAuthProxy;
import com.dortefen.loginsdk.utils.DeviceUtils;
import com.dortefen.loginsdk.utils.UrlUtils;
import com.dortefen.uc.RsaCryptService;
import com.dortefen.wblog.WLog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 集中处理网络请求。
 */
public final class RequestManager2<T> {
    /**
     * Log tag used by the gateway-related LOGGER.d calls; the other log lines in this class pass
     * their own tag strings.
     */
    private static final String TAG = "RequestManager";

    /**
     * Sends a GET to the app config URL at once and returns nothing, so the result only reaches
     * the listener. The "source" and "security" values travel as headers together with
     * rsakeyversion "1", not as query or form fields.
     */
    public static void fetchRsaKey(ResponseCallback<String> listener) {
        String url = PassportUrls.getAppConfigUrl();
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("source", PassportSettings.appName);
        // Here "security" is the encrypted fingerprint on its own, with no user value mixed in;
        // the same pattern repeats in most methods below.
        headerMap.put("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()));
        new WuBaRequest.GetBuilder<String>(url)
                .addHeader("rsakeyversion", "1")
                .addHeaders(headerMap)
                .setCallback(new ResponseCallback2<String>() {
                    @Override
                    public String parse(String responseText) throws Exception {
                        // Identity parse: the listener receives the response body exactly as
                        // returned, and any interpretation of it is left to that listener.
                        return responseText;
                    }
                })
                .setDownloadListener(listener)
                .createRequest()
                .send();
    }

    /**
     * 通用请求，返回PassportCommonBean
     */
    public static WuBaRequest<PassportCommonBean> requestPassportCommon(String url, String method,
                                                                        JSONObject pureParamsParam, JSONObject rsaParams,
                                                                        JSONObject rsaMd5Params,
                                                                        ResponseCallback<PassportCommonBean> listener) {
        // The merged map is built first, and "source" and "security" are put afterwards. A caller
        // key named "source" or "security" in any of the three JSON objects is therefore replaced
        // here.
        Map<String, String> map = mergeParams(pureParamsParam, rsaParams, rsaMd5Params);
        map.put("source", PassportSettings.appName);
        map.put("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()));

        RequestBuilder2<PassportCommonBean> builder;
        // The method is compared to "POST" ignoring case. Any other value, including null
        // (equalsIgnoreCase(null) is false), builds a GET, and the same map is then sent as
        // headers rather than as form fields.
        if ("POST".equalsIgnoreCase(method)) {
            builder = new WuBaRequest.PostBuilder<>(url);
            builder.addFormFields(map);
        } else {
            builder = new WuBaRequest.GetBuilder<>(url);
            builder.addHeaders(map);
        }
        // Caching and retry are both switched off for this generic request before the parse
        // callback and listener are attached.
        builder.setShouldCache(false);
        builder.setShouldRetry(false);
        // Only createRequest() is called, so the request is returned unsent and the caller must
        // dispatch it.
        return builder
                .setStreamed(true)
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String responseText) throws Exception {
                        return ResponseParser.toPassportCommon(responseText);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    /**
     * 通用请求，额外带上main_source，已有source时不覆盖
     */
    public static WuBaRequest<PassportCommonBean> requestPassportCommonWithMainSource(String url, String method,
                                                                                      JSONObject pureParamsParam,
                                                                                      JSONObject rsaParams,
                                                                                      JSONObject rsaMd5Params,
                                                                                      ResponseCallback<PassportCommonBean> listener) {
        // Differs from requestPassportCommon only in "source" handling. A caller-supplied "source"
        // survives, and "main_source" is always the app name. Example: rsaMd5Params {"source":"x"}
        // sends source=x and main_source=appName, while no source key sends both as appName.
        Map<String, String> map = mergeParams(pureParamsParam, rsaParams, rsaMd5Params);
        if (!map.containsKey("source")) {
            map.put("source", PassportSettings.appName);
        }
        map.put("main_source", PassportSettings.appName);
        // Unlike "source", "security" is put unconditionally, so a caller value under that key is
        // overwritten.
        map.put("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()));

        RequestBuilder2<PassportCommonBean> builder;
        if ("POST".equalsIgnoreCase(method)) {
            builder = new WuBaRequest.PostBuilder<>(url);
            builder.addFormFields(map);
        } else {
            builder = new WuBaRequest.GetBuilder<>(url);
            builder.addHeaders(map);
        }
        builder.setShouldCache(false);
        builder.setShouldRetry(false);
        return builder
                .setStreamed(true)
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String responseText) throws Exception {
                        return ResponseParser.toPassportCommon(responseText);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    /**
     * 将pureParams,rsaParams,rsaMd5Params合并为一个Map
     *
     * @param pureParams   参数值拼接设备指纹后进行RSA加密
     * @param rsaParams    参数值直接进行RSA加密
     * @param rsaMd5Params 参数值不加密，原样放入
     * @return Map<String,String>
     */
    private static Map<String, String> mergeParams(JSONObject pureParams, JSONObject rsaParams,
                                                   JSONObject rsaMd5Params) {
        // The three groups are written in the order pure, rsa, rsaMd5 into one HashMap. A key
        // present in several groups ends with the last group's value. Example: "k" in pureParams
        // and rsaMd5Params ends as the plain rsaMd5Params value.
        Map<String, String> paramMap = new HashMap<>();
        Iterator<String> keys;
        String key = null;
        try {
            // 拼接设备指纹后RSA加密
            if (pureParams != null) {
                keys = pureParams.keys();
                while (keys.hasNext()) {
                    key = keys.next();
                    // The value and fingerprint are concatenated with no separator before
                    // encryption. Example: value "v" is encrypted as "v" followed directly by the
                    // fingerprint.
                    paramMap.put(key, RsaCryptService.encryptString(pureParams.getString(key) + NetWorkFactory.getFingerPoint()));
                }
            }

            // 进行RSA加密参数
            if (rsaParams != null) {
                keys = rsaParams.keys();
                while (keys.hasNext()) {
                    key = keys.next();
                    // The value alone is encrypted, with no fingerprint appended, which is the
                    // difference between this group and the first.
                    paramMap.put(key, RsaCryptService.encryptString(rsaParams.getString(key)));
                }
            }

            // 不加密的参数
            if (rsaMd5Params != null) {
                keys = rsaMd5Params.keys();
                while (keys.hasNext()) {
                    key = keys.next();
                    // Values in this group are copied as strings without any encryption.
                    paramMap.put(key, rsaMd5Params.getString(key));
                }
            }
        } catch (Exception ignore) {
            // Any exception, for example a JSONException from getString, ends all three loops at
            // once. The method then returns the entries added before the failure, and the callers
            // still build and send a request from that partial map.
            LOGGER.d("webHttpsRequest", "request-error");
        }

        // The result is never null. It is empty when all three arguments are null or an exception
        // came before the first put.
        return paramMap;
    }

    /**
     * 发送验证码
     */
    public static WuBaRequest<VerifyMsgBean> requestVerifyMsg(String mobile, String codeType, String validCode,
                                                              String vcodeKey, String warnKey, int voiceType, String bizToken,
                                                              SecurityCheckInfo checkInfo,
                                                              ResponseCallback<VerifyMsgBean> listener) {
        // This is the default endpoint, replaced below only for the code types that
        // isVoiceCodeType accepts.
        String url = PassportUrls.getMobileCodeUrl();

        // Code types "5", "6" and "15" switch to the secondary mobile-code URL; null, empty or any
        // other string keeps the default.
        if (isVoiceCodeType(codeType)) {
            url = PassportUrls.getSecMobileCodeUrl();
        }

        // The mobile number is sent only in this encrypted form: number plus fingerprint,
        // RSA-encrypted as one string.
        String safeMobile = RsaCryptService.encryptString(mobile + NetWorkFactory.getFingerPoint());

        Map<String, String> formFields = new HashMap<>();
        formFields.put("source", PassportSettings.appName);
        formFields.put("rsakeyversion", "1");
        formFields.put("mobile", safeMobile);
        formFields.put("codetype", codeType);
        formFields.put("validcodetype", "180");
        // The int is turned into its decimal text, e.g. voiceType 0 becomes "0".
        formFields.put("voicetype", voiceType + "");
        formFields.put("warnkey", warnKey);
        // The biz token is added only when it is non-null and non-empty, so an empty token is
        // omitted rather than sent blank.
        if (!TextUtils.isEmpty(bizToken)) {
            formFields.put("biztoken", bizToken);
        }
        // vcodekey depends on validcode: it is sent only when validCode is non-empty, even if a
        // vcodeKey was passed on its own.
        if (!TextUtils.isEmpty(validCode)) {
            formFields.put("validcode", validCode);
            formFields.put("vcodekey", vcodeKey);
        }
        // fillParams runs after every fixed field has been put. Any key it writes with an existing
        // name therefore replaces the value set above.
        if (checkInfo != null) {
            checkInfo.fillParams(formFields);
        }
        // This method sends the request itself and also returns it; callers should not send it a
        // second time.
        return new WuBaRequest.PostBuilder<VerifyMsgBean>(url)
                .addFormFields(formFields)
                .setStreamed(true)
                .setCallback(new ResponseCallback2<VerifyMsgBean>() {
                    @Override
                    public VerifyMsgBean parse(String response) throws Exception {
                        return ResponseParser.toVerifyMsg(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest()
                .send();
    }

    /**
     * Mobile-number login. The number is encrypted with the fingerprint, member goes out as
     * "tokencode" and msgauth as "mobilecode". The request is returned unsent.
     */
    public static WuBaRequest<PassportCommonBean> requestMobileLogin(String mobile, String member, String msgauth,
                                                                     String warnkey, ResponseCallback<PassportCommonBean> listener) {
        // WLog.saveUserInfo receives the plain mobile number, before encryption.
        WLog.saveUserInfo(mobile);
        String safeMobile = RsaCryptService.encryptString(mobile + NetWorkFactory.getFingerPoint());

        String url = PassportUrls.getChallengeBindUrl();
        Map<String, String> map = new HashMap<>();
        map.put("rsakeyversion", "1");
        map.put("mobile", safeMobile);
        map.put("source", PassportSettings.appName);
        map.put("tokencode", member);
        map.put("mobilecode", msgauth);
        map.put("warnkey", warnkey);

        return new WuBaRequest.PostBuilder<PassportCommonBean>(url)
                .addFormFields(map)
                .setStreamed(true)
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    /**
     * 简单发送post，只带source和security，直接返回PassportCommon格式
     */
    public static WuBaRequest<PassportCommonBean> requestSimplePost(String url,
                                                                    ResponseCallback<PassportCommonBean> listener) {
        // A minimal POST with only "source" and "security" form fields plus the cookie-policy
        // query parameter. It is sent immediately and also returned.
        return new WuBaRequest.PostBuilder<PassportCommonBean>(url)
                .addQueryParam("http.protocol.cookie-policy", "compatibility")
                .setStreamed(true)
                .addFormField("source", PassportSettings.appName)
                .addFormField("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest()
                .send();
    }

    public static WuBaRequest<PassportCommonBean> requestWithParams(String getUrl, JSONObject params,
                                                                    ResponseCallback<PassportCommonBean> listener) {
        // All form fields come from buildSecureParams, so only module keys travel in plain text.
        // The request is posted to the given URL and sent at once.
        Map<String, String> formFields = buildSecureParams(params);
        return new WuBaRequest.PostBuilder<PassportCommonBean>(getUrl)
                .addFormFields(formFields)
                .setStreamed(true)
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest()
                .send();
    }

    /**
     * 人脸检测
     */
    public static WuBaRequest<PassportCommonBean> requestFaceVerify(int code, String sessionid, String facetype,
                                                                    String ext,
                                                                    ResponseCallback<PassportCommonBean> listener) {
        // Face-check request that is sent immediately. Every optional string is replaced by ""
        // when null or empty, so the keys sessionid, facetype and ext are always present.
        String checkFaceUrl = PassportUrls.getCheckFaceUrl();

        Map<String, String> map = new HashMap<>();
        // The int code is sent as decimal text, e.g. 0 becomes "0".
        map.put("code", code + "");
        map.put("sessionid", TextUtils.isEmpty(sessionid) ? "" : sessionid);
        map.put("facetype", TextUtils.isEmpty(facetype) ? "" : facetype);
        map.put("ext", TextUtils.isEmpty(ext) ? "" : ext);
        map.put("source", PassportSettings.appName);
        map.put("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()));

        return new WuBaRequest.PostBuilder<PassportCommonBean>(checkFaceUrl)
                .addFormFields(map)
                .setStreamed(true)
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest()
                .send();
    }

    /**
     * 模块参数原样放入，其余参数值以"＃"拼接并加上设备指纹后RSA加密为security
     */
    private static Map<String, String> buildSecureParams(JSONObject params) {
        // Null is treated as an empty object, so the result still holds "security" (the encrypted
        // fingerprint alone) and "source".
        if (null == params) {
            params = new JSONObject();
        }

        StringBuilder buffer = new StringBuilder();
        Iterator<String> keys = params.keys();
        Map<String, String> formFields = new HashMap<>();
        String key = null;
        while (keys.hasNext()) {
            key = keys.next();
            // Each value is read with optString, so non-string JSON values are sent as their
            // string form.
            String value = params.optString(key);
            // The six module keys keep their plain values as separate fields. Every other key's
            // value goes only into the encrypted "security" buffer and is not sent under its own
            // name.
            if (isModuleKey(key)) {
                formFields.put(key, value);
                LOGGER.d("VolleyAPI2-module", value);
            } else {
                // Every non-module value is followed by the fullwidth '＃' separator, leaving a
                // trailing separator before the fingerprint. Example:
                // {"model":"m","a":"x","b":"y"}, iterated in that order, gives the field model=m
                // and security=encrypt("x＃y＃"+fingerprint).
                buffer.append(value).append("\uff03");
            }
        }
        buffer.append(NetWorkFactory.getFingerPoint());
        // The buffer is encrypted only after the loop, so the order of non-module values in
        // "security" follows the order in which keys() yielded them.
        formFields.put("security", RsaCryptService.encryptString(buffer.toString()));
        // Put last, "source" is always the app name. A "source" entry in params is not a module
        // key, so it only becomes part of the encrypted buffer.
        formFields.put("source", PassportSettings.appName);
        return formFields;
    }

    /**
     * The match is exact and case-sensitive against six fixed names; "Model" or "sign " count as
     * ordinary values.
     */
    private static boolean isModuleKey(String key) {
        return "model".equals(key)
                || "ask".equals(key)
                || "auth".equals(key)
                || "sign".equals(key)
                || "info".equals(key)
                || "saltlen".equals(key);
    }

    /**
     * 判断codetype是否为5、6、15
     *
     * @return true/false
     */
    private static boolean isVoiceCodeType(String codeType) {
        // A null or empty code type counts as not matching, so requestVerifyMsg keeps the default
        // URL.
        if (TextUtils.isEmpty(codeType)) {
            return false;
        } else {
            // Plain string equality is used, so "05" or " 5" do not match even though they denote
            // the same number.
            return codeType.equals("5") || codeType.equals("6") || codeType.equals("15");
        }
    }


    /**
     * 登出
     * @param headers    url头部参数
     */
    public static WuBaRequest<PassportCommonBean> requestJsonBack(Map<String, String> headers) {
        // The caller's headers are copied into a new HashMap before "jsonback" is added, so the
        // caller's map is left unchanged. Passing null makes the HashMap copy constructor throw
        // NullPointerException. No parse callback or listener is attached, and the logout request
        // is sent at once.
        Map<String, String> map = new HashMap<>(headers);
        map.put("jsonback", "true");
        return new WuBaRequest.GetBuilder<PassportCommonBean>(PassportUrls.getLogoutUrl())
                .addHeaders(map)
                .addHeader("source", PassportSettings.appName)
                .addHeader("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                .createRequest()
                .send();
    }

    /**
     * The mobile number and authcode are encrypted together into "secretkey", and the number is
     * not sent as a field of its own. The request is returned unsent.
     */
    public static WuBaRequest<PassportCommonBean> requestWarnRemove(String authcode, String mobile, String mobilecode,
                                                                    String warnkey, String tokencode,
                                                                    String validCode, String vcodeKey,
                                                                    SecurityCheckInfo checkInfo,
                                                                    ResponseCallback<PassportCommonBean> listener) {
        WLog.saveUserInfo(mobile);
        // Example: mobile "m" and authcode "a" are encrypted as "m＃a" followed directly by the
        // fingerprint.
        String encryptKey = RsaCryptService.encryptString(mobile + "\uff03" + authcode + NetWorkFactory.getFingerPoint());
        LOGGER.d("PassportCommonBean", "secretkey = " + encryptKey);
        HashMap<String, String> params = new HashMap<>();
        // An empty or null encryption result still sends "secretkey", as an empty string, instead
        // of leaving the key out.
        if (!TextUtils.isEmpty(encryptKey)) {
            params.put("secretkey", encryptKey);
        } else {
            params.put("secretkey", "");
        }
        params.put("warnkey", warnkey);
        params.put("tokencode", tokencode);
        params.put("mobilecode", mobilecode);
        params.put("rsakeyversion", "1");
        params.put("source", PassportSettings.appName);
        // validcode, vcodekey and validcodetype "200" are added as a group, and only when
        // validCode is non-empty.
        if (!TextUtils.isEmpty(validCode)) {
            params.put("validcode", validCode);
            params.put("vcodekey", vcodeKey);
            params.put("validcodetype", "200");
        }
        // Placed after every fixed field, so checkInfo's values win on any shared key name.
        if (checkInfo != null) {
            checkInfo.fillParams(params);
        }
        return new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getWarnRemoveUrl())
                .setStreamed(true)
                .addFormFields(params)
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    /**
     * 请求
     *
     * @return 特征码移除
     */
    public static WuBaRequest<PassportCommonBean> requestFeatureRemove(String warnKey, String tokenCode, String phone,
                                                                       String phoneCode,
                                                                       String validCode, String vcodeKey,
                                                                       SecurityCheckInfo checkInfo,
                                                                       ResponseCallback<PassportCommonBean> listener) {
        // Feature-removal request returned unsent. The phone number is encrypted with the
        // fingerprint, and an empty or null result is sent as "" under "mobile".
        WLog.saveUserInfo(phone);
        String phoneEncrypt = RsaCryptService.encryptString(phone + NetWorkFactory.getFingerPoint());
        LOGGER.d("PassportCommonBean", "mobileEncrypt = " + phoneEncrypt);
        if (TextUtils.isEmpty(phoneEncrypt)) {
            phoneEncrypt = "";
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("warnkey", warnKey);
        params.put("tokencode", tokenCode);
        params.put("mobile", phoneEncrypt);
        params.put("mobilecode", phoneCode);
        params.put("source", PassportSettings.appName);
        params.put("rsakeyversion", "1");
        // The same three-field group as requestWarnRemove, added only when validCode is non-empty.
        if (!TextUtils.isEmpty(validCode)) {
            params.put("validcode", validCode);
            params.put("vcodekey", vcodeKey);
            params.put("validcodetype", "200");
        }
        if (checkInfo != null) {
            checkInfo.fillParams(params);
        }
        return new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getFeatureRemoveUrl())
                .setStreamed(true)
                .addFormFields(params)
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    /**
     * Password login returned unsent. validcode and vcodekey are each added only when non-empty,
     * independently of each other, while validcodetype "200" is always sent.
     */
    public static WuBaRequest<PassportCommonBean> requestLoginPassword(String userName, String password,
                                                                       boolean isRemember, String validCode,
                                                                       String vcodeKey, SecurityCheckInfo checkInfo,
                                                                       ResponseCallback<PassportCommonBean> listener) {
        WLog.saveUserInfo(userName);
        HashMap<String, String> map = new HashMap<>();
        map.put("username", userName);
        // The boolean is sent as the text "true" or "false", so the key is always present.
        if (isRemember) {
            map.put("isremember", "true");
        } else {
            map.put("isremember", "false");
        }
        if (!TextUtils.isEmpty(validCode)) {
            map.put("validcode", validCode);
        }
        if (!TextUtils.isEmpty(vcodeKey)) {
            map.put("vcodekey", vcodeKey);
        }
        map.put("validcodetype", "200");
        // checkInfo runs before passportCallBackType, password, vptype, rsakeyversion and source
        // are put. A same-named key it writes is therefore overwritten by those later puts.
        if (checkInfo != null) {
            checkInfo.fillParams(map);
        }
        map.put("passportCallBackType", "2");
        // The password is encrypted together with the fingerprint. vptype "RSA2" and rsakeyversion
        // "1" accompany it only when encryption produced a non-empty string. Otherwise an empty
        // password is sent without those two keys.
        String ePassword = RsaCryptService.encryptString(password + NetWorkFactory.getFingerPoint());
        if (!TextUtils.isEmpty(ePassword)) {
            map.put("password", ePassword);
            map.put("vptype", "RSA2");
            map.put("rsakeyversion", "1");
        } else {
            map.put("password", "");
        }
        map.put("source", PassportSettings.appName);
        // The cookie-policy value goes as a query parameter while everything else travels as form
        // fields.
        return new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getLoginUrl())
                .setStreamed(true)
                .addFormFields(map)
                .addQueryParam("http.protocol.cookie-policy", "compatibility")
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    /**
     * 请求
     *
     * @param msgauth   验证码
     * @param tokencode token
     * @return 验证码快速登录
     */
    public static WuBaRequest<PassportCommonBean> requestMobileCodeLogin(String mobile, String msgauth, String tokencode,
                                                                         String validcode, String vcodekey,
                                                                         SecurityCheckInfo checkInfo,
                                                                         ResponseCallback<PassportCommonBean> listener) {
        // Code login returned unsent. If encrypting the number yields null or empty, the plain
        // number is sent under "mobile" instead.
        WLog.saveUserInfo(mobile);
        String phoneEncrypt = RsaCryptService.encryptString(mobile + NetWorkFactory.getFingerPoint());
        HashMap<String, String> map = new HashMap<>();
        map.put("source", PassportSettings.appName);
        if (!TextUtils.isEmpty(phoneEncrypt)) {
            map.put("mobile", phoneEncrypt);
        } else {
            map.put("mobile", mobile);
        }
        map.put("mobilecode", msgauth);
        map.put("tokencode", tokencode);
        map.put("rsakeyversion", "1");
        // validcode and vcodekey are each added only when non-empty, but validcodetype "200" is
        // sent in every case.
        if (!TextUtils.isEmpty(validcode)) {
            map.put("validcode", validcode);
        }
        if (!TextUtils.isEmpty(vcodekey)) {
            map.put("vcodekey", vcodekey);
        }
        map.put("validcodetype", "200");
        if (checkInfo != null) {
            checkInfo.fillParams(map);
        }
        return new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getMobileLoginUrl())
                .setStreamed(true)
                .addFormFields(map)
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    /**
     * 手机号注册处理
     *
     * @param mobile     手机号
     * @param mobilecode 验证码
     * @param password   密码，与手机号一起加密为secretkey
     * @param tokencode  tokencode
     * @param nickname   用户名，可为空
     * @param validcode  验证码
     * @param vcodekey   验证码
     * @param checkInfo  验证码参数
     * @param listener   请求结果
     * @return 请求
     */
    public static WuBaRequest<PassportCommonBean> requestMobileRegister(String mobile, String mobilecode,
                                                                        String password, String tokencode,
                                                                        @Nullable String nickname, String validcode,
                                                                        String vcodekey, SecurityCheckInfo checkInfo,
                                                                        ResponseCallback<PassportCommonBean> listener) {
        // The number and password are encrypted together into "secretkey", and the number is not
        // sent separately. Example: mobile "m" and password "p" become encrypt("m＃p"+fingerprint).
        WLog.saveUserInfo(mobile);
        String eSecretKey = RsaCryptService.encryptString(mobile + "\uff03" + password + NetWorkFactory.getFingerPoint());
        Map<String, String> formFields = new HashMap<>();
        formFields.put("mobilecode", mobilecode);
        formFields.put("rsakeyversion", "1");
        formFields.put("tokencode", tokencode);
        formFields.put("secretkey", eSecretKey);
        // Only null is skipped here, so an empty nickname is still sent as username="".
        if (nickname != null) {
            formFields.put("username", nickname);
        }
        // checkInfo runs before the validcode group, so a validcode, vcodekey or validcodetype it
        // writes is replaced when validcode is non-empty.
        if (checkInfo != null) {
            checkInfo.fillParams(formFields);
        }
        if (!TextUtils.isEmpty(validcode)) {
            formFields.put("validcode", validcode);
            formFields.put("validcodetype", "200");
            formFields.put("vcodekey", vcodekey);
        }
        // "source" is added through addFormField after the map, so the builder receives it last.
        return new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getMobileRegUrl())
                .setStreamed(true)
                .addFormFields(formFields)
                .addFormField("source", PassportSettings.appName)
                .addQueryParam("http.protocol.cookie-policy", "compatibility")
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    /**
     * Password-reset request returned unsent. The fixed fields are chained first, and the
     * validcode group and checkInfo are applied to the built builder afterwards.
     */
    public static WuBaRequest<PassportCommonBean> requestForgetPassword(String mobile, String password,
                                                                        String mobilecode, String tokencode,
                                                                        String validCode, String vcodeKey,
                                                                        SecurityCheckInfo checkInfo,
                                                                        ResponseCallback<PassportCommonBean> listener) {
        WLog.saveUserInfo(mobile);
        RequestBuilder2<PassportCommonBean> passportCommonBuilder =
                new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getForgetPasswordUrl())
                        .setStreamed(true)
                        .addFormField("source", PassportSettings.appName)
                        .addFormField("secretkey", RsaCryptService.encryptString(mobile + "\uff03" + password + NetWorkFactory.getFingerPoint()))
                        .addFormField("mobilecode", mobilecode)
                        .addFormField("tokencode", tokencode)
                        .addFormField("vptype", "RSA2")
                        .addFormField("rsakeyversion", "1")
                        .setCallback(new ResponseCallback2<PassportCommonBean>() {
                            @Override
                            public PassportCommonBean parse(String response) throws Exception {
                                return ResponseParser.toPassportCommon(response);
                            }
                        })
                        .setDownloadListener(listener);
        // These three fields are added together, and only when validCode is non-empty.
        if (!TextUtils.isEmpty(validCode)) {
            passportCommonBuilder.addFormField("validcode", validCode);
            passportCommonBuilder.addFormField("vcodekey", vcodeKey);
            passportCommonBuilder.addFormField("validcodetype", "200");
        }
        if (checkInfo != null) {
            // fillParams writes into the map returned by getFormFields(), after every other field
            // has been added to the builder.
            checkInfo.fillParams(passportCommonBuilder.getFormFields());
        }
        return passportCommonBuilder.createRequest();
    }

    /**
     * Confirms a password for a challenge and returns the request unsent. validcode, vcodekey and
     * warnkey are added as given, without the emptiness checks used by other methods.
     */
    public static WuBaRequest<PassportCommonBean> requestConfirmPassword(String token, String password,
                                                                         String validcode, String vcodekey,
                                                                         String warnkey,
                                                                         SecurityCheckInfo checkInfo,
                                                                         ResponseCallback<PassportCommonBean> listener) {
        RequestBuilder2<PassportCommonBean> passportCommonBuilder =
                new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getConfirmPwdChallengeUrl())
                        .setStreamed(true)
                        .addFormField("token", token)
                        .addFormField("source", PassportSettings.appName)
                        .addFormField("password", RsaCryptService.encryptString(password + NetWorkFactory.getFingerPoint()))
                        .addFormField("validcode", validcode)
                        .addFormField("vcodekey", vcodekey)
                        .addFormField("warnkey", warnkey)
                        .addFormField("rsakeyversion", "1")
                        .setCallback(new ResponseCallback2<PassportCommonBean>() {
                            @Override
                            public PassportCommonBean parse(String response) throws Exception {
                                return ResponseParser.toPassportCommon(response);
                            }
                        })
                        .setDownloadListener(listener);
        if (checkInfo != null) {
            checkInfo.fillParams(passportCommonBuilder.getFormFields());
        }
        return passportCommonBuilder.createRequest();
    }

    /**
     * Carries the same two form fields as requestSimplePost but without the cookie-policy query
     * parameter and without sending; the caller dispatches it.
     */
    public static WuBaRequest<PassportCommonBean> requestPostRaw(String eventUrl,
                                                                 ResponseCallback<PassportCommonBean> listener) {
        return new WuBaRequest.PostBuilder<PassportCommonBean>(eventUrl)
                .setStreamed(true)
                .addFormField("source", PassportSettings.appName)
                .addFormField("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    /**
     * 用户信息编辑
     *
     * @param entranceId 交易入口
     * @param url        请求地址
     * @param nickName   昵称
     * @param file       用户头像
     * @param faceUrl    头像地址，不为空时优先于file
     * @param sex        性别
     * @param birthday   生日
     * @param listener   监听
     * @return 请求
     */
    public static WuBaRequest<NameAvatarResponse> uploadNameAvatar(String entranceId, String url,
                                                                   @Nullable String nickName,
                                                                   @Nullable File file,@Nullable String faceUrl,@Nullable String sex,@Nullable String birthday,
                                                                   ResponseCallback<NameAvatarResponse> listener) {
        // The base builder carries source, security, the name-avatar parser and the listener. The
        // optional fields below are then added one at a time, each only when present.
        RequestBuilder2<NameAvatarResponse> nameAvatarRequestBuild = new WuBaRequest.PostBuilder<NameAvatarResponse>(url)
                .setStreamed(true)
                .addFormField("source", PassportSettings.appName)
                .addFormField("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                .setCallback(new ResponseCallback2<NameAvatarResponse>() {
                    @Override
                    public NameAvatarResponse parse(String response) throws Exception {
                        return ResponseParser.toNameAvatar(response);
                    }
                })
                .setDownloadListener(listener);
        if (!TextUtils.isEmpty(nickName)) {
            nameAvatarRequestBuild.addFormField("nickName", nickName);
        }
        // A non-empty faceUrl takes priority. It is sent with uploadFaceType "1", and the file is
        // ignored even when given. Otherwise a non-null file is attached under "facebyte" with
        // uploadFaceType "2". With neither, no uploadFaceType is sent.
        if (!TextUtils.isEmpty(faceUrl)) {
            nameAvatarRequestBuild.addFormField("faceUrl", faceUrl);
            nameAvatarRequestBuild.addFormField("uploadFaceType", "1");
        }else if (file != null) {
            nameAvatarRequestBuild.addFormField("uploadFaceType", "2");
            nameAvatarRequestBuild.setCache("facebyte", file);
        }
        // sex, birthday and entranceId are each sent only when non-null and non-empty, so blank
        // values never reach the server.
        if (!TextUtils.isEmpty(sex)) {
            nameAvatarRequestBuild.addFormField("sex", sex);
        }
        if (!TextUtils.isEmpty(birthday)) {
            nameAvatarRequestBuild.addFormField("birthday", birthday);
        }
        if (!TextUtils.isEmpty(entranceId)) {
            nameAvatarRequestBuild.addFormField("entranceId", entranceId);
        }
        // Only createRequest() is called; the upload is returned unsent.
        return nameAvatarRequestBuild.createRequest();
    }

    /**
     * 用户信息编辑（头像、昵称、性别）：the avatar goes as "facebyte" (uploadFaceType "2"), the
     * other values only when non-empty. Returned unsent.
     *
     * @param oldNickname 原昵称
     * @param cacheUid    缓存的用户id
     * @param userId      用户id
     */
    public static WuBaRequest<NameAvatarResponse> uploadUserInfo(@Nullable String oldNickname, String url,
                                                                 @Nullable String cacheUid, @Nullable File avatarFile,
                                                                 @Nullable String nickname, @Nullable String gender,
                                                                 @Nullable String userId,
                                                                 ResponseCallback<NameAvatarResponse> listener) {
        RequestBuilder2<NameAvatarResponse> builder = new WuBaRequest.PostBuilder<NameAvatarResponse>(url)
                .setStreamed(true)
                .addFormField("source", PassportSettings.appName)
                .addFormField("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                .setCallback(new ResponseCallback2<NameAvatarResponse>() {
                    @Override
                    public NameAvatarResponse parse(String response) throws Exception {
                        return ResponseParser.toNameAvatar(response);
                    }
                })
                .setDownloadListener(listener);
        // The optional values are collected in one map so that a single loop can drop null or
        // empty ones. Example: nickname "n" and everything else null sends only nickName among
        // these keys. HashMap iteration does not fix the order in which the fields are added.
        Map<String, String> fields = new HashMap<>();
        fields.put("oldNickName", oldNickname);
        fields.put("nickName", nickname);
        fields.put("cacheUid", cacheUid);
        fields.put("sex", gender);
        fields.put("userId", userId);
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!TextUtils.isEmpty(field.getValue())) {
                builder.addFormField(field.getKey(), field.getValue());
            }
        }
        // The avatar is added only when the file is non-null. This method has no URL alternative
        // to the file, unlike uploadNameAvatar.
        if (avatarFile != null) {
            builder.addFormField("uploadFaceType", "2");
            builder.setCache("facebyte", avatarFile);
        }
        return builder.createRequest();
    }

    /**
     * 参数：
     * sessionid: 一键登录获取得到的
     * data：一键登录获取得到的
     * appid：appid
     * validcode：验证码的值
     * vcodekey：验证码
     *
     * @param checkInfo 验证码参数
     * @param listener  请求回调
     * @return 请求
     */
    public static WuBaRequest<PassportCommonBean> requestGatewayLogin(String sessionId, String data, String appId,
                                                                      String validcode, String vcodekey, int simType,
                                                                      SecurityCheckInfo checkInfo,
                                                                      ResponseCallback<PassportCommonBean> listener) {
        // Logs the SIM type string that will be sent, as produced by getSimTypeName.
        LOGGER.d(TAG, "gateway/app/login接口传递给服务端的运营商信息是：" + getSimTypeName(simType));
        // The gateway values are added as given, without emptiness checks, and simType is mapped
        // to text. Example: 5 is sent as "0", while 2 is sent as "2".
        RequestBuilder2<PassportCommonBean> passportCommonBuilder =
                new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getGatewayLoginUrl())
                        .addFormField("sessionid", sessionId)
                        .addFormField("appid", appId)
                        .addFormField("data", data)
                        .addFormField("appid", appId)
                        .addFormField("validcode", validcode)
                        .addFormField("vcodekey", vcodekey)
                        .addFormField("simtype", getSimTypeName(simType))
                        .addFormField("source", PassportSettings.appName)
                        .addFormField("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                        .setStreamed(true)
                        .setCallback(new ResponseCallback2<PassportCommonBean>() {
                            @Override
                            public PassportCommonBean parse(String response) throws Exception {
                                return ResponseParser.toPassportCommon(response);
                            }
                        })
                        .setDownloadListener(listener);

        // checkInfo writes into the builder's form fields last, so it wins over any fixed key of
        // the same name.
        if (checkInfo != null) {
            checkInfo.fillParams(passportCommonBuilder.getFormFields());
        }
        return passportCommonBuilder.createRequest();
    }

    /**
     * 新三方登录配置
     *
     * @param authSource authsource
     * @param appToken   apptoken，加密后提交
     * @param listener   请求回调
     * @return 请求
     */
    public static WuBaRequest<PassportCommonBean> requestAuthConfig(String authSource, String appToken,
                                                                    ResponseCallback<PassportCommonBean> listener) {
        // Encrypts the app token together with the fingerprint into "apptoken". Unlike most
        // methods, no "security" field is added; the request is returned unsent.
        String token = RsaCryptService.encryptString(appToken + NetWorkFactory.getFingerPoint());
        return new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getAuthConfigUrl())
                .addFormField("authsource", authSource)
                .addFormField("rsakeyversion", "1")
                .addFormField("apptoken", token)
                .addFormField("source", PassportSettings.appName)
                .setStreamed(true)
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();

    }

    /**
     * 新三方登录初始化
     *
     * @param authsource 区分不同 APP 平台的字段
     * @param appToken   apptoken，加密后提交
     * @param validCode  图片验证码
     * @param vcodekey   图片验证码
     * @param checkInfo  验证码参数
     * @param listener   请求回调
     * @return 请求
     */
    public static WuBaRequest<AuthInfoBean> requestAuthInit(String authsource, String appToken,
                                                            @Nullable String validCode, @Nullable String vcodekey,
                                                            SecurityCheckInfo checkInfo,
                                                            ResponseCallback<AuthInfoBean> listener) {
        // Uses the same token packing as requestAuthConfig, but the response is parsed into
        // AuthInfoBean. validcode and vcodekey are each optional, and validcodetype "200" is
        // always added before checkInfo runs.
        String token = RsaCryptService.encryptString(appToken + NetWorkFactory.getFingerPoint());
        RequestBuilder2<AuthInfoBean> passportCommonBuilder =
                new WuBaRequest.PostBuilder<AuthInfoBean>(PassportUrls.getAuthInitUrl())
                        .addFormField("authsource", authsource)
                        .addFormField("rsakeyversion", "1")
                        .addFormField("apptoken", token)
                        .addFormField("source", PassportSettings.appName)
                        .setStreamed(true)
                        .setCallback(new ResponseCallback2<AuthInfoBean>() {
                            @Override
                            public AuthInfoBean parse(String response) throws Exception {
                                return ResponseParser.toAuthInfo(response);
                            }
                        })
                        .setDownloadListener(listener);
        if (!TextUtils.isEmpty(validCode)) {
            passportCommonBuilder.addFormField("validcode", validCode);
        }
        if (!TextUtils.isEmpty(vcodekey)) {
            passportCommonBuilder.addFormField("vcodekey", vcodekey);
        }
        passportCommonBuilder.addFormField("validcodetype", "200");
        if (checkInfo != null) {
            checkInfo.fillParams(passportCommonBuilder.getFormFields());
        }
        return passportCommonBuilder.createRequest();

    }

    /**
     * 新三方登录注册
     *
     * @param authsource 区分不同 APP 平台的字段
     * @param appToken   apptoken，加密后提交
     * @param validCode  图片验证码
     * @param vcodekey   图片验证码
     * @param checkInfo  验证码参数
     * @param listener   请求回调
     * @return 请求
     */
    public static WuBaRequest<AuthInfoBean> requestAuthCode(String authsource, String appToken,
                                                            @Nullable String validCode, @Nullable String vcodekey,
                                                            SecurityCheckInfo checkInfo,
                                                            ResponseCallback<AuthInfoBean> listener) {
        // Matches requestAuthInit except for the target URL and the extra "security" field.
        String token = RsaCryptService.encryptString(appToken + NetWorkFactory.getFingerPoint());
        RequestBuilder2<AuthInfoBean> passportCommonBuilder =
                new WuBaRequest.PostBuilder<AuthInfoBean>(PassportUrls.getAuthCodeUrl())
                        .addFormField("authsource", authsource)
                        .addFormField("rsakeyversion", "1")
                        .addFormField("apptoken", token)
                        .addFormField("source", PassportSettings.appName)
                        .addFormField("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                        .setStreamed(true)
                        .setCallback(new ResponseCallback2<AuthInfoBean>() {
                            @Override
                            public AuthInfoBean parse(String response) throws Exception {
                                return ResponseParser.toAuthInfo(response);
                            }
                        })
                        .setDownloadListener(listener);
        if (!TextUtils.isEmpty(validCode)) {
            passportCommonBuilder.addFormField("validcode", validCode);
        }
        if (!TextUtils.isEmpty(vcodekey)) {
            passportCommonBuilder.addFormField("vcodekey", vcodekey);
        }
        passportCommonBuilder.addFormField("validcodetype", "200");
        if (checkInfo != null) {
            checkInfo.fillParams(passportCommonBuilder.getFormFields());
        }
        return passportCommonBuilder.createRequest();

    }

    /**
     * The third-party app id is sent in plain text as "authappid". validcodetype "200" is set in
     * the initial chain, before the optional validcode and vcodekey are added.
     */
    public static WuBaRequest<PassportCommonBean> requestAuthDo(String authappId, String authsource,
                                                                @Nullable String validCode, @Nullable String vcodekey,
                                                                SecurityCheckInfo checkInfo,
                                                                ResponseCallback<PassportCommonBean> listener) {


        RequestBuilder2<PassportCommonBean> passportCommonBuilder =
                new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getAuthDoUrl())
                        .addFormField("authsource", authsource)
                        .addFormField("authappid", authappId)
                        .addFormField("validcodetype", "200")
                        .addFormField("source", PassportSettings.appName)
                        .addFormField("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                        .setStreamed(true)
                        .setCallback(new ResponseCallback2<PassportCommonBean>() {
                            @Override
                            public PassportCommonBean parse(String response) throws Exception {
                                return ResponseParser.toPassportCommon(response);
                            }
                        })
                        .setDownloadListener(listener);
        if (!TextUtils.isEmpty(validCode)) {
            passportCommonBuilder.addFormField("validcode", validCode);
        }
        if (!TextUtils.isEmpty(vcodekey)) {
            passportCommonBuilder.addFormField("vcodekey", vcodekey);
        }
        if (checkInfo != null) {
            checkInfo.fillParams(passportCommonBuilder.getFormFields());
        }
        return passportCommonBuilder.createRequest();

    }

    /**
     * 请求运营商检测
     *
     * @param appId          运营商信息
     * @param sessionId      运营商信息
     * @param challengeToken 运营商信息
     * @param data           运营商信息
     * @param listener       请求回调
     * @return 请求
     */
    public static WuBaRequest<PassportCommonBean> requestGatewayCheck(String appId, String sessionId, String challengeToken,
                                                                      String data, int simType,
                                                                      ResponseCallback<PassportCommonBean> listener) {
        // Logs the SIM type text. The request itself sends every gateway value as given, without
        // emptiness checks or encryption.
        LOGGER.d(TAG, "challenge/gateway/app/check接口传递给服务端的运营商信息（本地API获取）是：" + getSimTypeName(simType));

        return new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getGatewayCheckUrl())
                .addFormField("appid", appId)
                .addFormField("sessionid", sessionId)
                .addFormField("challengeToken", challengeToken)
                .addFormField("data", data)
                .addFormField("simtype", getSimTypeName(simType))
                .addFormField("source", PassportSettings.appName)
                .addFormField("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                .setStreamed(true)
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    public static WuBaRequest<PassportCommonBean> requestFaceCheck(String appId, String faceType, String code, String ext,
                                                                   String sessionId, String challengeToken,
                                                                   ResponseCallback<PassportCommonBean> listener) {

        // Unlike requestFaceVerify, the code arrives as a String, empty values are not defaulted
        // to "", and the request is returned unsent.
        return new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getFaceCheckUrl())
                .addFormField("facetype", faceType)
                .addFormField("code", code)
                .addFormField("ext", ext)
                .addFormField("appid", appId)
                .addFormField("sessionid", sessionId)
                .addFormField("challengeToken", challengeToken)
                .addFormField("source", PassportSettings.appName)
                .addFormField("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                .setStreamed(true)
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    /**
     * 换票
     *
     * @param listener 请求回调
     * @return 请求
     */
    public static WuBaRequest<PassportCommonBean> requestTicketExchange(String memberId, String token, String ajkImei, String macId,
                                                                        String app, String cv, ResponseCallback<PassportCommonBean> listener) {

        // The member id and token are sent in plain text under "member_id" and "member_token",
        // next to the device and app values, plus the usual "source" and "security".
        return new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getTicketExchangeUrl())
                .addFormField("member_id", memberId)
                .addFormField("member_token", token)
                .addFormField("ajkimei", ajkImei)
                .addFormField("macid", macId)
                .addFormField("app", app)
                .addFormField("cv", cv)
                .addFormField("source", PassportSettings.appName)
                .addFormField("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                .setStreamed(true)
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    public static WuBaRequest<PassportCommonBean> requestPpuValidate(ResponseCallback<PassportCommonBean> listener) {
        // Has the same fields and query parameter as requestSimplePost but is returned unsent.
        return new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getPpuValidateUrl())
                .addQueryParam("http.protocol.cookie-policy", "compatibility")
                .addFormField("source", PassportSettings.appName)
                .addFormField("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setStreamed(true)
                .setDownloadListener(listener)
                .createRequest();
    }

    /**
     * 请求用户信息
     *
     * @param listener 请求回调
     * @return 请求
     */
    public static WuBaRequest<UserInfoBean> requestUserInfo(ResponseCallback<UserInfoBean> listener) {
        // A GET whose values all travel as headers. "params" is a fixed pipe-separated list sent
        // verbatim, and "imei" comes from DeviceUtils with the application context from
        // PassportSettings.
        return new WuBaRequest.GetBuilder<UserInfoBean>(PassportUrls.getUserInfoUrl())
                .addHeader("imei", DeviceUtils.getImei(PassportSettings.appContext))
                .addHeader("requesturl", PassportSettings.passportHost)
                .addHeader("params", "1000|1001|1002|2001|2002|2003|2005|2006")
                .addHeader("source", PassportSettings.appName)
                .addHeader("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                .setStreamed(true)
                .setCallback(new ResponseCallback2<UserInfoBean>() {
                    // The response body is turned into a UserInfoBean by
                    // ResponseParser.toUserInfo.
                    @Override
                    public UserInfoBean parse(String response) throws Exception {
                        return ResponseParser.toUserInfo(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    public static WuBaRequest<PassportCommonBean> requestSinaAuth(String mAction, String info, String resultFormat,
                                                                  String userToken, String appid,
                                                                  ResponseCallback<PassportCommonBean> listener) {

        Map<String, String> params = new HashMap<>();
        // The resultFormat argument only enters the encrypted "info" string. The plain
        // "resultFormat" field below is always "0". Example: info "i", format "r" and user token
        // "t" are encrypted as "i＃r＃t" followed by the fingerprint.
        params.put("info", RsaCryptService.encryptString(info + "\uff03" + resultFormat + "\uff03" + userToken + NetWorkFactory.getFingerPoint()));
        params.put("resultFormat", "0");

        String url = "";
        // "login" (any case) targets the OAuth login V2 URL with path segment "sina" and sends
        // "appId" plus passportCallBackType. "bind" targets the bind URL and sends lowercase
        // "appid". Any other action leaves the URL as "" and still builds the request, and a null
        // action throws NullPointerException.
        if (mAction.equalsIgnoreCase("login")) {
            url = UrlUtils.buildPathUrl(PassportUrls.getOauthLoginV2Url(), "sina");
            params.put("appId", appid);
            params.put("passportCallBackType", "2");
        } else if (mAction.equalsIgnoreCase("bind")) {
            url = UrlUtils.buildPathUrl(PassportUrls.getOauthBindUrl(), "sina");
            params.put("appid", appid);
        }
        return postPassportRequest(url, params, listener);
    }

    public static WuBaRequest<PassportCommonBean> requestQqAuth(String mAction, String info, String resultFormat,
                                                                ResponseCallback<PassportCommonBean> listener) {
        Map<String, String> params = new HashMap<>();
        // There are two separators with nothing between them before the format. Example: info "i"
        // and format "r" are encrypted as "i＃＃r" followed by the fingerprint.
        params.put("info", RsaCryptService.encryptString(info + "\uff03\uff03" + resultFormat + NetWorkFactory.getFingerPoint()));
        params.put("resultFormat", "0");

        String url = "";
        // Uses the same action branching as requestSinaAuth, with the app id taken from
        // QQAuthProxy.
        if (mAction.equalsIgnoreCase("login")) {
            url = UrlUtils.buildPathUrl(PassportUrls.getOauthLoginV2Url(), "qq");
            params.put("appId", QQAuthProxy.getAppId());
            params.put("passportCallBackType", "2");
        } else if (mAction.equalsIgnoreCase("bind")) {
            url = UrlUtils.buildPathUrl(PassportUrls.getOauthBindUrl(), "qq");
            params.put("appid", QQAuthProxy.getAppId());
        }
        return postPassportRequest(url, params, listener);
    }

    public static WuBaRequest<PassportCommonBean> requestWeixinAuth(String mAction, String code,
                                                                    ResponseCallback<PassportCommonBean> listener) {

        Map<String, String> params = new HashMap<>();
        // Only the authorization code is encrypted, with the fingerprint appended. The "appId" or
        // "appid" value comes from WXAuthProxy.getOpenId().
        params.put("code", RsaCryptService.encryptString(code + NetWorkFactory.getFingerPoint()));
        params.put("resultFormat", "0");

        String url = "";
        if (mAction.equalsIgnoreCase("login")) {
            // Only "login" and "bind" set a URL; any other action posts to the empty URL left from
            // initialisation.
            url = UrlUtils.buildPathUrl(PassportUrls.getOauthLoginV2Url(), "weixin");
            params.put("appId", WXAuthProxy.getOpenId());
            params.put("passportCallBackType", "2");
        } else if (mAction.equalsIgnoreCase("bind")) {
            url = UrlUtils.buildPathUrl(PassportUrls.getOauthBindUrl(), "weixin");
            params.put("appid", WXAuthProxy.getOpenId());
        }

        return postPassportRequest(url, params, listener);
    }

    public static WuBaRequest<PassportCommonBean> requestWeixinRefresh(String info,
                                                                       ResponseCallback<PassportCommonBean> listener) {

        // Refreshes the WeChat login. It sends only the encrypted info and the appId, with no
        // resultFormat, to the refresh URL.
        Map<String, String> params = new HashMap<>();
        params.put("info", RsaCryptService.encryptString(info + NetWorkFactory.getFingerPoint()));
        params.put("appId", WXAuthProxy.getOpenId());

        return postPassportRequest(PassportUrls.getRefreshWechatUrl(), params, listener);
    }

    /**
     * Shared by the Sina, QQ, Weixin, refresh and account-access methods. It adds "source" after
     * the caller's map, so a caller "source" is replaced. It adds no "security" field and returns
     * the request unsent.
     */
    private static WuBaRequest<PassportCommonBean> postPassportRequest(String url, Map<String, String> params,
                                                                       ResponseCallback<PassportCommonBean> listener) {
        return new WuBaRequest.PostBuilder<PassportCommonBean>(url)
                .setStreamed(true)
                .addFormFields(params)
                .addFormField("source", PassportSettings.appName)
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    public static WuBaRequest<PassportCommonBean> requestAccountAccess(String action, String authCode,
                                                                       String appId,
                                                                       ResponseCallback<PassportCommonBean> listener) {
        // The authorization code is encrypted with the fingerprint. appId is always sent under the
        // key "appId", whichever branch is taken.
        Map<String, String> params = new HashMap<>();
        params.put("code",
                RsaCryptService.encryptString(authCode + NetWorkFactory.getFingerPoint()));
        params.put("resultFormat", "0");
        params.put("appId", appId);

        String url;
        // Only "login" (any case) selects the login URL. Every other action, including null
        // (equalsIgnoreCase(null) is false), goes to the bind URL, so this method never posts to
        // an empty URL.
        if ("login".equalsIgnoreCase(action)) {
            url = UrlUtils.buildPathUrl(PassportUrls.getOauthLoginV2Url(), "accountAccess");
            params.put("passportCallBackType", "2");
        } else {
            url = UrlUtils.buildPathUrl(PassportUrls.getOauthBindUrl(), "accountAccess");
        }

        return postPassportRequest(url, params, listener);

    }

    /**
     * 通用解绑接口,根据oauth类型做解绑处理
     *
     * @param type     绑定类型
     * @param listener handle
     */
    public static WuBaRequest<PassportCommonBean> requestUnbind(String type,
                                                                ResponseCallback<PassportCommonBean> listener) {
        // The oauth type becomes a path segment of the unbind URL via UrlUtils.buildPathUrl. Only
        // "source" and "security" are sent.
        String unBindUrl = UrlUtils.buildPathUrl(PassportUrls.getUnbindUrl(), type);
        return new WuBaRequest.PostBuilder<PassportCommonBean>(unBindUrl)
                .setStreamed(true)
                .addFormField("source", PassportSettings.appName)
                .addFormField("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    /**
     * 解绑后绑定其他账号
     *
     * @param type     type
     * @param token    token
     * @param listener handle
     */
    public static WuBaRequest<PassportCommonBean> requestChangeBind(String type, String token, boolean isChange,
                                                                    ResponseCallback<PassportCommonBean> listener) {
        // isChange true selects the V1 change-bind URL and false the V2 one. Either URL then gets
        // the type as a path segment.
        String changeBindUrl = isChange ? PassportUrls.getChangeBindV1Url() : PassportUrls.getChangeBindV2Url();
        String url = UrlUtils.buildPathUrl(changeBindUrl, type);
        // The token is encrypted with the fingerprint before sending. "security" is added as well,
        // which requestDirectLogin does not do.
        String securityToken = RsaCryptService.encryptString(token + NetWorkFactory.getFingerPoint());
        return new WuBaRequest.PostBuilder<PassportCommonBean>(url)
                .setStreamed(true)
                .addFormField("token", securityToken)
                .addFormField("source", PassportSettings.appName)
                .addFormField("resultFormat", "0")
                .addFormField("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    /**
     * 直接登录
     */
    public static WuBaRequest<PassportCommonBean> requestDirectLogin(String type, String token,
                                                                     ResponseCallback<PassportCommonBean> listener) {
        // Direct login by type. Only the encrypted token, "source" and resultFormat "0" are sent,
        // without a "security" field.
        String directLoginUrl = PassportUrls.getDirectLoginUrl();
        String url = UrlUtils.buildPathUrl(directLoginUrl, type);

        String securityToken =  RsaCryptService.encryptString(token + NetWorkFactory.getFingerPoint());
        return new WuBaRequest.PostBuilder<PassportCommonBean>(url)
                .setStreamed(true)
                .addFormField("token", securityToken)
                .addFormField("source", PassportSettings.appName)
                .addFormField("resultFormat", "0")
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    public static WuBaRequest<PassportCommonBean> requestBindV2(String type, String token, String userToken,
                                                                ResponseCallback<PassportCommonBean> listener) {

        String url = UrlUtils.buildPathUrl(PassportUrls.getBindV2Url(), type);

        Map<String, String> params = new HashMap<>();
        // The token is encrypted with the fingerprint, while userToken is sent in plain text;
        // "source" sits inside the map here rather than being added afterwards.
        params.put("token", RsaCryptService.encryptString(token + NetWorkFactory.getFingerPoint()));
        params.put("source", PassportSettings.appName);
        params.put("userToken", userToken);
        params.put("resultFormat", "0");


        return new WuBaRequest.PostBuilder<PassportCommonBean>(url)
                .setStreamed(true)
                .addFormFields(params)
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    /**
     * @param phone      手机号
     * @param code       手机验证码
     * @param token      tokencode
     * @param authMember 不为空时作为authtoken提交
     * @param vcode      验证码
     * @param vcodekey   校检值
     * @param checkInfo  验证码参数
     * @param listener   请求回调
     * @return 请求
     */
    public static WuBaRequest<PassportCommonBean> requestMobileAuth(String phone, String code,
                                                                    String token, String authMember,
                                                                    String vcode, String vcodekey,
                                                                    SecurityCheckInfo checkInfo,
                                                                    ResponseCallback<PassportCommonBean> listener) {
        WLog.saveUserInfo(phone);
        Map<String, String> params = new HashMap<>();
        String phoneEncrypt = RsaCryptService.encryptString(phone + NetWorkFactory.getFingerPoint());
        // If encrypting the number yields null or empty, the plain number is sent instead, as the
        // inline comment states.
        if (!TextUtils.isEmpty(phoneEncrypt)) {
            params.put("mobile", phoneEncrypt);// 手机号型的加密
        } else {
            params.put("mobile", phone);// 加密失败时提交明文
        }
        params.put("mobilecode", code);// 手机验证码
        params.put("tokencode", token);// token
        params.put("rsakeyversion", "1");// rsakey版本号
        if (!TextUtils.isEmpty(vcode)) {
            params.put("validcode", vcode);// 认证码
        }
        if (!TextUtils.isEmpty(vcodekey)) {
            params.put("vcodekey", vcodekey);// 认证码唯一标示
        }
        params.put("validcodetype", "200");
        if (checkInfo != null) {
            checkInfo.fillParams(params);
        }
        // authtoken is put after checkInfo has filled the map, so a non-empty authMember replaces
        // any authtoken fillParams wrote. An empty one leaves it untouched.
        if (!TextUtils.isEmpty(authMember)) {
            params.put("authtoken", authMember);
        }
        // "source" and "security" are added through addFormField after the map, so the builder
        // receives them last.
        return new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getMobileAuthUrl())
                .setStreamed(true)
                .addFormFields(params)
                .addFormField("source", PassportSettings.appName)
                .addFormField("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()))
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(listener)
                .createRequest();
    }

    /**
     * @param sessionid        sessionid
     * @param data             data
     * @param appid            appid
     * @param token            token
     * @param validCode        验证码
     * @param vcodekey         验证码唯一标示
     * @param checkInfo        验证码参数
     * @param responseListener 回调
     * @return 请求
     */
    public static WuBaRequest<PassportCommonBean> requestGatewayAuth(String sessionid, String data, String appid,
                                                                     String token,
                                                                     String validCode, String vcodekey, int simType,
                                                                     SecurityCheckInfo checkInfo,
                                                                     ResponseCallback<PassportCommonBean> responseListener) {
        LOGGER.d(TAG, "gatewayAuth:sessionId :" + sessionid + "  gatewayData:" + appid + "  gatewayAppId:" + appid);
        LOGGER.d(TAG, "app/gatewayauth传递给服务端的运营商信息是：" + getSimTypeName(simType));
        // validcode is put here unconditionally, possibly as null, and put again below only when
        // non-empty. vcodekey appears only when non-empty.
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionid", sessionid);
        map.put("appid", appid);
        map.put("data", data);
        map.put("validcode", validCode);
        map.put("simtype", getSimTypeName(simType));
        map.put("source", PassportSettings.appName);
        map.put("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()));
        map.put("rsakeyversion", "1");
        // The token is sent unencrypted as "authtoken", and validcodetype "200" is always present.
        map.put("authtoken", token);
        if (!TextUtils.isEmpty(validCode)) {
            map.put("validcode", validCode);// 认证码
        }
        if (!TextUtils.isEmpty(vcodekey)) {
            map.put("vcodekey", vcodekey);// 认证码唯一标示
        }
        map.put("validcodetype", "200");
        // checkInfo fills the map after all fixed keys, so it wins on any shared name, including
        // "security".
        if (checkInfo != null) {
            checkInfo.fillParams(map);
        }
        return new WuBaRequest.PostBuilder<PassportCommonBean>(PassportUrls.getGatewayAuthUrl())
                .addFormFields(map)
                .setStreamed(true)
                .setCallback(new ResponseCallback2<PassportCommonBean>() {
                    @Override
                    public PassportCommonBean parse(String response) throws Exception {
                        return ResponseParser.toPassportCommon(response);
                    }
                })
                .setDownloadListener(responseListener)
                .createRequest();
    }

    /**
     * 请求图形验证码
     *
     * @param validCodeKey vcodekey
     * @param codeType     验证码类型
     * @return 请求
     */
    public static Call requestImageCode(String validCodeKey, String codeType, ICallback<Bitmap> listener) {
        // Starts from the default image-code URL, which the check below replaces. The query string
        // is built from the map by UrlUtils.buildQueryUrl, and the okhttp3 Call returned by
        // ImageRequestSender can be cancelled by the caller; the Bitmap reaches the ICallback.
        String validCodeUrl = PassportUrls.getValidCodeUrl();
        // isImageCodeTypeAlwaysTrue returns true for any codeType, so the secondary
        // validation-code URL is used in every call.
        if (isImageCodeTypeAlwaysTrue(codeType)) {
            validCodeUrl = PassportUrls.getSecValidCodeUrl();
        }
        LOGGER.d("getImageAuthenticationUrl", "url = " + validCodeUrl);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("source", PassportSettings.appName);
        params.put("vcodekey", validCodeKey);
        params.put("validcodetype", "200");
        params.put("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()));
        String url = UrlUtils.buildQueryUrl(validCodeUrl, params);
        return ImageRequestSender.send(url, listener);
    }

    /**
     * 以POST或GET发送请求，直接返回响应文本
     *
     * @param rawUrl 请求地址
     * @param method 请求方式
     * @param params 请求参数
     * @return 请求
     */
    public static WuBaRequest<String> requestStringPost(final String rawUrl, final String method,
                                                        HashMap<String, String> params,
                                                        ResponseCallback<String> holdListener) {

        // A null map is replaced with a new one. Otherwise the caller's own HashMap receives
        // "source" and "security" in place, overwriting any existing values under those keys.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put("source", PassportSettings.appName);
        params.put("security", RsaCryptService.encryptString(NetWorkFactory.getFingerPoint()));

        RequestBuilder2<String> builder;
        // Uses the same POST/GET split as requestPassportCommon: a non-POST method, including
        // null, sends the map as headers.
        if ("POST".equalsIgnoreCase(method)) {
            builder = new WuBaRequest.PostBuilder<>(rawUrl);
            builder.addFormFields(params);
        } else {
            builder = new WuBaRequest.GetBuilder<>(rawUrl);
            builder.addHeaders(params);
        }
        // Caching is disabled, but setShouldRetry is not called here, so the builder's default
        // retry behaviour applies. setStreamed is false, unlike every other request in this class.
        builder.setShouldCache(false);
        return builder
                .setStreamed(false)
                .setCallback(new ResponseCallback2<String>() {
                    @Override
                    public String parse(String response) throws Exception {
                        // The listener receives the raw response body unchanged.
                        return response;
                    }
                })
                .setDownloadListener(holdListener)
                .createRequest();
    }

    /**
     * 1、2、3原样返回，其余为0
     *
     * @param simtype simtype
     * @return simtype字符串
     */
    private static String getSimTypeName(int simtype) {
        // Only 1, 2 and 3 are kept as their own digit. Every other int maps to "0", e.g. 0, -1 and
        // 4 all become "0".
        String simType;
        switch (simtype) {
            case 1:
                simType = "1";
                break;
            case 2:
                simType = "2";
                break;
            case 3:
                simType = "3";
                break;
            default:
                simType = "0";
        }
        return simType;
    }

    /**
     * The codeType argument is ignored and true is returned for every input, including null.
     */
    private static boolean isImageCodeTypeAlwaysTrue(String codeType){
        return true;
    }
}
