/*
 * Computes an HMAC over the content with the given key and algorithm and returns it Base64-encoded
 * without line breaks; the 32 bytes of HmacSHA256 become 44 characters.
 */
package com.dortefen.xxzl.deviceid.sign;

import android.util.Base64;

import com.dortefen.xxzl.deviceid.utils.DebugLog;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对数据的签名
 * 最后按照base64编码成字符串
 */
public class HmacSigner {

    public static String hmacBase64(byte[] content, byte[] key, String HMAC_Algorithm) {
        // Built outside the try, so an invalid key throws to the caller instead of being logged.
        SecretKey secretKey = new SecretKeySpec(key, HMAC_Algorithm);

        Mac hmac = null;
        String signatureBase64 = "";
        try {
            hmac = Mac.getInstance(secretKey.getAlgorithm());
            hmac.init(secretKey);
            byte[] sigBuf = hmac.doFinal(content);
            signatureBase64 = Base64.encodeToString(sigBuf, Base64.NO_WRAP);
        } catch (Exception e) {
            DebugLog.log("SHAUtil", "sig failed", e);
        }
        return signatureBase64;
    }
}
