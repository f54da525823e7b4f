/*
 * Resets a password through UserCenter and turns the server outcome into a UI action and a
 * Dispatcher callback. The public retrievePassword stores the phone, password, verify number and
 * token code, then sends a first attempt. The image-verify listener resends those stored values
 * with an image code or a slider result. Each send registers mDoRequestListener, whose three
 * methods report through ACTION_KEY_RETRIEVE_PWD and Dispatcher.OP_RESET_PASSWORD, but only while
 * the activity is valid and not finishing. onExit unregisters the listener and reports the
 * operation as cancelled.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.util.Pair;

import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginBeanConverter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.SecurityCheckInfo;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.storage.UserInfoManager;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.utils.ErrorCode;

/**
 * 找回密码流程
 */
public class RetrievePasswordPresenter extends LoginRxBasePresenter {

    private final String TAG = "RetrievePasswordPresenter";
    private final int ACTION_KEY_RETRIEVE_PWD = 16;

    /**
     * Token code from the public retrievePassword, kept so a verification retry can resend it.
     */
    private String mTokenCode;

    /**
     * 电话号码
     */
    private String mPhone;

    /**
     * 修改的密码
     */
    private String mPassword;

    /**
     * Holds the userName argument of the public retrievePassword, which is passed to UserCenter in
     * that position on retries.
     */
    private String mVerifyNumber;

    /**
     * Registered on every request. doRequestFail always removes it. The other two paths remove it
     * only while the activity is usable, and onExit removes it in every case.
     */
    private UserCenter.LoginRequestListener mDoRequestListener = new UserCenter.LoginRequestListener() {
        @Override
        public void doRequestSuccess(PassportCommonBean userBean) {

            if (activityValid() && getActivity() != null && !getActivity().isFinishing()) {
                Request request = getLoginRequest();
                // Without a stored login request whose operate is 20, a mock request with operate
                // 20 is used, so the saved login type and the converted login bean always use
                // operate 20.
                if (request == null || request.getOperate() != 20) {
                    request = mockRequest(20);
                }
                UserPrefs.setLoginType(request.getOperate());
                callActionWith(ACTION_KEY_RETRIEVE_PWD, mapResponse(true, userBean));
                LoginActionLog.writeClientLog(getActivity(), "loginretrieve", "entersuc", PassportSettings.appName);
                LOGGER.d(TAG, "doRequestSuccess");
                UserCenter.getInstance().removeRequestListener(this);
                Dispatcher.notifyCallback(Dispatcher.OP_RESET_PASSWORD, true, userBean.getMsg(), LoginBeanConverter.toLoginBean(userBean, request));
                //处理是否需要在回调上也增加一个loginSdk
                boolean retrievePasswordCallbackLogin = request.getParams() != null ? request.getParams().getBoolean("RetrievePasswordCallbackLogin") : false;
                // The extra login callback is sent only when the request's params carry
                // RetrievePasswordCallbackLogin set to true; missing params or a missing key count
                // as false.
                if (retrievePasswordCallbackLogin) {
                    Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, true, userBean.getMsg(), LoginBeanConverter.toLoginBean(userBean, request));
                }
                // The stored token is cleared only after both callbacks have been dispatched.
                UserInfoManager.getInstance().clearToken();
            } else {
                LOGGER.d(TAG, "doRequestSuccess:getActivity is not Valid ");
            }
        }

