package com.dortefen.loginsdk.external;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dortefen.loginsdk.activity.account.ValidatePPUTask;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.internal.LoginController;
import com.dortefen.loginsdk.internal.gateway.GatewayManager;
import com.dortefen.loginsdk.model.GatewayInfoBean;
import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.model.ticket.TicketManager;
import com.dortefen.loginsdk.network.PassportUrls;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.report.LoginFlowTracker;
import com.dortefen.loginsdk.storage.LoginInfoManager;
import com.dortefen.loginsdk.task.callback.ICallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Public entry of the login SDK. Results arrive through the LoginCallbacks registered here; they
 * are held until they are unregistered.
 */
public class LoginClient {

    /**
     * Operate code of the phone SMS-code login.
     */
    private static final int OPERATE_PHONE_LOGIN = 21;

    /**
     * Held until unregistered: callers register anonymous callbacks that unregister themselves.
     */
    private static final List<LoginCallback> CALLBACKS = new ArrayList<>();

    public interface IGatewayCallBack {
        void onGatewayCallBack(GatewayInfoBean gatewayInfoBean);
    }

    /**
     * Registering the same callback twice keeps one entry.
     */
    public static void register(LoginCallback callback) {
        if (callback == null) {
            return;
        }
        synchronized (CALLBACKS) {
            if (!CALLBACKS.contains(callback)) {
                CALLBACKS.add(callback);
            }
        }
    }

    public static void unregister(LoginCallback callback) {
        synchronized (CALLBACKS) {
            CALLBACKS.remove(callback);
        }
    }

    /**
     * A copy of the registrations; empty when there are none.
     */
    @SuppressWarnings("unchecked")
    public static WeakReference<LoginCallback>[] getRegisteredCallback() {
        synchronized (CALLBACKS) {
            WeakReference<LoginCallback>[] copy = new WeakReference[CALLBACKS.size()];
            for (int i = 0; i < copy.length; i++) {
                copy[i] = new WeakReference<>(CALLBACKS.get(i));
            }
            return copy;
        }
    }

    /**
     * Opens the SDK screen for the request; false when the request is not supported.
     */
    public static boolean launch(Context context, Request request) {
        if (request != null) {
            LoginFlowTracker.onLoginStart(request);
        }
        return Dispatcher.launch(context, request);
    }

    public static boolean isLogin() {
        return LoginInfoManager.getInstance().isLogin();
    }

    public static String getUserID() {
        return LoginInfoManager.getInstance().getUserId();
    }

    public static String getTicket(String domain, String name) {
        return TicketManager.getInstance().getTicket(domain, name);
    }

    public static void fetchGatewayInfo(IGatewayCallBack callback) {
        GatewayManager.getInstance().fetchGatewayInfo(callback);
    }

    /**
     * Saves the nickname and/or the avatar file; the callback gets the passport's answer, or code
     * -11 when the request failed.
     */
    public static void updateUserInfo(String entranceId, String nickname, String avatarPath,
                                      final ICallback<NameAvatarResponse> callback) {
        File avatar = TextUtils.isEmpty(avatarPath) ? null : new File(avatarPath);
        RequestManager2.uploadNameAvatar(entranceId, PassportUrls.getSaveUserInfoUrl(), nickname, avatar,
                null, null, null, new ResponseCallback<NameAvatarResponse>() {
                    @Override
                    public void onSuccess(NameAvatarResponse response) {
                        if (callback != null) {
                            callback.call(response);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if (callback != null) {
                            callback.call(new NameAvatarResponse(-11, e.getMessage()));
                        }
                    }
                }).send();
    }

    /**
     * Asks the passport to send a login SMS code to phone; the result arrives through
     * onSMSCodeSendFinished with the token code. False when the activity or phone is missing.
     */
    public static boolean requestPhoneCodeForLogin(Activity activity, String phone) {
        LoginController controller = new LoginController(activity);
        if (!controller.isValid() || TextUtils.isEmpty(phone)) {
            return false;
        }
        LoginFlowTracker.onLoginStart(new Request.Builder().setOperate(OPERATE_PHONE_LOGIN).create());
        controller.requestPhoneCode(phone);
        return true;
    }

    /**
     * Logs in with the phone, the SMS code and the token code from onSMSCodeSendFinished; the
     * result arrives through onLoginFinished. False when an argument is missing.
     */
    public static boolean requestLoginWithPhone(Activity activity, String phone, String smsCode, String tokenCode) {
        LoginController controller = new LoginController(activity);
        if (!controller.isValid() || TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)) {
            return false;
        }
        controller.loginWithPhone(phone, smsCode, tokenCode);
        return true;
    }

    /**
     * Fingerprint login (type 30), the verify that turns it on for the logged-in account (28), or
     * turning it off (29), with its dialogs over activity; the result arrives through
     * onLoginFinished (and onFingerCancelVerify when turning off fails). False without an activity.
     */
    public static boolean requestFingerVerify(Activity activity, int type) {
        LoginController controller = new LoginController(activity);
        if (!controller.isValid()) {
            return false;
        }
        controller.verifyFinger(type);
        return true;
    }

    /**
     * Checks the session (PPU) with the passport and refreshes the profile; the result arrives
     * through onCheckPPUFinished. Unless silent, a session the passport ended shows the offline
     * alert and logs out. Nothing is checked when nobody is logged in.
     */
    public static void checkPPU(boolean silent) {
        ValidatePPUTask.checkPPU(silent);
    }

    /**
     * Logs out; the result arrives through onLogoutFinished.
     */
    public static void logoutAccount() {
        UserCenter.getInstance().logout();
    }
}
