// Stand-in for the CMCC one-tap login SDK: the SIM's carrier, its masked number and login tokens, from the device's SIM state.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.carrier.SimGateway;

/**
 * resultCode 103000 is success; getPhoneInfo answers securityphone (masked), loginAuth and
 * mobileAuth a token. Other codes: 200001 no CMCC SIM number, 200002 no app id or key.
 */
public class AuthnHelper {

    private static final String SUCCESS = "103000";

    private final Context context;
    private long overTime;

    private AuthnHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AuthnHelper getInstance(Context context) {
        return new AuthnHelper(context);
    }

    public void setOverTime(long overTimeMs) {
        this.overTime = overTimeMs;
    }

    /** operatortype: 1 CMCC, 2 CUCC, 3 CTCC, 0 unknown. */
    public JSONObject getNetworkType(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("operatortype", String.valueOf(SimGateway.carrier(context)));
        } catch (JSONException e) {
            // not reached: the key is a plain string
        }
        return json;
    }

    public void getPhoneInfo(String appId, String appKey, TokenListener listener) {
        answer(appId, appKey, listener, false);
    }

    public void loginAuth(String appId, String appKey, TokenListener listener) {
        answer(appId, appKey, listener, true);
    }

    public void mobileAuth(String appId, String appKey, TokenListener listener) {
        answer(appId, appKey, listener, true);
    }

    private void answer(String appId, String appKey, TokenListener listener, boolean token) {
        JSONObject result = new JSONObject();
        try {
            String phone = SimGateway.phone(context, SimGateway.CMCC);
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                result.put("resultCode", "200002").put("resultDesc", "appid或appkey为空");
            } else if (phone == null) {
                result.put("resultCode", "200001").put("resultDesc", "未检测到移动SIM卡号码");
            } else {
                result.put("resultCode", SUCCESS).put("resultDesc", "成功").put("desc", "成功");
                if (token) {
                    result.put("token", SimGateway.token(SimGateway.CMCC, phone));
                } else {
                    result.put("securityphone", SimGateway.mask(phone));
                }
            }
        } catch (JSONException e) {
            // not reached: all values are plain strings
        }
        listener.onGetTokenComplete(result);
    }
}
