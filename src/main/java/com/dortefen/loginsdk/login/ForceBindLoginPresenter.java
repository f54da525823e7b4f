/*
 * Handles a forced phone bind during login. forceBind sends a mobile login with the stored token
 * code and warn key; a response code of 0 leads to a second POST to the returned directUrl.
 * Success on that path, or a successful global event, hands the bean to UserCenter and reports a
 * (success, bean) pair to the bind-login UI action. Only one request task is held, and each new
 * request cancels the previous one. onExit undoes the constructor's listener registration, cancels
 * the in-flight request and clears UserCenter's force-bind data.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.dortefen.loginsdk.internal.LoginEventAdapter;
import com.dortefen.loginsdk.internal.LoginEventDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.WuBaRequest;

public class ForceBindLoginPresenter extends LoginRxBasePresenter{
   /**
    * Registers for global login events on construction; the matching removal is in onExit.
    */
   public ForceBindLoginPresenter(Activity activity){
        setActivity(activity);
        LoginEventDispatcher.addListener(mSimpleLoginEventCallback);
    }

    private final int ACTION_KEY_BIND_LOGIN = 11;

    private final int ACTION_KEY_CLEAR_DATA = 12;

    private String mWarnKey = "";

    private String mTokenCode = "";

    private WuBaRequest requestTask;

    private LoginEventAdapter mSimpleLoginEventCallback = new LoginEventAdapter() {

        @Override
        public void onEventCodeNeg14(boolean isSuccess, String msg,
                                   PassportCommonBean bean) {
            // A successful event is treated like a completed bind login. A failed one runs onExit
            // and finishes the activity, but only when an activity is attached.
            if (isSuccess) {
                onRequestSuccess(bean);
                callActionWith(ACTION_KEY_BIND_LOGIN,
                        mapResponse(true, bean));
            } else {
                if (getActivity() != null) {
                    onExit();
                    getActivity().finish();
                }
            }
        }

        @Override
        public void onEventCodeNeg12(boolean isSuccess, String msg,
                                   PassportCommonBean bean) {
            // Always asks the UI to clear its data with (true, null), whatever the event's
            // outcome.
            callActionWith(ACTION_KEY_CLEAR_DATA, new Pair<Boolean, PassportCommonBean>(
                    true, null));
        }

    };

    public void addBindLoginAction(UIAction<Pair<Boolean, PassportCommonBean>> actionBindLogin) {
        addActionWith(ACTION_KEY_BIND_LOGIN, actionBindLogin);
    }

    public void addClearDataAction(UIAction<Pair<Boolean, PassportCommonBean>> actionBindLogin) {
        addActionWith(ACTION_KEY_CLEAR_DATA, actionBindLogin);
    }

    @Override
    public void bindData(Bundle bundle) {
        super.bindData(bundle);
        // The warn key is read from getArguments, not from the bundle passed in, and only when
        // that bundle is non-null; it defaults to an empty string.
        if (bundle != null) {
            mWarnKey = getArguments().getString("warnkey", "");
        }
    }

    /**
     * Must be set before forceBind, which sends whichever token code is held, an empty string by
     * default.
     */
    public void setTokenCode(String tokenCode) {
        this.mTokenCode = tokenCode;
    }


    public void forceBind(String phoneNum, String code) {
        cancelRequest();
        // A response goes through checkCode; a network error reports (false, null) to the
        // bind-login action.
        requestTask = RequestManager2.requestMobileLogin(phoneNum, mTokenCode, code, mWarnKey, new ResponseCallback<PassportCommonBean>() {
                    @Override
                    public void onSuccess(PassportCommonBean bean) {
                        checkCode(bean);
                    }

                    @Override
                    public void onError(Exception throwable) {
                        callActionWith(ACTION_KEY_BIND_LOGIN, mapResponse(false, null));
                    }
                }).exec();

    }

    @Override
    public Pair<Boolean, PassportCommonBean> checkCode(PassportCommonBean bean) {
        // Expects a non-null bean. Code 0 continues with a POST to directUrl, and any other code
        // reports failure with the bean. It always returns null, because results go out through
        // the UI action.
        if (bean.getCode() == 0) {
            requestBindLogin(bean.getDirectUrl());
        } else {
            callActionWith(ACTION_KEY_BIND_LOGIN, mapResponse(false, bean));
        }
        return null;
    }

    protected void onRequestSuccess(PassportCommonBean bean) {
        UserCenter.getInstance().handleLoginSuccess(bean);
    }

    private void requestBindLogin(String url) {
        cancelRequest();
        requestTask = RequestManager2
                .requestSimplePost(url, new ResponseCallback<PassportCommonBean>() {
                    @Override
                    public void onSuccess(PassportCommonBean bean) {
                        // bean.isSucc() decides both whether UserCenter stores the login and the
                        // flag reported to the UI.
                        if (bean.isSucc()) {
                            onRequestSuccess(bean);
                        }
                        callActionWith(ACTION_KEY_BIND_LOGIN, mapResponse(bean.isSucc(), bean));
                    }

                    @Override
                    public void onError(Exception throwable) {
                        LOGGER.log("Request Code failed", throwable);
                        callActionWith(ACTION_KEY_BIND_LOGIN, mapResponse(false, null));
                    }

                })
                .exec();
    }

    @Override
    public void onExit() {
        super.onExit();
        cancelRequest();
        // Clears the shared force-bind data and unregisters the event listener registered in the
        // constructor.
        UserCenter.getInstance().setForceBindData(null);
        LoginEventDispatcher.removeListener(mSimpleLoginEventCallback);
    }

    private void cancelRequest() {
        if (requestTask != null) {
            requestTask.cancel();
            requestTask = null;
        }
    }


}
