package com.dortefen.loginsdk.external;

import com.dortefen.loginsdk.auth.bean.ResponseAuthBean;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;

/**
 * LoginCallback with empty bodies: override only the results you need.
 */
public class SimpleLoginCallback implements LoginCallback {

    @Override
    public void onLogin58Finished(boolean success, String msg, LoginSDKBean bean) {
    }

    @Override
    public void onLoginFinished(boolean success, String msg, LoginSDKBean bean) {
    }

    @Override
    public void onLogoutFinished(boolean success, String msg) {
    }

    @Override
    public void onCheckPPUFinished(boolean success, String msg, LoginSDKBean bean) {
    }

    @Override
    public void onBindPhoneFinished(boolean success, String msg) {
    }

    @Override
    public void onUnBindPhoneFinished(boolean success, String msg) {
    }

    @Override
    public void onFetchUserInfoFinished(boolean success, String msg, LoginSDKBean bean) {
    }

    @Override
    public void onResetPasswordFinished(boolean success, String msg) {
    }

    @Override
    public void onSocialAccountBound(boolean success, String msg) {
    }

    @Override
    public void onQQAuthCallback(boolean success, String msg) {
    }

    @Override
    public void onFaceUploaded(boolean success, String msg) {
    }

    @Override
    public void onUnbindThird(boolean success, String msg) {
    }

    @Override
    public void onUnbindThird(boolean success, String msg, LoginSDKBean bean) {
    }

    @Override
    public void onWXAuthUploaded(boolean success, String msg) {
    }

    @Override
    public void onWebResetPasswordFinished(boolean success, String msg) {
    }

    @Override
    public void onWebSetPasswordFinished(boolean success, String msg) {
    }

    @Override
    public void onFingerCancelVerify(boolean success, String msg) {
    }

    @Override
    public void onFingerVerify(boolean success, String msg) {
    }

    @Override
    public void onOffAccountFinished(boolean success, String msg) {
    }

    @Override
    public void onThirdLoginBindFinished(boolean success, String msg) {
    }

    @Override
    public void onAjkSwapTicketFinished(boolean success, String msg, LoginSDKBean bean) {
    }

    @Override
    public void onAuthFinished(boolean success, String msg, LoginSDKBean bean) {
    }

    @Override
    public void onBizFunctionFinished(boolean success, String msg, LoginSDKBean bean) {
    }

    @Override
    public void onAccountAppealFinished(boolean success, String msg, LoginSDKBean bean) {
    }

    @Override
    public void onSafetyCenterFinished(boolean success, String msg, LoginSDKBean bean) {
    }

    @Override
    public void onInstantErrorLog(int type, String msg, Object extra1, Object extra2) {
    }

    @Override
    public void onSMSCodeSendFinished(boolean success, String msg, int recvSms, String extra) {
    }

    @Override
    public void onSMSCodeSendFinished(boolean success, String msg, VerifyMsgBean bean) {
    }

    @Override
    public void onAuthTokenFinished(boolean success, String msg, ResponseAuthBean response) {
    }
}
