/*
 * Uploads a fingerprint signature for verification instead of login, posting source, sign, info
 * and saltlen to the open endpoint. SOTER supplies the callback and the request through
 * IWrapUploadSignature and then calls execute, which sends the body through RemoteBase. onResult
 * reports true for code 0 and stores the returned token. For any other code it reports false and
 * keeps the bean for getBean, and it reports null when there was no reply. Unlike the login step,
 * it stores no ppu or user id.
 */
package com.dortefen.loginsdk.login.soter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadSignature;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.network.PassportUrls;
import com.dortefen.loginsdk.storage.UserInfoManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传指纹签名用于验证
 *
 * @see RemoteFingerLogin  类似
 */
public class RemoteFingerVerify extends RemoteBase implements IWrapUploadSignature {
    private static final String TAG = "SoterDemo.RemoteFingerVerifySoter";
    /**
     * Request key for the salt length that comes with the signature; it is the only field this
     * request adds over the login request.
     */
    public static final String SALT_LEN_KEY = "saltlen";

    private ISoterNetCallback<UploadSignatureResult> callback = null;

    public RemoteFingerVerify(Context context) {
        super(context);

    }

    @Override
    public void setCallback(ISoterNetCallback<UploadSignatureResult> requestCallback) {
        this.callback = requestCallback;
    }

    @Override
    JSONObject buildResponse(JSONObject request) {
        JSONObject response = new JSONObject();
        try {
            response.put(SOURCE_KEY, PassportSettings.appName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }


    @Override
    public void setRequest(@NonNull Object request) {
        // The cast requires SOTER to pass an UploadSignatureRequest, or a ClassCastException is
        // thrown.
        buildRequest((UploadSignatureRequest)request);
    }

    public void buildRequest(@NonNull UploadSignatureRequest request) {

        // 组装验证参数
        JSONObject data = new JSONObject();
        try {

            data.put(SOURCE_KEY, PassportSettings.appName);

            //签名
            data.put(SIGN_KEY, request.signatureData);

            //json
            data.put(INFO_KEY, request.signatureJson);

            //SALT_LEN_KEY
            data.put(SALT_LEN_KEY, request.signatureSaltLength);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 设置登陆json
        setRequestJson(data);
    }


    @Override
    public void execute() {
        super.execute();
    }

    @Override
    void onResult(PassportCommonBean bean) {
        if (callback != null) {
            if (bean != null) {
                if (bean.getCode() == 0) {
                    // Success is reported before the token is stored. Unlike RemoteFingerLogin,
                    // the token is stored here even when it is empty.
                    callback.onNetEnd(new IWrapUploadSignature.UploadSignatureResult(true));
                    // 存储服务端返回的token
                    UserInfoManager.getInstance().setToken(bean.getToken());
                } else {//指纹失败的场景
                    callback.onNetEnd(new IWrapUploadSignature.UploadSignatureResult(false));
                    // A failed verification keeps the bean so callers can read the server's reply
                    // through getBean.
                    setBean(bean);
                }
            } else {
                callback.onNetEnd(null);
            }
        }
    }

    @Override
    protected String getUrl() {
        return PassportUrls.getSoterOpenUrl();
    }


}
