package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.util.Pair;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginBeanConverter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.utils.ErrorCode;

/**
 * Logs in with a phone number, the SMS code and the token code of that code. A success is saved
 * through UserCenter; every outcome goes to the login action and to the SDK callbacks as
 * callback type 0 with operate 21 (phone login).
 */
public class PhoneLoginPresenter extends LoginRxBasePresenter {

    private static final String TAG = "PhoneLoginPresenter";
    private static final int ACTION_KEY_LOGIN = 2;
    private static final int OPERATE_PHONE_LOGIN = 21;

    private WuBaRequest<PassportCommonBean> pendingRequest;

    public PhoneLoginPresenter(Activity activity) {
        setActivity(activity);
    }

    public void addLoginResponseAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_KEY_LOGIN, action);
    }

    public void loginWithPhone(String phone, String smsCode, String tokenCode) {
        pendingRequest = RequestManager2.requestMobileCodeLogin(phone, smsCode, tokenCode, "", "", null,
                new ResponseCallback<PassportCommonBean>() {
                    @Override
                    public void onSuccess(PassportCommonBean bean) {
                        if (bean != null && bean.isSucc()) {
                            UserCenter.getInstance().handleLoginSuccess(bean);
                            UserPrefs.setLoginType(OPERATE_PHONE_LOGIN);
                            callActionWith(ACTION_KEY_LOGIN, mapLoginData(true, bean));
                            Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, true, bean.getMsg(),
                                    LoginBeanConverter.toLoginBean(bean, loginRequest()));
                        } else {
                            fail(bean);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        LOGGER.d(TAG, "loginWithPhone failed", e);
                        fail(null);
                    }
                }).send();
    }

    public void cancelRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
    }

    /**
     * A null bean becomes code -110 with its standard text.
     */
    private void fail(PassportCommonBean bean) {
        if (bean == null) {
            bean = new PassportCommonBean();
            bean.setCode(ErrorCode.EC_LOCAL_DYNAMIC_LOGIN_FAILED);
            bean.setMsg(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_DYNAMIC_LOGIN_FAILED));
        }
        checkCode(bean);
        callActionWith(ACTION_KEY_LOGIN, mapLoginData(false, bean));
        Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, false, bean.getMsg(),
                LoginBeanConverter.toLoginBean(bean, loginRequest()));
    }

    private Request loginRequest() {
        Request request = getLoginRequest();
        return request != null ? request : mockRequest(OPERATE_PHONE_LOGIN);
    }
}
