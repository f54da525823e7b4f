/*
 * Requests SMS login codes through LoginClient and passes a successful result on to the view. The
 * callback is registered before each request; on success it stores the returned token code and
 * calls goNext. It is unregistered when the view is hidden or the presenter is detached.
 */
package com.dortefen.android.college.ui.login.login;

import android.os.Bundle;

import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.mobile.base.app.support.mvp.BaseView;
import com.dortefen.mobile.base.common.utils.Log4Utils;

public class LoginPresenter implements LoginContract.Presenter {
    private LoginContract.View view;
    private String TAG = LoginPresenter.class.getSimpleName();
    private String tokenCode;

    LoginCallback loginCallback = new SimpleLoginCallback() {
        // 短信验证码请求回调
        @Override
        public void onSMSCodeSendFinished(boolean result, String msg, VerifyMsgBean verifyMsgBean) {
            Log4Utils.d(TAG, msg);
            if (result) {
                tokenCode = verifyMsgBean.getTokenCode();
                view.goNext(tokenCode);
            }
            // The message is shown on success and on failure alike; only success moves on to the
            // SMS screen.
            ToastUtils.showToast(msg);
        }
    };

    @Override
    public void setArgs(Bundle data) {

    }

    @Override
    public void attach(BaseView baseView) {
        this.view = (LoginContract.View) baseView;
    }

    @Override
    public void getSMSCode(String phone) {
        // 注册监听
        LoginClient.register(loginCallback);
        // 请求短信验证码
        if (LoginClient.requestPhoneCodeForLogin(view.getCurActivity(), phone)) {
            // Logged only when LoginClient reports that the request was sent.
            Log4Utils.d(TAG, "短信验证码请求已发出, 手机号：" + phone);
        }

    }

    @Override
    public void hide(boolean hide) {
        if (hide) {
            // Showing the view again does not re-register the callback; the next getSMSCode call
            // does.
            LoginClient.unregister(loginCallback);
        }
    }

    @Override
    public String getSMSTokenCode() {
        return tokenCode;
    }

    @Override
    public void detach() {
        LoginClient.unregister(loginCallback);
    }
}
