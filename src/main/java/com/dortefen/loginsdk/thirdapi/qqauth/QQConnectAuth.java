package com.dortefen.loginsdk.thirdapi.qqauth;

import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.QQAuthInfoBean;
import com.dortefen.loginsdk.thirdapi.ThirdAuthActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ sign-in over the QQ Connect SDK (through ThirdAuthActivity). Codes to the callback: 0
 * authorized (open id, token, nickname and avatar), 1 cancelled, otherwise the SDK's error code.
 */
public class QQConnectAuth implements IQQAuth {

    /** The app's QQ Connect app id. */
    public static String appId = "YOUR_QQ_APP_ID";

    private static IQQAuthCallback pending;

    @Override
    public void getAuthInfo(IQQAuthCallback callback) {
        synchronized (QQConnectAuth.class) {
            pending = callback;
        }
        ThirdAuthActivity.startQQ(PassportSettings.appContext);
    }

    @Override
    public String getAppId() {
        return appId;
    }

    /** Hands the SDK's answer to the last getAuthInfo caller. */
    public static IUiListener listener() {
        return new IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
                String openId = json.optString("openid");
                if (json.optInt("ret", 0) == 0 && !openId.isEmpty()) {
                    finish(0, "授权成功", new QQAuthInfoBean(openId, json.optString("access_token"),
                            json.optString("nickname"), json.optString("figureurl")));
                } else {
                    finish(json.optInt("ret", -1), json.optString("msg"), null);
                }
            }

            @Override
            public void onError(UiError error) {
                finish(error.errorCode, error.errorMessage, null);
            }

            @Override
            public void onCancel() {
                finish(1, "授权取消", null);
            }
        };
    }

    private static void finish(int code, String msg, QQAuthInfoBean bean) {
        IQQAuthCallback callback;
        synchronized (QQConnectAuth.class) {
            callback = pending;
            pending = null;
        }
        if (callback != null) {
            callback.onAuthFinished(code, msg, bean);
        }
    }
}
