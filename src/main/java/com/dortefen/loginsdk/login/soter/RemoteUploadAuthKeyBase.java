/*
 * Shared upload step for SOTER auth keys. buildRequest puts source, sign and the auth key JSON
 * into the body, then lets the subclass add fields through addExtraFields before storing it, while
 * the subclass also supplies getUrl. onResult folds every outcome into a boolean. Unlike the ASK
 * upload, a request with no reply therefore reports false, not null.
 */
package com.dortefen.loginsdk.login.soter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadKeyNet;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.PassportCommonBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * auth key 上传基类
 */
public abstract class RemoteUploadAuthKeyBase extends RemoteBase implements IWrapUploadKeyNet {
    private static final String TAG = "SoterDemo.RemoteUploadAuthKeyBase";
    private static final String RESULT_KEY = "result";
    public static final String AUTH_KEY = "auth";

    private static final String AUTH_KEY_JSON_PATH = SoterConstants.SOTER_EXT_PATH + "auth_key_json" + ".txt";
    private static final String AUTH_KEY_SIGNATURE_PATH = SoterConstants.SOTER_EXT_PATH + "auth_key_signature" + ".bin";
    private static final String AUTH_KEY_PEM_PATH = SoterConstants.SOTER_EXT_PATH + "auth_key" + ".pem";

    private ISoterNetCallback<UploadResult> callback = null;

    public RemoteUploadAuthKeyBase(Context context) {
        super(context);

    }

    /**
     * Called after the base fields are set, so a subclass can add keys, or overwrite source, sign
     * or auth by reusing the same names.
     */
    abstract void addExtraFields(JSONObject data);

    @Override
    JSONObject buildResponse(JSONObject request) {
        JSONObject response = new JSONObject();
        try {
            response.put(RESULT_KEY, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public void setRequest(@NonNull Object request) {
       // The cast requires an UploadRequest from SOTER.
       buildRequest((UploadRequest)request);
    }

    public void buildRequest(@NonNull UploadRequest request) {
        JSONObject data = new JSONObject();
        try {
            data.put(SOURCE_KEY, PassportSettings.appName);
            data.put(SIGN_KEY, request.mKeyJsonSignature);
            data.put(AUTH_KEY, request.mKeyJson);
        } catch (JSONException e) {
            // A JSON error is only printed; addExtraFields and setRequestJson still run on the
            // partly filled object.
            e.printStackTrace();
        }

        addExtraFields(data);
        // 设置json
        setRequestJson(data);
    }

    @Override
    public void setCallback(ISoterNetCallback<UploadResult> requestCallback) {
        this.callback = requestCallback;
    }


    @Override
    public void execute() {
        super.execute();
    }

    @Override
    void onResult(PassportCommonBean bean) {
        if (callback != null) {
            // For example, a reply with code 0 gives true, while code 1 or no reply gives false.
            callback.onNetEnd(new UploadResult(bean != null && bean.getCode() == 0));
        }
    }
}
