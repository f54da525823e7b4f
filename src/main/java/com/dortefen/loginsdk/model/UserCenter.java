package com.dortefen.loginsdk.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.dortefen.loginsdk.database.UserDataCenter;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.ticket.TicketManager;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.loginsdk.storage.LoginInfoManager;
import com.dortefen.loginsdk.storage.UserInfoManager;
import com.dortefen.loginsdk.utils.CookiesManager;
import com.dortefen.loginsdk.views.FingerprintDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hub of the passport login requests: sends them, saves a successful login (tickets, login state)
 * and tells the registered LoginRequestListeners the outcome. Logout clears the saved login.
 */
public class UserCenter {

    private static final String TAG = "UserCenter";
    private static final UserCenter INSTANCE = new UserCenter();

    private final List<LoginRequestListener> listeners = new CopyOnWriteArrayList<>();
    private WuBaRequest<PassportCommonBean> pendingRequest;
    private FingerVerifyPresenter2 fingerVerifier;
    private SimpleLoginCallback challengeCallback;
    private String loginPlatform = "";

    public interface LoginRequestListener {
        void doRequestSuccess(PassportCommonBean bean);

        void doRequestFail(PassportCommonBean bean);

        void doRequestWithException(Exception e);
    }

    public static UserCenter getInstance() {
        return INSTANCE;
    }

    public void addRequestListener(LoginRequestListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeRequestListener(LoginRequestListener listener) {
        listeners.remove(listener);
    }

    public void cancelPendingRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    /**
     * Saves a successful login: the tickets and PPU (which LoginInfoManager copies back onto the
     * bean) and the logged-in user id.
     */
    public void handleLoginSuccess(PassportCommonBean bean) {
        LoginInfoManager.getInstance().saveLoginInfo(bean);
    }

    /**
     * Saves a successful login and remembers its account under the name it was made with (the
     * remembered accounts of the login screens).
     */
    public void saveUserInfo(PassportCommonBean bean, String inputName) {
        handleLoginSuccess(bean);
        if (bean == null || TextUtils.isEmpty(bean.getUserId())) {
            return;
        }
        LoginSessionBean session = new LoginSessionBean();
        session.userId = bean.getUserId();
        session.warnKey = inputName;
        session.vcodeKey = "";
        session.ppu = bean.getPpu();
        session.tickets = bean.getTickets();
        session.expireTime = System.currentTimeMillis();
        UserDataCenter.getInstance().addUserInfo(session);
    }

    /**
     * A risk flow that ends drops its listener; nothing here holds one, so there is nothing to drop.
     */
    public void setCallback(LoginRequestListener callback) {
    }

    /**
     * A forced phone bind that ends drops its data; nothing here holds it, so there is nothing to drop.
     */
    public void setForceBindData(Bundle data) {
    }

    /**
     * Ends the session: the local login, profile and tickets are cleared, callbacks get type 1 at
     * once, then the passport is told (with the tickets that were held, as cookies).
     */
    public void logout() {
        Map<String, String> headers = new HashMap<>();
        List<TicketBean> tickets = TicketManager.getInstance().getAllTickets();
        if (tickets != null && !tickets.isEmpty()) {
            headers.put("Cookie", CookiesManager.joinTickets(tickets));
        }
        LoginInfoManager.getInstance().clearLoginInfo();
        UserInfoManager.getInstance().clearUserInfo();
        LOGGER.d(TAG, "logout finished");
        Dispatcher.notifyCallback(Dispatcher.OP_LOGOUT, true, "退出登录成功");
        RequestManager2.requestJsonBack(headers);
    }

    /**
     * Drops the request in flight from the screen's view without cancelling it.
     */
    public void setPendingRequest(WuBaRequest<PassportCommonBean> request) {
        pendingRequest = request;
    }

    /**
     * The account userId was cancelled on the passport's web page: it is forgotten on this
     * device, the login is cleared when it is the current one, and callbacks get type 21.
     */
    public void removeAccount(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            UserDataCenter.getInstance().deleteUserByUid(userId);
        }
        if (TextUtils.isEmpty(userId) || userId.equals(LoginInfoManager.getInstance().getUserId())) {
            LoginInfoManager.getInstance().clearLoginInfo();
            UserInfoManager.getInstance().clearUserInfo();
        }
        Dispatcher.notifyCallback(Dispatcher.OP_OFF_ACCOUNT, true, "账号已注销");
    }

