// Stand-in for the CUCC one-tap login SDK: its app credentials, and the calls that answer from the device's SIM state.
package com.sdk.base.module.manager;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.base.api.CallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import stubs.carrier.SimGateway;

/**
 * A call answers onSuccess(0, msg, 0, {"accessCode","fakeMobile"}, seq) for a CUCC SIM with a
 * number, else onFailed: status 1 not initialised, 2 no CUCC SIM number.
 */
public class SDKManager {

    private static Context context;
    private static String appId;
    private static String appKey;
    private static JSONObject cached;

    public static synchronized void init(Context ctx, String id, String key) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appId = id;
        appKey = key;
    }

    public static synchronized void clearCache() {
        cached = null;
    }

    public static void answer(CallBack<Object> callBack) {
        String seq = UUID.randomUUID().toString();
        JSONObject data;
        synchronized (SDKManager.class) {
            if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
                callBack.onFailed(1, 1, "未初始化", seq);
                return;
            }
            String phone = SimGateway.phone(context, SimGateway.CUCC);
            if (phone == null) {
                callBack.onFailed(1, 2, "未检测到联通SIM卡号码", seq);
                return;
            }
            if (cached == null) {
                try {
                    cached = new JSONObject().put("accessCode", SimGateway.token(SimGateway.CUCC, phone))
                            .put("fakeMobile", SimGateway.mask(phone));
                } catch (JSONException e) {
                    // not reached: all values are plain strings
                }
            }
            data = cached;
        }
        callBack.onSuccess(0, "成功", 0, data, seq);
    }
}
