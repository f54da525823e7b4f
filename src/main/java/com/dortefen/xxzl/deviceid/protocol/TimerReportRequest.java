package com.dortefen.xxzl.deviceid.protocol;

import com.dortefen.xxzl.deviceid.net.PostBaseProvider;
import com.dortefen.xxzl.deviceid.utils.DeviceIdTask;
import com.dortefen.xxzl.deviceid.utils.IdStore;

import java.util.TreeMap;

import org.json.JSONObject;

/**
 * The timer report: TaskRunner's values plus the ids, signed and encrypted like the token request.
 */
public class TimerReportRequest extends PostBaseProvider {

    public TimerReportRequest() {
        super("YOUR_ENCRYPT_KEY", "YOUR_SIGNING_KEY", "/api/v1/sdk/timer");
    }

    public void setParams(TreeMap<String, String> values) {
        params.putAll(values);
    }

    public String getRequestType() {
        return "timer";
    }

    @Override
    public byte[] getBody() {
        params.put("appkey", DeviceIdTask.getAppKey());
        params.put("deviceid", IdStore.getDeviceId());
        params.put("cid", IdStore.getCid());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        // Last, so that sign() covers every other entry.
        params.put("signature", sign());
        return encryptor.encrypt(new JSONObject(params).toString().getBytes());
    }
}
