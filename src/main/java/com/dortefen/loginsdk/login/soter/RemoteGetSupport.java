/*
 * Asks the server whether this device supports fingerprint login; SoterManager gives an instance
 * to SOTER initialization as its get-support network wrapper. The request sends the model data
 * from SOTER together with app id and source. onResult passes the bean's support flag to the
 * callback and saves it in UserPrefs, or passes null when there was no reply. Both steps are
 * skipped if no callback is set.
 */
package com.dortefen.loginsdk.login.soter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapGetSupportNet;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.network.PassportUrls;
import com.dortefen.loginsdk.storage.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取是否支持指纹登陆
 */
public class RemoteGetSupport extends RemoteBase implements IWrapGetSupportNet {
    private static final String TAG = "RemoteGetSupportSoter";
    private static final String IS_SUPPORT_KEY = "isSupport";

    /**
     * Key for the model data that SOTER puts in the GetSupportRequest.
     */
    public static final String MODEL_KEY = "model";//指纹模块机型，最后作为请求服务端的参数

    private ISoterNetCallback<GetSupportResult> callback = null;

    public RemoteGetSupport(Context context) {
        super(context);

    }


    @Override
    public void setRequest(@NonNull Object request) {
        // The cast requires SOTER to pass a GetSupportRequest here.
        buildRequest((GetSupportRequest)request);
    }

    public void buildRequest(@NonNull GetSupportRequest request) {

        JSONObject data = new JSONObject();
        try {
            data.put(MODEL_KEY, request.requestJson);
            data.put(APPID_KEY, PassportSettings.wxAppId);
            data.put(SOURCE_KEY, PassportSettings.appName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 设置请求json
        setRequestJson(data);
    }

    @Override
    public void setCallback(ISoterNetCallback<GetSupportResult> requestCallback) {
        this.callback = requestCallback;
        LOGGER.log("RemoteGetSupportSoter,setCallback");
    }

    @Override
    JSONObject buildResponse(JSONObject request) {
        JSONObject response = new JSONObject();
        try {
            // The local result is fixed to true; the callback instead gets the server's
            // isMobileSupport value.
            response.put(IS_SUPPORT_KEY, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }


    @Override
    public void execute() {
        super.execute();
    }

    @Override
    void onResult(PassportCommonBean bean) {
        LOGGER.log("RemoteGetSupportSoter,onNetworkEnd");

        if (callback != null) {
            if (bean == null) {
                // notify no support
                callback.onNetEnd(null);
            } else {
                LOGGER.log("RemoteGetSupportSoter,onNetworkEnd:" + IS_SUPPORT_KEY + "=" + bean.isMobileSupport());
                // The callback runs before the flag is saved, so a listener that reads UserPrefs
                // inside onNetEnd still sees the previous value.
                callback.onNetEnd(new GetSupportResult(bean.isMobileSupport()));
                UserPrefs.setMobileFingerSupport(bean.isMobileSupport());
            }
        }
    }

    @Override
    protected String getUrl() {
        return PassportUrls.getSoterSupportUrl();
    }

}