        @Override
        public void doRequestFail(PassportCommonBean userBean) {

            UserCenter.getInstance().removeRequestListener(this);

            if (activityValid() && getActivity() != null && !getActivity().isFinishing()) {
                //处理错误码
                checkCode(userBean);
                callActionWith(ACTION_KEY_RETRIEVE_PWD, mapResponse(false, userBean));
                String errorMsg = null;
                if (userBean != null) {
                    errorMsg = userBean.getMsg();
                } else {
                    // A null bean is replaced by a local bean with the local retrieve-failed code
                    // and message, so the Dispatcher still gets a code and message; the UI action
                    // above was already sent with the null bean.
                    errorMsg = ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_CANCEL_RETRIEVE_PWD_FAILED);
                    userBean = new PassportCommonBean();
                    userBean.setCode(ErrorCode.EC_LOCAL_CANCEL_RETRIEVE_PWD_FAILED);
                    userBean.setMsg(errorMsg);
                }
                // The failure callback is built from a fresh request with operate 20, not from the
                // stored login request.
                Dispatcher.notifyCallback(Dispatcher.OP_RESET_PASSWORD, false, errorMsg, LoginBeanConverter.toLoginBean(userBean, new Request.Builder().setOperate(20)
                        .create()));
            } else {
                LOGGER.d(TAG, "doRequestSuccess:doRequestWrong is not Valid ");
            }
        }

        @Override
        public void doRequestWithException(Exception e) {
            if (activityValid() && getActivity() != null && !getActivity().isFinishing()) {
                if (e != null) {
                    LOGGER.d(TAG, "doRequestWithException:" + e.getMessage());
                }
                UserCenter.getInstance().removeRequestListener(this);
                // An exception is reported with the same local code and message as a null failure
                // bean; the exception itself is only logged.
                String errorMsg = ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_CANCEL_RETRIEVE_PWD_FAILED);
                PassportCommonBean userBean = new PassportCommonBean();
                userBean.setCode(ErrorCode.EC_LOCAL_CANCEL_RETRIEVE_PWD_FAILED);
                userBean.setMsg(errorMsg);
                callActionWith(ACTION_KEY_RETRIEVE_PWD, mapResponse(false, userBean));

                LOGGER.d(TAG, "DoRequestListener doRequestWithException is called");
                Dispatcher.notifyCallback(Dispatcher.OP_RESET_PASSWORD, false, errorMsg, LoginBeanConverter.toLoginBean(userBean, new Request.Builder().setOperate(20).create()));
            } else {
                LOGGER.d(TAG, "doRequestWithException:getActivity is not Valid ");
            }
        }
    };

    public RetrievePasswordPresenter(Activity context) {
        super();
        setActivity(context);

        // Registered once, after setActivity, so verification results resend the values stored by
        // the last public retrievePassword call; before such a call they are all null.
        mLoginImageVerifyHelper.setOnBtnClickListener(new LoginImageVerifyHelper.ImageVerifyListener() {
            @Override
            public void onVerifyConfirmed(String vcode, String vcodekey, Object extra) {
                retrievePassword(mPhone, mPassword, mVerifyNumber, mTokenCode, vcode, vcodekey, null);
            }

            @Override
            public void onSliderVerified(int status, SecurityCheckInfo bean) {
                if (status == 1) {
                    // The slider path sends empty image-code strings, while the image path sends a
                    // null slider result.
                    retrievePassword(mPhone, mPassword, mVerifyNumber, mTokenCode, "", "", bean);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefresh(Object object) {

            }
        });
    }


    public void addRetrievePasswordAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_KEY_RETRIEVE_PWD, action);
    }

    /**
     * 修改密码
     *
     * @param phoneNumber 手机号码
     * @param password    密码
     */
    public void retrievePassword(String phoneNumber, String password, String userName, String tokenCode) {
        mPhone = phoneNumber;
        mPassword = password;
        mVerifyNumber = userName;
        mTokenCode = tokenCode;
        // The first attempt carries empty image-code strings and no slider result.
        retrievePassword(phoneNumber, password, userName, tokenCode, "", "", null);
    }


    private void retrievePassword(String phoneNumber, String password, String userName, String tokenCode,
                                  String vcode, String vcodekey, SecurityCheckInfo sliderVerifyResult) {
        // The listener is added on every attempt, including retries.
        UserCenter.getInstance().addRequestListener(mDoRequestListener);
        UserCenter.getInstance().requestRetrievePassword(phoneNumber, password, userName,
                tokenCode, vcode, vcodekey, sliderVerifyResult);
    }

    @Override
    public void onExit() {
        super.onExit();
        LOGGER.d(TAG, "onExit");
        UserCenter.getInstance().removeRequestListener(mDoRequestListener);
        // Sent on every exit, with a failure flag and a cancel message.
        Dispatcher.notifyCallback(Dispatcher.OP_RESET_PASSWORD, false, "取消操作");
    }
}
