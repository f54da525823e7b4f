/*
 * Confirms a password for the session named by a token and a warn key, then follows the redirect
 * URL the server returns to finish login. bindData must run first so mToken and mWarnKey are set.
 * ressurePwd sends the confirm request, and on a code-0 response with a non-empty direct URL,
 * handleSafeLoginAfterApi posts to that URL and saves the login through UserCenter. Image-code and
 * slider results are kept in fields and resent with the last password. Each outcome reaches the UI
 * under ACTION_KEY_RESSURE_PWD as a Pair of a success flag and a bean.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.SecurityCheckInfo;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.loginsdk.utils.UrlUtils;

public class RessurePasswordPresenter extends LoginRxBasePresenter {
    /**
     * Key under which addRessurePwdAction registers the UI callback and under which the results of
     * both requests are delivered.
     */
    protected final int ACTION_KEY_RESSURE_PWD = 11;
    private String mToken;
    private String mWarnKey;
    private String mPassword;
    private String mVcode;
    private String mVcodekey;
    private SecurityCheckInfo mSliderCodeReqBean;
    /**
     * Holds the request in flight so cancelRequest and onExit can cancel it; the redirect request
     * replaces the confirm request here.
     */
    private WuBaRequest request;

    public RessurePasswordPresenter(Activity activity) {
        super();
        setActivity(activity);
    }


    public void addRessurePwdAction(UIAction<Pair<Boolean, PassportCommonBean>> action) {
        addActionWith(ACTION_KEY_RESSURE_PWD, action);
    }

    @Override
    public void bindData(Bundle params) {
        super.bindData(params);
        if (params != null) {
            // Missing keys leave these fields null, and they are passed to the confirm request as
            // they are.
            mToken = params.getString("token");
            mWarnKey = params.getString("warnkey");
        }
    }

    @Override
    public void setActivity(Activity activity) {
        super.setActivity(activity);
        // Registered on each setActivity call, so a verification result resubmits the password
        // stored by the last ressurePwd call.
        mLoginImageVerifyHelper.setOnBtnClickListener(new LoginImageVerifyHelper.ImageVerifyListener() {
            @Override
            public void onVerifyConfirmed(String vcode, String vcodekey, Object object) {
                mVcode = vcode;
                mVcodekey = vcodekey;
                // Clearing the slider bean makes the retry carry only the image code and key.
                mSliderCodeReqBean = null;
                ressurePwd(mPassword);
            }

            @Override
            public void onSliderVerified(int code, SecurityCheckInfo bean) {
                if (code == 1) {
                    mSliderCodeReqBean = bean;
                    // Only a code of 1 triggers a retry; the image code fields keep any earlier
                    // values.
                    ressurePwd(mPassword);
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

    /**
     * 请求确认密码接口
     *
     * @param password
     */
    public void ressurePwd(final String password) {
        mPassword = password;
        // Cancelling first means a resubmit from the verification listener drops any request still
        // pending.
        cancelRequest();
        request = RequestManager2.requestConfirmPassword(mToken, mPassword, mVcode, mVcodekey, mWarnKey,mSliderCodeReqBean, new ResponseCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean responseData) {
                Pair<Boolean, PassportCommonBean> result = checkCode(responseData);
                // checkCode reports true only for a non-null bean with code 0, so the direct URL
                // is read only from a successful response.
                if (result.first && result.second != null) {
                    String loginUrl = result.second.getDirectUrl();
                    if (!TextUtils.isEmpty(loginUrl)) {
                        handleSafeLoginAfterApi(loginUrl);
                    } else {
                        LOGGER.w("请求确认密码接口定向URL接口失败!原因是定向URL为空");
                        // A successful confirm without a direct URL is still reported to the UI as
                        // a failure, carrying the bean.
                        callActionWith(ACTION_KEY_RESSURE_PWD,mapResponse(false,result.second));
                    }
                } else {
                    callActionWith(ACTION_KEY_RESSURE_PWD,result);
                }
            }

            @Override
            public void onError(Exception e) {
                LOGGER.w("请求确认密码接口失败!", e);
                callActionWith(ACTION_KEY_RESSURE_PWD, new Pair<Boolean, PassportCommonBean>(false, null));
            }
        }).execute();
    }


    /**
     * 请求定向URL
     *
     * @param redirectUrl 定向URL
     */
    private void handleSafeLoginAfterApi(String redirectUrl) {
        request = RequestManager2.requestPostRaw(UrlUtils.parseUrl(redirectUrl),
                new ResponseCallback<PassportCommonBean>() {

                    @Override
                    public void onSuccess(PassportCommonBean responseData) {
                        Pair<Boolean, PassportCommonBean> result = checkCode(responseData);
                        // Login info is saved only on success, but the UI receives the result
                        // either way.
                        if (result != null && result.first && result.second != null) {
                            LOGGER.log("请求确认密码定向接口完成，结果:" + result.first + "|" + result.second.getCode() + "|" + result.second.getMsg());
                            onRequestSuccess(result);
                        }
                        callActionWith(ACTION_KEY_RESSURE_PWD, result);
                    }
                    @Override
                    public void onError(Exception e) {
                        LOGGER.w("请求确认密码定向接口失败!", e);
                        callActionWith(ACTION_KEY_RESSURE_PWD, new Pair<Boolean, PassportCommonBean>(false, null));

                    }
                }).execute();
    }

    @Override
    protected Pair<Boolean, PassportCommonBean> checkCode(PassportCommonBean bean) {
        if (bean != null) {
            // The superclass's handling runs for its side effects; its return value is ignored,
            // and the code check below decides the result.
            super.checkCode(bean);
            if (bean.getCode() == 0) {
                return mapResponse(true, bean);
            }
        } else {
            LOGGER.w("请求确认密码接口失败！原因：PassportCommonBean = null");
        }
        // A null bean yields a false flag with a null bean.
        return mapResponse(false, bean);
    }

    /**
     * 成功请求定向地址后保存登录信息
     */
    private void onRequestSuccess(Pair<Boolean, PassportCommonBean> result) {
        UserCenter.getInstance().handleLoginSuccess(result.second);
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
        // Besides cancelling the pending request, exit drops the callback set on UserCenter.
        UserCenter.getInstance().setCallback(null);
    }
}
