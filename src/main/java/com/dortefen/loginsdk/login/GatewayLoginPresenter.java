/*
 * Runs a gateway login through UserCenter. gatewayLogin stores the session id and gateway data,
 * then doGatewayLogin cancels any pending UserCenter request, registers the listener and sends the
 * request with the client key, operator code and any verification input. When image or slider
 * verification finishes through LoginImageVerifyHelper, the stored session id and data are sent
 * again with the code or check info. The listener reports a (success, bean) pair to the UI action
 * and, unless onExit has set the flag or the activity is invalid, an OP_LOGIN callback. onExit
 * also sends a cancel notice and unregisters the listener.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginBeanConverter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.SecurityCheckInfo;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.utils.ErrorCode;

public class GatewayLoginPresenter extends LoginRxBasePresenter {

    private final String TAG = "GatewayLoginPresenter";

    public GatewayLoginPresenter(@NonNull Activity activity) {
        setActivity(activity);

        // Image verification passes verifyCode as both the code and the value; slider verification
        // resends only for type 1, and the other callbacks do nothing.
        mLoginImageVerifyHelper.setOnBtnClickListener(new LoginImageVerifyHelper.ImageVerifyListener() {
            @Override
            public void onVerifyConfirmed(String verifyCode, String clientKey, Object user) {
                doGatewayLogin(mGatewaySessionId, mGatewayData, verifyCode, verifyCode, null);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefresh(Object user) {

            }

            @Override
            public void onSliderVerified(int vertifyType, SecurityCheckInfo checkInfo) {
                if (vertifyType == 1) {
                    doGatewayLogin(mGatewaySessionId, mGatewayData, "", "", checkInfo);
                }
            }
        });

    }

    /**
     * Kept across calls: the two-argument gatewayLogin reuses the last value, which is 0 if none
     * was ever given.
     */
    private int operatorCode;

    public void gatewayLogin(String sessionId, String gateWayData, int operatorCode) {
        this.operatorCode = operatorCode;
        gatewayLogin(sessionId, gateWayData);
    }

    private String mGatewaySessionId;
    private String mGatewayData;

    /**
     * Clears the exit flag so a new attempt after onExit can notify again, and stores the session
     * id and data for verification retries.
     */
    public void gatewayLogin(String sessionId, String gateWayData) {
        isAllowDestoryCallbak = false;
        mGatewaySessionId = sessionId;
        mGatewayData = gateWayData;
        doGatewayLogin(sessionId, gateWayData, "", "", null);
    }

    private void doGatewayLogin(String sessionId, String gateWayData, String verifyCode, String vertifyValue, SecurityCheckInfo checkInfo) {
        LOGGER.d(TAG, "doGatewayLogin");
        // Any pending UserCenter request is cancelled before the listener is added and the new
        // request is sent.
        UserCenter.getInstance().cancelPendingRequest();
        UserCenter.getInstance().addRequestListener(mDoRequestListener);
        UserCenter.getInstance().gatewayLogin(sessionId, gateWayData, PassportSettings.clientKey,
                verifyCode, vertifyValue, operatorCode, checkInfo);
    }

    private final int ACTION_KEY_GATEWAY_LOGIN = 12;
    public void addGatewayLoginAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_KEY_GATEWAY_LOGIN, action);
    }

    private UserCenter.LoginRequestListener mDoRequestListener = new UserCenter.LoginRequestListener() {
        @Override
        public void doRequestSuccess(PassportCommonBean bean) {
            Request request = getLoginRequest();
            // A missing request, or one whose operate is not 33, is replaced by mockRequest(33)
            // before its operate value is stored as the login type.
            if (request == null || request.getOperate() != 33) {
                request = mockRequest(33);
            }
            UserPrefs.setLoginType(request.getOperate());
            LOGGER.d(TAG, "doRequestSuccess");
            UserCenter.getInstance().removeRequestListener(mDoRequestListener);
            callActionWith(ACTION_KEY_GATEWAY_LOGIN, mapLoginData(true, bean));
            if (!isAllowDestoryCallbak && activityValid()) {
                // Uses the server's message when a bean is present, otherwise the local gateway
                // success message.
                Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, true, (bean != null) ? bean.getMsg() : ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_GATEWAY_LOGIN_SUCCESS), LoginBeanConverter.toLoginBean(bean, request));
            }
        }

        @Override
        public void doRequestFail(PassportCommonBean bean) {
            UserCenter.getInstance().removeRequestListener(mDoRequestListener);
            callActionWith(ACTION_KEY_GATEWAY_LOGIN, mapLoginData(false, bean));
            // Runs the base code check on the failed bean, with null skipped by the override
            // below; its return value is not used.
            checkCode(bean);
            if (!isAllowDestoryCallbak && activityValid()) {
                Request request = getLoginRequest();
                // Unlike the success path, a request with any operate value is kept here; only a
                // missing one becomes mockRequest(33).
                if (request == null) {
                    request = mockRequest(33);
                }

                Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, false, (bean != null) ? bean.getMsg() : ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_GATEWAY_LOGIN_FAILED), LoginBeanConverter.toLoginBean(bean, request));
            }
        }

        @Override
        public void doRequestWithException(Exception e) {

            if (e != null) {
                LOGGER.d(TAG, "doRequestWithException:" + e.getMessage());
            }
            UserCenter.getInstance().removeRequestListener(mDoRequestListener);
            // A local failure bean gives the UI action and the Dispatcher callback the same code
            // and message.
            PassportCommonBean bean = new PassportCommonBean();
            String msg = ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_GATEWAY_LOGIN_FAILED);
            bean.setCode(ErrorCode.EC_LOCAL_GATEWAY_LOGIN_FAILED);
            bean.setMsg(msg);
            callActionWith(ACTION_KEY_GATEWAY_LOGIN, mapLoginData(false, bean));

            if (!isAllowDestoryCallbak && activityValid()) {
                Request request = getLoginRequest();
                if (request == null) {
                    request = mockRequest(33);
                }

                Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, false, msg, LoginBeanConverter.toLoginBean(bean, request));
            }
        }

    };

    private boolean isAllowDestoryCallbak = false;

    @Override
    protected Pair<Boolean, PassportCommonBean> checkCode(PassportCommonBean bucket) {
        // Guards the base check, since doRequestFail can pass a null bean.
        if (bucket == null) {
            return null;
        }
        return super.checkCode(bucket);
    }

    @Override
    public void onExit() {
        super.onExit();
        // The flag is set first, so results that arrive after exit send no OP_LOGIN callback. The
        // cancel notice is sent on every exit, including after a finished login.
        isAllowDestoryCallbak = true;
        Request request = null;
        // The login request is read only while the activity is valid; otherwise, or when none
        // exists, mockRequest(33) is used.
        if (activityValid()){
            request = getLoginRequest();
        }
        if (request == null) {
            request = mockRequest(33);
        }

        Dispatcher.notifyLoginCancelled(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_GATEWAY_LOGIN_CANCEL), request);
        LOGGER.d(TAG, "onExit");
        UserCenter.getInstance().removeRequestListener(mDoRequestListener);
    }
}
