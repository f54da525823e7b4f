/*
 * Uploads the ASK key JSON from SOTER and its signature to the ask endpoint, tagged with app id
 * and source. SOTER sets the callback and the UploadRequest and then calls execute, which posts
 * the body through RemoteBase. onResult reports true only for code 0, false for any other code,
 * and null when the request got no bean. Without a callback the outcome is dropped.
 */
package com.dortefen.loginsdk.login.soter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadKeyNet;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.network.PassportUrls;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于下发ASK密钥
 */
public class RemoteUploadAsk extends RemoteBase implements IWrapUploadKeyNet {
    private static final String TAG = "RemoteUploadASK";

    public static final String ASK_KEY = "ask";
    private static final String RESULT_KEY = "result";

    private ISoterNetCallback<UploadResult> callback = null;

    public RemoteUploadAsk(Context context) {
        super(context);

    }

    @Override
    JSONObject buildResponse(JSONObject request) {
        JSONObject response = new JSONObject();
        try {
            response.put(RESULT_KEY, false);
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

        if (callback != null) {
            if (bean == null) {
                callback.onNetEnd(null);
            } else {
                // As in RemoteUploadAuthKeyBase, only code 0 means the server took the key.
                callback.onNetEnd(new UploadResult(bean.getCode() == 0));
            }
        }
    }

    @Override
    public void setRequest(@NonNull Object request) {
        // The cast requires SOTER to pass an UploadRequest; any other type throws
        // ClassCastException.
        buildRequest((UploadRequest)request);
    }


    public void buildRequest(@NonNull UploadRequest request) {

        JSONObject data = new JSONObject();
        try {
            data.put(APPID_KEY, PassportSettings.wxAppId);
            data.put(SOURCE_KEY, PassportSettings.appName);
            // ask carries the key JSON and sign carries its signature, both as SOTER produced
            // them.
            data.put(ASK_KEY, request.mKeyJson);
            data.put(SIGN_KEY, request.mKeyJsonSignature);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 设置请求json
        setRequestJson(data);
    }


    /**
     * Returns the pub_key string from the key JSON, or null when the text is not valid JSON or has
     * no pub_key field, since getString throws in both cases.
     */
    private String parsePubKey(String keyJson) {
        String pubKey;

        try {
            JSONObject json = new JSONObject(keyJson);
            pubKey = json.getString("pub_key");
            return pubKey;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public void setCallback(ISoterNetCallback<UploadResult> requestCallback) {
        this.callback = requestCallback;
    }

    @Override
    protected String getUrl() {
        return PassportUrls.getSoterAskUrl();
    }


}
