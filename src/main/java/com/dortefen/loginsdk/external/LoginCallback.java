package com.dortefen.loginsdk.external;

import com.dortefen.loginsdk.auth.bean.ResponseAuthBean;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;

/**
 * Results of the login SDK, one method per callback type of Dispatcher.notifyCallback. Register
 * an implementation with LoginClient.register.
 */
public interface LoginCallback {

    void onLogin58Finished(boolean success, String msg, LoginSDKBean bean);

    void onLoginFinished(boolean success, String msg, LoginSDKBean bean);

    void onLogoutFinished(boolean success, String msg);

    void onCheckPPUFinished(boolean success, String msg, LoginSDKBean bean);

    void onBindPhoneFinished(boolean success, String msg);

    void onUnBindPhoneFinished(boolean success, String msg);

    void onFetchUserInfoFinished(boolean success, String msg, LoginSDKBean bean);

    void onResetPasswordFinished(boolean success, String msg);

    void onSocialAccountBound(boolean success, String msg);

    void onQQAuthCallback(boolean success, String msg);

    void onFaceUploaded(boolean success, String msg);

    void onUnbindThird(boolean success, String msg);

    void onUnbindThird(boolean success, String msg, LoginSDKBean bean);

    void onWXAuthUploaded(boolean success, String msg);

    void onWebResetPasswordFinished(boolean success, String msg);

    void onWebSetPasswordFinished(boolean success, String msg);

    void onFingerCancelVerify(boolean success, String msg);

    void onFingerVerify(boolean success, String msg);

    void onOffAccountFinished(boolean success, String msg);

    void onThirdLoginBindFinished(boolean success, String msg);

    void onAjkSwapTicketFinished(boolean success, String msg, LoginSDKBean bean);

    void onAuthFinished(boolean success, String msg, LoginSDKBean bean);

    void onBizFunctionFinished(boolean success, String msg, LoginSDKBean bean);

    void onAccountAppealFinished(boolean success, String msg, LoginSDKBean bean);

    void onSafetyCenterFinished(boolean success, String msg, LoginSDKBean bean);

    void onInstantErrorLog(int type, String msg, Object extra1, Object extra2);

    void onSMSCodeSendFinished(boolean success, String msg, int recvSms, String extra);

    void onSMSCodeSendFinished(boolean success, String msg, VerifyMsgBean bean);

    void onAuthTokenFinished(boolean success, String msg, ResponseAuthBean response);
}