    /**
     * Fetches the profile again and saves it; callbacks get type 5.
     */
    public void refreshUserInfo() {
        RequestManager2.requestUserInfo(new ResponseCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean bean) {
                boolean success = bean != null && bean.getCode() == 0;
                if (success) {
                    UserInfoManager.getInstance().saveUserInfo(bean);
                }
                Dispatcher.notifyCallback(Dispatcher.OP_FETCH_USER_INFO, success,
                        bean != null ? bean.getMsg() : "", success ? LoginBeanConverter.toLoginBean(bean, null) : null);
            }

            @Override
            public void onError(Exception e) {
                Dispatcher.notifyCallback(Dispatcher.OP_FETCH_USER_INFO, false, "获取用户信息失败");
            }
        }).send();
    }

    /**
     * A risk check that a login web page hands over, by state: "PhoneBind" opens the forced
     * phone bind (operate 16), "ResetPWD" the password retrieval (operate 20), any other state
     * ("TelVerify", "PassportSafeGuard", "ressure_password") the check of operate 15, on the warn
     * key. The request listeners get the check's result.
     */
    public void requestChallenge(String mobile, String mobileCode, String tokenCode, String state, String warnKey,
                                 String validCode, String vcodeKey, String username) {
        Bundle params = new Bundle();
        params.putString("state", state);
        params.putString("warnkey", warnKey);
        params.putString("username", username);
        int operate = "PhoneBind".equals(state) ? 16 : "ResetPWD".equals(state) ? 20 : 15;
        if (challengeCallback != null) {
            LoginClient.unregister(challengeCallback);
        }
        challengeCallback = new SimpleLoginCallback() {
            @Override
            public void onLoginFinished(boolean success, String msg, LoginSDKBean bean) {
                onChallengeFinished(success, msg);
            }

            @Override
            public void onResetPasswordFinished(boolean success, String msg) {
                onChallengeFinished(success, msg);
            }
        };
        LoginClient.register(challengeCallback);
        Request request = new Request.Builder().setOperate(operate).setPhoneNumber(mobile).setExtra(params).create();
        if (!LoginClient.launch(PassportSettings.appContext, request)) {
            onChallengeFinished(false, "无法打开验证页面");
        }
    }

    private void onChallengeFinished(boolean success, String msg) {
        LoginClient.unregister(challengeCallback);
        challengeCallback = null;
        PassportCommonBean bean = new PassportCommonBean();
        bean.setCode(success ? 0 : -1);
        bean.setMsg(msg);
        try {
            bean.setJsonResult(new JSONObject().put("code", bean.getCode()).put("msg", msg).toString());
        } catch (JSONException e) {
            LOGGER.d(TAG, "challenge result", e);
        }
        if (success) {
            notifySuccess(bean);
        } else {
            notifyFail(bean);
        }
    }

    public void gatewayLogin(String sessionId, String data, String appId, String validCode, String vcodeKey,
                             int simType, SecurityCheckInfo checkInfo) {
        send(RequestManager2.requestGatewayLogin(sessionId, data, appId, validCode, vcodeKey, simType, checkInfo,
                loginCallback()));
    }

    public void requestRetrievePassword(String mobile, String password, String mobileCode, String tokenCode,
                                        String validCode, String vcodeKey, SecurityCheckInfo checkInfo) {
        send(RequestManager2.requestForgetPassword(mobile, password, mobileCode, tokenCode, validCode, vcodeKey,
                checkInfo, loginCallback()));
    }

    /**
     * The third-party platform of the last third-party login or bind ("qq", "sina", "weixin",
     * "accountAccess"), or "".
     */
    public String getLoginPlatform() {
        return loginPlatform;
    }

    public void loginByQQ(String action, String accessToken, String openId) {
        loginPlatform = "qq";
        send(RequestManager2.requestQqAuth(action, accessToken, openId, loginCallback()));
    }

    public void loginBySina(String action, String accessToken, String refreshToken, String uid, String consumerKey) {
        loginPlatform = "sina";
        send(RequestManager2.requestSinaAuth(action, accessToken, refreshToken, uid, consumerKey, loginCallback()));
    }

    public void loginByWeixin(String action, String code) {
        loginPlatform = "weixin";
        send(RequestManager2.requestWeixinAuth(action, code, loginCallback()));
    }

    public void loginByAccountAccess(String action, String code, String appId) {
        loginPlatform = "accountAccess";
        send(RequestManager2.requestAccountAccess(action, code, appId, loginCallback()));
    }

    /**
     * Fingerprint login (type 30) or verify (28) through the SOTER engine.
     */
    public void requestFingerVerify(int type, FingerprintDialog dialog) {
        fingerVerifier().startFingerprintVerify(type, fingerListener(type != 28), dialog);
    }

    /**
     * Closes fingerprint login for the account.
     */
    public void requestBindFingerVerify(FingerprintDialog dialog) {
        fingerVerifier().cancelLoginWithCallback(fingerListener(false), dialog);
    }

    public void cancelFingerVerify() {
        fingerVerifier().cancelAuthentication();
    }

    private FingerVerifyPresenter2 fingerVerifier() {
        if (fingerVerifier == null) {
            fingerVerifier = new FingerVerifyPresenter2(PassportSettings.appContext);
        }
        return fingerVerifier;
    }

    private FingerVerifyPresenter2.LoginVerifyListener fingerListener(final boolean isLogin) {
        return new FingerVerifyPresenter2.LoginVerifyListener() {
            @Override
            public void onSuccess(PassportCommonBean bean) {
                if (isLogin) {
                    handleLoginSuccess(bean);
                }
                notifySuccess(bean);
            }

            @Override
            public void onFailure(PassportCommonBean bean) {
                notifyFail(bean);
            }

            @Override
            public void onError(Exception ex) {
                notifyException(ex);
            }
        };
    }

    private void send(WuBaRequest<PassportCommonBean> request) {
        pendingRequest = request;
        request.send();
    }

    /**
     * Code 0 is a login: it is saved, then listeners get doRequestSuccess.
     */
    private ResponseCallback<PassportCommonBean> loginCallback() {
        return new ResponseCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean bean) {
                pendingRequest = null;
                if (bean != null && bean.isSucc()) {
                    handleLoginSuccess(bean);
                    notifySuccess(bean);
                } else {
                    notifyFail(bean);
                }
            }

            @Override
            public void onError(Exception e) {
                pendingRequest = null;
                notifyException(e);
            }
        };
    }

    private void notifySuccess(PassportCommonBean bean) {
        for (LoginRequestListener listener : listeners) {
            listener.doRequestSuccess(bean);
        }
    }

    private void notifyFail(PassportCommonBean bean) {
        for (LoginRequestListener listener : listeners) {
            listener.doRequestFail(bean);
        }
    }

    public void notifyException(Exception e) {
        for (LoginRequestListener listener : listeners) {
            listener.doRequestWithException(e);
        }
    }
}
