package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.util.Pair;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.SecurityCheckInfo;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.network.WuBaRequest;

/**
 * A login held back by the passport (its warn key) that an SMS code sent to the user's phone
 * releases. Subclasses send the check (safeVerifyLogin) and keep the released login
 * (onRequestSuccess); an image code or slider check that the passport asks for resends it.
 */
public abstract class TelVerifyLoginPresenter extends LoginRxBasePresenter {

    private static final String TAG = "TelVerifyLoginPresenter";
    private static final int ACTION_KEY_TEL_VERIFY = 13;

    protected String mUsername;
    protected String mImgVerifyCode = "";
    protected String mImgVcodeKey = "";
    protected SecurityCheckInfo mSliderCodeReqBean;

    private String mMobile;
    private String mSmsCode;
    private String mWarnKey;
    private String mTokenCode;
    private WuBaRequest<PassportCommonBean> request;

    public TelVerifyLoginPresenter(Activity activity) {
        setActivity(activity);
        mLoginImageVerifyHelper.setOnBtnClickListener(new LoginImageVerifyHelper.ImageVerifyListener() {
            @Override
            public void onVerifyConfirmed(String vcode, String vcodekey, Object extra) {
                mImgVerifyCode = vcode;
                mImgVcodeKey = vcodekey;
                mSliderCodeReqBean = null;
                verify();
            }

            @Override
            public void onSliderVerified(int status, SecurityCheckInfo checkInfo) {
                if (status == 1) {
                    mSliderCodeReqBean = checkInfo;
                    verify();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefresh(Object extra) {
            }
        });
    }

    public void addTelVerifyAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_KEY_TEL_VERIFY, action);
    }

    /**
     * Checks smsCode (sent to mobile with tokenCode) for the login held under warnKey; username
     * is the name the user logged in with.
     */
    public void telVerifyLogin(String mobile, String smsCode, String tokenCode, String warnKey, String username) {
        mMobile = mobile;
        mSmsCode = smsCode;
        mTokenCode = tokenCode;
        mWarnKey = warnKey;
        mUsername = username;
        mImgVerifyCode = "";
        mImgVcodeKey = "";
        mSliderCodeReqBean = null;
        verify();
    }

    private void verify() {
        cancelRequest();
        // The arguments go in the order of the passport's check: mobile, mobile code, warn key,
        // token code and an auth code (none here).
        request = safeVerifyLogin(mMobile, mSmsCode, mWarnKey, mTokenCode, "", new ResponseCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean bean) {
                Pair<Boolean, PassportCommonBean> result = checkCode(bean);
                if (result.first && activityValid()) {
                    onRequestSuccess(result);
                }
                callActionWith(ACTION_KEY_TEL_VERIFY, result);
            }

            @Override
            public void onError(Exception e) {
                LOGGER.d(TAG, "safeVerifyLogin failed", e);
                callActionWith(ACTION_KEY_TEL_VERIFY, mapResponse(false, null));
            }
        });
    }

    private void cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    @Override
    public void onExit() {
        super.onExit();
        cancelRequest();
    }

    protected abstract void onRequestSuccess(Pair<Boolean, PassportCommonBean> result);

    protected abstract WuBaRequest<PassportCommonBean> safeVerifyLogin(String mobile, String msgId, String code,
                                                                       String username, String regId,
                                                                       ResponseCallback<PassportCommonBean> responseCallback);
}
