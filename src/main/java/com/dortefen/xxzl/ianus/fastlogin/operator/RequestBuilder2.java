/*
 * Builds the login request body: the parameters are serialized to JSON, AES-encrypted with a key
 * derived from the session and app ids, and wrapped together with the plain sessionId. generateId
 * supplies random 32-character hex ids.
 */
package com.dortefen.xxzl.ianus.fastlogin.operator;

import com.dortefen.xxzl.ianus.fastlogin.util.AesUtil;
import com.dortefen.xxzl.ianus.fastlogin.util.Md5Util;
import com.dortefen.xxzl.ianus.fastlogin.util.SdkInitializer;

import java.util.UUID;

import org.json.JSONObject;

public class RequestBuilder2 {
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String buildRequest(String token, String appId, int level, String sessionId, String channel) {
        return buildRequest(token, appId, level, sessionId, channel, null);
    }

    public static String buildRequest(String token, String appId, int level, String sessionId, String channel, String gwAuth) {
        JSONObject params = new JSONObject();
        JSONObject data = new JSONObject();
        // The key is the MD5 of sessionId followed by appId, cut down by sliceMiddleKey, so the
        // same two ids are needed to decrypt. getBytes uses the platform default charset.
        String md5 = Md5Util.md5((sessionId + appId).getBytes());
        try {
            params.putOpt("token", token).putOpt("appId", appId).putOpt("level", Integer.valueOf(level)).putOpt("storeId", SdkInitializer.getInstance().getStoreId()).putOpt("channel", channel).putOpt("version", "4.0").putOpt("sdkVer", "2.1.1");
            if (gwAuth != null) {
                params.putOpt("gwAuth", gwAuth);
            }
            String encrypted = AesUtil.encryptAes(AesUtil.sliceMiddleKey(md5), params.toString());
            data.putOpt("sessionId", sessionId).putOpt("data", encrypted);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        if (data != null) {
            return data.toString();
        }
        return null;
    }
}
