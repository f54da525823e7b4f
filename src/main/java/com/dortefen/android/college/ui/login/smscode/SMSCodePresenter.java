/*
 * Logs in with the phone number and token handed over from the phone-entry screen, plus the code
 * the user typed, through a LoginClient callback registered before each request. On success the
 * returned token is stored, the user is recorded and the hosting activity finishes with RESULT_OK.
 * The same callback also captures new tokens from resent codes and handles logout. attach and
 * detach switch the view's countdown on and off, and detach also unregisters the callback.
 */
package com.dortefen.android.college.ui.login.smscode;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dortefen.android.college.data.UserManager;
import com.dortefen.android.college.data.model.UserInfo;
import com.dortefen.android.college.ui.utils.RouterUtils;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.app.support.mvp.BaseView;
import com.dortefen.mobile.base.common.utils.Log4Utils;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.plugin.weblib.secure.WhiteListRequestCenter;

public class SMSCodePresenter implements SMSCodeContract.Presenter {

    private String TAG = SMSCodePresenter.class.getSimpleName();
    private SMSCodeContract.View view;
    private String phone;
    /**
     * Starts as the bundle value and is replaced by each successful resend, so login sends the
     * newest token received.
     */
    private String tokenCode;

    LoginCallback loginCallback = new SimpleLoginCallback() {
        @Override
        public void onLoginFinished(boolean isLogin, String msg, @Nullable LoginSDKBean loginSDKBean) {
            super.onLoginFinished(isLogin, msg, loginSDKBean);
            Log4Utils.d(TAG, "phone: " + (loginSDKBean != null ? loginSDKBean.getPhone() : null) + " , msg: " + msg);
            if (isLogin) {
                ToastUtils.showToast("登录成功");
                // Stores the login's ppu value under the "token" key, which logout later clears to
                // an empty string.
                SpHelper.getInstance(BaseApplication.getAppContext()).put("token", loginSDKBean.getPpu(), false);
                // The whitelist is fetched again with the token (without one the server refuses).
                WhiteListRequestCenter.getInstance().getWhiteList("whiteList", "whiteList", null);
                // The phone login's answer names no phone: the user is the phone typed.
                UserManager.getInstance().onUserLoginSuccess(new UserInfo(phone));
                // Finishing the activity with RESULT_OK ends the login flow for its caller.
                view.getCurActivity().setResult(Activity.RESULT_OK);
                view.getCurActivity().finish();
                // After a failed attempt it stays registered for the next one, until detach.
                LoginClient.unregister(loginCallback);
            } else {
                // On failure nothing is finished, so the screen stays open for another code.
                ToastUtils.showToast(msg);
            }
        }

        // 短信验证码请求回调
        @Override
        public void onSMSCodeSendFinished(boolean result, String msg, VerifyMsgBean verifyMsgBean) {
            Log4Utils.d(TAG, msg);
            if (result) {
                // On failure tokenCode keeps its previous value.
                tokenCode = verifyMsgBean.getTokenCode();
            }
            ToastUtils.showToast(msg);
        }

        /**
         * 登出回调
         */
        @Override
        public void onLogoutFinished(boolean success, String message) {
            super.onLogoutFinished(success, message);
            Log4Utils.e(TAG, message + "LogoutServiceProvider");
            // Clears the stored token, then routes to the web main page from the view's activity.
            SpHelper.getInstance(BaseApplication.getAppContext()).put("token", "", false);
            RouterUtils.goToWebMain(view.getCurActivity(), "");
        }
    };

    @Override
    public void attach(BaseView baseView) {
        this.view = (SMSCodeContract.View) baseView;
        // Resets isDetach so that the countdown label updates again.
        this.view.detach(false);
    }

    @Override
    public void setArgs(Bundle data) {
        // Reads the keys put by LoginFragment.goNext; attach must have run first, because
        // view.setPhoneNumber is called here.
        if (data != null) {
            tokenCode = data.getString("token");
            phone = data.getString("phone");
            view.setPhoneNumber(phone);
            Log.d(TAG, "phone" + data.getString("phone"));
        }
    }

    @Override
    public void detach() {
        // Stops the countdown when the presenter is detached, and the screen no longer answers
        // login results.
        view.detach(true);
        LoginClient.unregister(loginCallback);
    }

    /**
     * Registers the callback, then sends the phone, the code and tokenCode; the reply arrives in
     * onLoginFinished.
     */
    @Override
    public void login(String code) {
        // 注册监听
        LoginClient.register(loginCallback);
        // 请求登录接口
        if (LoginClient.requestLoginWithPhone(view.getCurActivity(), this.phone, code, tokenCode)) {
            Log4Utils.d(TAG, "手机号登录请求已发出, 手机号：" + this.phone);
        }
    }

    /**
     * Requests a new code for the same phone; onSMSCodeSendFinished replaces tokenCode for the
     * next login.
     */
    @Override
    public void getSMSCode() {
        // 注册监听
        LoginClient.register(loginCallback);
        // 请求短信验证码
        if (LoginClient.requestPhoneCodeForLogin(view.getCurActivity(), phone)) {
            Log4Utils.d(TAG, "短信验证码请求已发出, 手机号：" + phone);
        }
    }

    @Override
    public void hide(boolean hide) {

    }

}
