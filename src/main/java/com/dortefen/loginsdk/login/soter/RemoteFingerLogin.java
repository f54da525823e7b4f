/*
 * Uploads a fingerprint signature from SOTER to the login endpoint and stores the login state on
 * success. SOTER calls setCallback and setRequest, which turns the UploadSignatureRequest into
 * source, info and sign fields, and then execute posts them through RemoteBase. onResult reports
 * true for code 0, false for any other code, and null when no bean came back. On code 0 it also
 * saves ppu and user id to UserPrefs, and replaces the stored token if the bean carries a
 * non-empty one.
 */
package com.dortefen.loginsdk.login.soter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.soter.wrapper.wrap_net.ISoterNetCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadSignature;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.network.PassportUrls;
import com.dortefen.loginsdk.storage.UserInfoManager;
import com.dortefen.loginsdk.storage.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 上传指纹签名用于登录
 *
 * @see RemoteFingerVerify  类似
 */
public class RemoteFingerLogin extends RemoteBase implements IWrapUploadSignature {
    private static final String TAG = "SoterDemo.RemoteFingerLoginSoter";

    private ISoterNetCallback<UploadSignatureResult> callback = null;

    public RemoteFingerLogin(Context context) {
        super(context);

    }

    /**
     * 接口回调
     * @param requestCallback
     */
    @Override
    public void setCallback(ISoterNetCallback<UploadSignatureResult> requestCallback) {
        this.callback = requestCallback;
    }

    @Override
    JSONObject buildResponse(JSONObject request) {
        JSONObject response = new JSONObject();
        return response;
    }


    @Override
    public void setRequest(@NonNull Object request) {
        // The cast requires SOTER to pass an UploadSignatureRequest here; any other type throws
        // ClassCastException.
        buildRequest((UploadSignatureRequest)request);
    }

    public void buildRequest(@NonNull UploadSignatureRequest request) {

        // 组装登陆参数
        JSONObject data = new JSONObject();
        try {

            data.put(SOURCE_KEY, PassportSettings.appName);

            //json
            data.put(INFO_KEY, request.signatureJson);

            //签名
            data.put(SIGN_KEY, request.signatureData);
        } catch (JSONException e) {
            // A JSON error is only printed, and the partly filled object is still set as the
            // request.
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
        // With no callback registered, nothing is stored either, because all result handling sits
        // inside this check.
        if (callback != null) {
            if (bean != null) {

                if (bean.getCode() == 0) {
                    // The bean is kept on both success and failure so callers of getBean can read
                    // the server's reply.
                    setBean(bean);
                    UserPrefs.setPpu(bean.getPpu());
                    UserPrefs.setUserId(bean.getUserId());
                    callback.onNetEnd(new IWrapUploadSignature.UploadSignatureResult(bean.getCode() == 0));
                    String challenge = bean.getToken();
                    // An empty token leaves the stored token unchanged.
                    if (!TextUtils.isEmpty(challenge)) {
                        // 更新token值
                        UserInfoManager.getInstance().setToken(challenge);
                    }
                } else {// 认证失败
                    callback.onNetEnd(new IWrapUploadSignature.UploadSignatureResult(false));
                    setBean(bean);
                }
            } else {
                // A null result, rather than a false one, marks a request that got no reply.
                callback.onNetEnd(null);
            }
        }
    }

    @Override
    protected String getUrl() {
        return PassportUrls.getSoterLoginUrl();
    }


}
