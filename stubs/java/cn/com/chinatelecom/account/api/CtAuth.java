// Stand-in for the CTCC one-tap login SDK: masked number and login token of the SIM, from the device's SIM state.
package cn.com.chinatelecom.account.api;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import stubs.carrier.SimGateway;

/**
 * result 0 is success, with data.number (masked), data.accessCode (login token) and data.gwAuth.
 * Other results: -8001 not initialised with an app id and secret, -8002 no CTCC SIM number.
 */
public class CtAuth {

    private static final CtAuth INSTANCE = new CtAuth();

    private Context context;
    private String appId;
    private String appSecret;

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, Object logger) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        JSONObject result = new JSONObject();
        try {
            String reqId = UUID.randomUUID().toString();
            String phone = context == null ? null : SimGateway.phone(context, SimGateway.CTCC);
            if (context == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret)) {
                result.put("result", -8001).put("msg", "未初始化").put("reqId", reqId);
            } else if (phone == null) {
                result.put("result", -8002).put("msg", "未检测到电信SIM卡号码").put("reqId", reqId);
            } else {
                JSONObject data = new JSONObject()
                        .put("number", SimGateway.mask(phone))
                        .put("accessCode", SimGateway.token(SimGateway.CTCC, phone))
                        .put("gwAuth", reqId);
                result.put("result", 0).put("msg", "成功").put("reqId", reqId).put("data", data);
            }
        } catch (JSONException e) {
            // not reached: all values are plain
        }
        listener.onResult(result.toString());
    }
}
