/*
 * Builds the encrypted token request POSTed to /api/v1/sdk/gettoken. Device, user and app
 * identifiers, a nonce and a timestamp go into the shared params map, which sign() signs; the map
 * is then serialized as JSON and encrypted with the provider's AES encryptor.
 */
package com.dortefen.xxzl.deviceid.protocol;

import android.os.Build;

import com.dortefen.xxzl.deviceid.config.CacheStore;
import com.dortefen.xxzl.deviceid.net.PostBaseProvider;
import com.dortefen.xxzl.deviceid.utils.AppContext;
import com.dortefen.xxzl.deviceid.utils.DeviceIdTask;
import com.dortefen.xxzl.deviceid.utils.IdStore;
import com.dortefen.xxzl.deviceid.utils.LogUtil;

import java.util.Random;
import java.util.TreeMap;

import org.json.JSONObject;

public class TokenRequestProvider extends PostBaseProvider {

    private String clientId = "2";

    public TokenRequestProvider() {
        super("YOUR_ENCRYPT_KEY", "YOUR_SIGNING_KEY", "/api/v1/sdk/gettoken");
    }

    @Override
    public byte[] getBody() {
        LogUtil.d("TokenRequestProvider", "getRequestBody: start");
        // Rebuilt on every call, so each retry from ADHttpConnection sends a new nonce, timestamp
        // and signature.
        return encryptor.encrypt(new JSONObject(getRequestParams()).toString().getBytes());
    }

    public TreeMap<String, String> getRequestParams() {
        LogUtil.d("TokenRequestProvider", "getRequestParams: start");
        params.put("appkey", DeviceIdTask.getAppKey());
        params.put("userid", DeviceIdTask.getUserId());
        params.put("cid", IdStore.getCid());
        params.put("deviceid", IdStore.getDeviceId());
        // nextInt(999999) yields 0 to 999998, padded with zeros to six digits, e.g. 42 becomes
        // 000042.
        params.put("nonce", String.format("%06d", new Random().nextInt(999999))); //6位随机数
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("expire", "180");
        params.put("devmodel", Build.MODEL);
        params.put("osversion", Build.VERSION.SDK);
        params.put("configmd5", CacheStore.getInstance().getDataMd5());
        params.put("clientid", clientId);
        params.put("packname", AppContext.getPackageName());
        // Put last and skipped by sign(), so a signature left over from an earlier call never
        // enters the new one.
        params.put("signature", sign());
        LogUtil.d("TokenRequestProvider", "getRequestParams: signature is " + params.get("signature"));
        return params;
    }

}
