package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.util.Pair;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginBeanConverter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.SecurityCheckInfo;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.utils.ErrorCode;

/**
 * Logs in with an account name (or phone) and password. Outcomes go to the login action and to
 * the SDK callbacks as callback type 0 with operate 35 (account login).
 */
public class AccountLoginPresenter extends LoginRxBasePresenter {

    private static final String TAG = "AccountLoginPresenter";
    private static final int ACTION_KEY_LOGIN = 3;
    private static final int ACTION_KEY_IMAGE_CODE_CANCEL = 4;
    private static final int OPERATE_ACCOUNT_LOGIN = 35;

    private String mUserName;
    private String mPassword;

    public AccountLoginPresenter(Activity activity) {
        setActivity(activity);
        // An image code the passport asks for resends the login with it; cancelling it ends the
        // login with the cancel text.
        mLoginImageVerifyHelper.setOnBtnClickListener(new LoginImageVerifyHelper.ImageVerifyListener() {
            @Override
            public void onVerifyConfirmed(String vcode, String vcodekey, Object extra) {
                login(mUserName, mPassword, vcode, vcodekey, null);
            }

            @Override
            public void onSliderVerified(int status, SecurityCheckInfo checkInfo) {
                if (status == 1) {
                    login(mUserName, mPassword, "", "", checkInfo);
                }
            }

            @Override
            public void onCancel() {
                callActionWith(ACTION_KEY_IMAGE_CODE_CANCEL, ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_ACCOUNT_LOGIN_CANCEL));
            }

            @Override
            public void onRefresh(Object extra) {
            }
        });
    }

    public void addLoginResponseAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_KEY_LOGIN, action);
    }

    /**
     * Gets the error text when the user cancels the image code that a login asked for.
     */
    public void addImageCodeCancelAction(UIAction<String> action) {
        addActionWith(ACTION_KEY_IMAGE_CODE_CANCEL, action);
    }

    public void loginWithAccountPassword(String userName, String password) {
        mUserName = userName;
        mPassword = password;
        login(userName, password, "", "", null);
    }

    /**
     * A success is saved with the name it was made with, which the remembered accounts list.
     */
    private void login(final String userName, String password, String validCode, String vcodeKey,
                       SecurityCheckInfo checkInfo) {
        RequestManager2.requestLoginPassword(userName, password, true, validCode, vcodeKey, checkInfo,
                new ResponseCallback<PassportCommonBean>() {
                    @Override
                    public void onSuccess(PassportCommonBean bean) {
                        if (bean != null && bean.isSucc()) {
                            UserCenter.getInstance().saveUserInfo(bean, userName);
                            UserPrefs.setLoginType(OPERATE_ACCOUNT_LOGIN);
                            callActionWith(ACTION_KEY_LOGIN, mapLoginData(true, bean));
                            Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, true, bean.getMsg(),
                                    LoginBeanConverter.toLoginBean(bean, loginRequest()));
                        } else {
                            fail(bean);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        LOGGER.d(TAG, "loginWithAccountPassword failed", e);
                        fail(null);
                    }
                }).send();
    }

    /**
     * A null bean becomes code -108 with its standard text.
     */
    private void fail(PassportCommonBean bean) {
        if (bean == null) {
            bean = new PassportCommonBean();
            bean.setCode(ErrorCode.EC_LOCAL_ACCOUNT_LOGIN_FAILED);
            bean.setMsg(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_ACCOUNT_LOGIN_FAILED));
        }
        checkCode(bean);
        callActionWith(ACTION_KEY_LOGIN, mapLoginData(false, bean));
        Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, false, bean.getMsg(),
                LoginBeanConverter.toLoginBean(bean, loginRequest()));
    }

    private Request loginRequest() {
        Request request = getLoginRequest();
        return request != null ? request : mockRequest(OPERATE_ACCOUNT_LOGIN);
    }
}
