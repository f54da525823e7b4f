/*
 * Runs the SMS-code high-risk login check as a variant of the phone-verify login flow, replacing
 * only its request and its success step. The request goes to the warn-remove endpoint with the
 * inherited image code, key and slider result. On success the user is saved under mUsername and
 * the activity result is set to RESULT_OK.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.util.Pair;

import com.dortefen.loginsdk.internal.LoginEventDispatcher;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.network.WuBaRequest;

/**
 * 手机验证码高危登录流程
 */
public class SafeGuardLoginPresenter extends TelVerifyLoginPresenter {

    public SafeGuardLoginPresenter(Activity activity) {
        super(activity);
    }
    /**
     * 验证成功后保存用户信息并回调
     */
    @Override
    protected void onRequestSuccess(Pair<Boolean, PassportCommonBean> result) {
        UserCenter.getInstance().saveUserInfo(result.second, mUsername);
        // The activity's own intent is returned as the result data.
        getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
        LoginEventDispatcher.notifyCallback(-5, true, "验证码高危验证完成", result.second);
    }

    @Override
    protected WuBaRequest<PassportCommonBean> safeVerifyLogin(String mobile, String msgId, String code, String username, String regId, ResponseCallback<PassportCommonBean> responseCallback) {
        // execute() runs before the return, so the caller receives a request that has already been
        // sent.
        return RequestManager2.requestWarnRemove(regId, mobile, msgId, code, username, mImgVerifyCode, mImgVcodeKey, mSliderCodeReqBean, responseCallback).execute();
    }
}
