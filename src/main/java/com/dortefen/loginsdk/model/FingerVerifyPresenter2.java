/*
 * Runs a fingerprint login or verification through the SOTER wrapper API and reports the outcome
 * to a LoginVerifyListener. startFingerprintVerify first checks that a fingerprint is enrolled.
 * startFingerprintAuth then prepares the auth key and, once it is ready, requestAuthorize runs
 * authentication with a challenge getter and an uploader that createSignatureUploader picks from
 * the verify type. The state callback and the result handler update or dismiss the shared
 * FingerprintDialog, and the result handler maps the outcome to onSuccess or onFailure, preferring
 * the uploader's bean when it has one. cancelAuthentication stops the flow locally, while
 * cancelLogin asks the server to close it.
 */
package com.dortefen.loginsdk.model;

import android.content.Context;

import androidx.annotation.NonNull;

import com.tencent.soter.core.fingerprint.FingerprintManagerCompat;
import com.tencent.soter.wrapper.SoterWrapperApi;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessAuthenticationResult;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessCallback;
import com.tencent.soter.wrapper.wrap_callback.SoterProcessKeyPreparationResult;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;
import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintStateCallback;
import com.tencent.soter.wrapper.wrap_net.IWrapGetChallengeStr;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadSignature;
import com.tencent.soter.wrapper.wrap_task.AuthenticationParam;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.login.soter.RemoteBase;
import com.dortefen.loginsdk.login.soter.RemoteFingerLogin;
import com.dortefen.loginsdk.login.soter.RemoteFingerVerify;
import com.dortefen.loginsdk.login.soter.RemoteGetChallenge;
import com.dortefen.loginsdk.login.soter.RemoteUploadAsk;
import com.dortefen.loginsdk.login.soter.RemoteUploadPayAuthKey;
import com.dortefen.loginsdk.login.soter.SoterManager;
import com.dortefen.loginsdk.network.PassportUrls;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.storage.UserInfoManager;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.FingerprintDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerVerifyPresenter2 {
    /**
     * Canceller handed to SOTER in requestAuthorize. It is nulled on success, cancel or error, by
     * cancelAuthentication and by a successful cancelLogin, so a non-null value means an
     * authentication may still be running.
     */
    private SoterFingerprintCanceller fingerprintCanceller;
    private Context mContext;
    /**
     * Static, so every instance shares the type from the last startFingerprintVerify call. The
     * value 28 selects RemoteFingerVerify and the verify dialog texts, and any other value selects
     * the login path. It is also passed to RemoteUploadPayAuthKey in prepareAuthKey.
     */
    private static int VERIFY_TYPE = -1;
    private IWrapGetChallengeStr challengeGetter;
    /**
     * Listener for the current flow. Every report is guarded by a null check, so once
     * cancelAuthentication nulls it, later results are handled without reaching any listener.
     */
    private LoginVerifyListener callback;
    private static final int CODE_SUCCESS = 0;
    /**
     * Server codes on a RemoteFingerLogin bean that clear the stored token before the failure is
     * reported.
     */
    private static final int CODE_ACCOUNT_ABNORMAL_A = 2562;
    private static final int CODE_ACCOUNT_ABNORMAL_B = 2568;
    /**
     * Set anew by createSignatureUploader for each authentication. After the result arrives, its
     * bean, if set, is reported instead of one built from the SOTER result.
     */
    private RemoteBase loginHelper = null;
    private FingerprintDialog mFingerprintDialog = null;

    public FingerVerifyPresenter2(Context context) {
        this.mContext = context;
    }

    public interface LoginVerifyListener {
        void onSuccess(PassportCommonBean bean);

        void onFailure(PassportCommonBean bean);

        void onError(Exception ex);
    }

    /**
     * Stores the type, listener and dialog before anything starts, because the asynchronous
     * callbacks read these fields later. With no enrolled fingerprint the listener gets onError
     * with a null exception, and neither key preparation nor authentication runs.
     */
    public void startFingerprintVerify(int type, LoginVerifyListener listener, FingerprintDialog fingerprintDialog) {
        VERIFY_TYPE = type;
        this.callback = listener;
        this.mFingerprintDialog = fingerprintDialog;
        SoterManager.getInstance().checkFingerprintEnrolled();
        if (!FingerprintManagerCompat.from(mContext).hasEnrolledFingerprints()) {
            if (callback != null) {
                callback.onError(null);
            }
            return;
        }
        startFingerprintAuth();
    }

    /**
     * Swaps in the given listener and dialog so that the close request's outcome in cancelLogin
     * reaches this listener.
     */
    public void cancelLoginWithCallback(LoginVerifyListener listener, FingerprintDialog fingerprintDialog) {
        this.callback = listener;
        this.mFingerprintDialog = fingerprintDialog;
        cancelLogin();
    }

    /**
     * Cancels the running fingerprint authentication and drops the listener.
     */
    public void cancelAuthentication() {
        // The listener is dropped before cancelling, so a result that still arrives from the
        // cancelled run reports nothing.
        callback = null;
        if (fingerprintCanceller != null) {
            fingerprintCanceller.asyncCancelFingerprintAuthentication();
        }
        fingerprintCanceller = null;
    }

    /**
     * Runs in two steps: key preparation, then authentication only if the key succeeded. On key
     * failure the key's code and message are reported, and preparation starts again with no
     * callback, so that retry's outcome is only logged.
     */
    private void startFingerprintAuth() {
        prepareAuthKey(new KeyPreparationCallback() {
            @Override
            public void onKeyPrepared(boolean keySuccess, int keyResErrCode, String keyResError) {
                if (keySuccess) {
                    // key is ready. let's start authentication
                    requestAuthorize(new SoterProcessCallback<SoterProcessAuthenticationResult>() {
                        @Override
                        public void onResult(@NonNull SoterProcessAuthenticationResult result) {
                            LOGGER.d("FingerVerifyPresenter-soterdemo: open finished: result: %s, signature data is: %s", result.toString(), result.getExtData() == null ? null : result.getExtData().toString());
                            // For these three codes a new key is prepared with no callback. The
                            // dialog is left as is, and the listener still hears the failure from
                            // the chain below.
                            if (result.errCode == 12
                                    || result.errCode == 11
                                    || result.errCode == 3) {
                                prepareAuthKey(null);
                            } else if (result.getErrCode() == 25) {
                                if (VERIFY_TYPE == 28) {
                                    updateDialog(mContext.getResources().getString(R.string.login_fingerprint_verifyfailed_later), "确定");
                                } else {
                                    updateDialog(mContext.getResources().getString(R.string.login_fingerprint_verifyfailed), "确定");
                                }
                                UserInfoManager.getInstance().clearToken();
                                LoginActionLog.writeClientLog(mContext, "loginfingerother", "click");
                                cancelAuthentication();
                            } else if (result.getErrCode() == 19) {
                                ToastUtils.showToast("该账号未登录");
                                if (mFingerprintDialog != null && mFingerprintDialog.isShowing()) {
                                    mFingerprintDialog.dismiss();
                                }
                            } else if (result.getErrCode() == 24) {
                                if (callback != null) {
                                    PassportCommonBean resultBean = buildResultBean(result);
                                    callback.onFailure(resultBean);
                                }
                                cancelAuthentication();
                                dismissDialog();
                                prepareAuthKey(null);
                            } else {
                                // Any other code only dismisses the dialog here.
                                dismissDialog();
                            }

                            // This second pass decides what the listener hears. On success the
                            // uploader's bean is used, or else one built from the result and the
                            // stored user id. On failure the bean of whichever uploader ran is
                            // used when it is set, or else one built from the SOTER code and
                            // message.
                            if (result.isSuccess()) {
                                if (callback != null) {
                                    PassportCommonBean resultBean = loginHelper.getBean();
                                    if (resultBean == null) {
                                        resultBean = buildSuccessBean(result);
                                    }
                                    callback.onSuccess(resultBean);
                                }
                            } else if (loginHelper != null && loginHelper instanceof RemoteFingerLogin) {
                                PassportCommonBean resultBean = ((RemoteFingerLogin) loginHelper).getBean();
                                if (resultBean != null && callback != null) {
                                    // Both branches report the same bean; the two listed codes
                                    // also clear the stored token.
                                    if (CODE_ACCOUNT_ABNORMAL_A == resultBean.getCode()
                                            || CODE_ACCOUNT_ABNORMAL_B == resultBean.getCode()) {
                                        UserInfoManager.getInstance().clearToken();
                                        callback.onFailure(resultBean);
                                    } else {
                                        callback.onFailure(resultBean);
                                    }
                                } else if (resultBean == null && callback != null) {
                                    callback.onFailure(buildResultBean(result));
                                }
                            } else if (loginHelper != null && loginHelper instanceof RemoteFingerVerify) {
                                PassportCommonBean resultBean = ((RemoteFingerVerify) loginHelper).getBean();
                                if (resultBean != null) {
                                    // For a verify, any server code other than 0 clears the token,
                                    // and the bean is reported as a failure either way.
                                    if (resultBean.getCode() != CODE_SUCCESS) {
                                        UserInfoManager.getInstance().clearToken();
                                    }
                                    if (callback != null) {
                                        callback.onFailure(resultBean);
                                    }
                                } else if (callback != null) {
                                    callback.onFailure(buildResultBean(result));
                                }
                            } else {
                                if (callback != null) {
                                    PassportCommonBean resultBean = buildResultBean(result);
                                    callback.onFailure(resultBean);
                                }
                            }
                            LOGGER.d("FingerVerifyPresenter-soterdemo: open finished: result: %s", result.getExtData() == null ? null : result.getExtData().getSignature().toString());
                        }

                    }, createSignatureUploader());
                } else {
                    // generate key error
                    if (callback != null) {
                        PassportCommonBean resultBean = buildErrorBean(keyResErrCode, keyResError);
                        callback.onFailure(resultBean);
                    }
                    LOGGER.d("FingerVerifyPresenter", "soter: generate auth key failed!");
                    prepareAuthKey(null);
                }
            }
        });
    }

    /**
     * Copies the SOTER error code and message into a bean. It is used whenever no uploader bean is
     * available.
     */
    private PassportCommonBean buildResultBean(SoterProcessAuthenticationResult result) {
        PassportCommonBean resultBean = new PassportCommonBean();
        resultBean.setCode(result.getErrCode());
        resultBean.setMsg(result.getErrMsg());
        return resultBean;
    }

    /**
     * Same shape as buildResultBean, but filled from key preparation's code and message.
     */
    private PassportCommonBean buildErrorBean(int keyResErrCode, String keyResError) {
        PassportCommonBean resultBean = new PassportCommonBean();
        resultBean.setCode(keyResErrCode);
        resultBean.setMsg(keyResError);
        return resultBean;
    }

    /**
     * Success bean carrying the SOTER code, a fixed message literal and the user id read from
     * UserPrefs at call time.
     */
    private PassportCommonBean buildSuccessBean(SoterProcessAuthenticationResult result) {
        PassportCommonBean resultBean = new PassportCommonBean();
        resultBean.setCode(result.getErrCode());
        resultBean.setMsg("成功");
        resultBean.setUserId(UserPrefs.getUserId());
        return resultBean;
    }

    /**
     * Creates a new uploader on every call and keeps it in loginHelper so that the result handler
     * can read its bean afterwards. Type 28 gives RemoteFingerVerify and any other type gives
     * RemoteFingerLogin; both are returned as IWrapUploadSignature.
     */
    private IWrapUploadSignature createSignatureUploader() {
        if (VERIFY_TYPE == 28) {
            loginHelper = new RemoteFingerVerify(mContext);
        } else {
            loginHelper = new RemoteFingerLogin(mContext);
        }
        if (loginHelper instanceof RemoteFingerVerify) {
            return (RemoteFingerVerify) loginHelper;
        } else {
            return (RemoteFingerLogin) loginHelper;
        }
    }

    /**
     * Mirrors SOTER authentication progress in the dialog. The succeed, cancelled and error events
     * each null fingerprintCanceller and dismiss the dialog, so the next requestAuthorize starts
     * without a leftover canceller.
     */
    private SoterFingerprintStateCallback fingerprintStateCallback = new SoterFingerprintStateCallback() {
        @Override
        public void onStartAuthentication() {
            LOGGER.d("FingerVerifyPresenter", "soterdemo: start authentication. dismiss loading");
            if (VERIFY_TYPE == 28) {
                updateDialog("请验证指纹", "取消");
            } else {
                updateDialog("您可使用指纹登录账号", "取消");
            }
        }

        @Override
        public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
            LOGGER.d("FingerVerifyPresenter", "soterdemo: onAuthenticationHelp: %s, %s", helpCode + "", helpString + "");
            // Only help code 1002 changes the dialog text; any other help code is just logged.
            if (1002 == helpCode) {
                updateDialog("正在校验指纹...", "取消");
            }
        }

        @Override
        public void onAuthenticationSucceed() {
            LOGGER.d("FingerVerifyPresenter", "soterdemo: onAuthenticationSucceed");
            fingerprintCanceller = null;
            dismissDialog();
        }

        @Override
        public void onAuthenticationFailed() {
            // Unlike the succeed, cancel and error callbacks, this one keeps the canceller and
            // only changes the dialog text and writes a client log.
            updateDialog("指纹不匹配，请重试！", "取消");
            LoginActionLog.writeClientLog(mContext, "loginfingerfail", "sure");
            LOGGER.d("FingerVerifyPresenter", "soterdemo: onAuthenticationFailed once:");
        }

        @Override
        public void onAuthenticationCancelled() {
            LOGGER.d("FingerVerifyPresenter", "soterdemo: user cancelled authentication");
            fingerprintCanceller = null;
            dismissDialog();
        }

        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            LOGGER.d("FingerVerifyPresenter", "soterdemo: onAuthenticationError: %s, %s", errMsgId + "", errString + "");
            fingerprintCanceller = null;
            dismissDialog();
        }
    };

    /**
     * Starts authorize-and-sign with scene 1, a new RemoteGetChallenge, a new canceller, the
     * stored token as the prefilled challenge, the given uploader and the shared state callback.
     * The parameter named callback shadows the listener field, so inside this method it means the
     * SOTER result callback.
     */
    private void requestAuthorize(SoterProcessCallback<SoterProcessAuthenticationResult> callback, IWrapUploadSignature iWrapUploadSignature) {
        String title = "";
        LOGGER.d("FingerVerifyPresenter", "soter: start authentication: title: %s", title);

        // A leftover canceller is dropped without being cancelled before the new one replaces it.
        if (fingerprintCanceller != null) {
            LOGGER.d("FingerVerifyPresenter", "soter: last canceller is not null. should not happen because we will set it to null every time we finished the process");
            fingerprintCanceller = null;
        }

        challengeGetter = new RemoteGetChallenge(mContext);
        fingerprintCanceller = new SoterFingerprintCanceller();
        SoterWrapperApi.requestAuthorizeAndSign(
                callback,
                new AuthenticationParam.AuthenticationParamBuilder()
                        .setScene(1)
                        .setContext(mContext)
                        .setFingerprintCanceller(fingerprintCanceller)
                        .setIWrapGetChallengeStr(challengeGetter)
                        .setPrefilledChallenge(UserInfoManager.getInstance().getToken())
                        .setIWrapUploadSignature(iWrapUploadSignature)
                        .setSoterFingerprintStateCallback(fingerprintStateCallback)
                        .build()
        );
    }

    /**
     * Shows the dialog if it is hidden, then sets the title. A button text equal to the literal
     * checked below switches to the no-finger tips, and any other text switches to the finger
     * layout. Expects mFingerprintDialog to be set, as startFingerprintVerify and
     * cancelLoginWithCallback do.
     */
    private void updateDialog(String showMsg, String buttonText) {
        if (!mFingerprintDialog.isShowing()) {
            mFingerprintDialog.setTitle(showMsg);
            mFingerprintDialog.showVerifyDialog(buttonText);
        } else {
            mFingerprintDialog.setTitle(showMsg);
        }
        if ("确定".equals(buttonText)) {
            mFingerprintDialog.showNoFingerTips(showMsg);
        } else {
            mFingerprintDialog.showFingerLayout();
        }
        // The in-progress message from onAuthenticationHelp leaves the current button text in
        // place.
        if ("正在校验指纹...".equals(showMsg)) {
            return;
        }
        mFingerprintDialog.setButtonText(buttonText);
    }

    /**
     * Prepares the auth key via {@link SoterWrapperApi} and reports the result to the given callback.
     */
    private void prepareAuthKey(final KeyPreparationCallback keyCallback) {
        // The positional arguments and both uploaders go to SOTER as they are, and
        // RemoteUploadPayAuthKey gets the current static verify type. Error code 0 is forwarded as
        // success and any other code as failure with its message. With a null callback the result
        // is only logged, which is how the retries in startFingerprintAuth ignore their outcome.
        SoterWrapperApi.prepareAuthKey(new SoterProcessCallback<SoterProcessKeyPreparationResult>() {
            @Override
            public void onResult(@NonNull SoterProcessKeyPreparationResult preparationResult) {
                LOGGER.d("FingerVerifyPresenter", preparationResult.getErrCode() + "");
                LOGGER.d("FingerVerifyPresenter", preparationResult.getErrMsg() + "");
                if (preparationResult.errCode == 0) {
                    if (keyCallback != null) {
                        keyCallback.onKeyPrepared(true, preparationResult.errCode, preparationResult.getErrMsg());
                    }
                } else {
                    if (keyCallback != null) {
                        keyCallback.onKeyPrepared(false, preparationResult.errCode, preparationResult.getErrMsg());
                    }
                }
            }
        }, false, true, 1, new RemoteUploadPayAuthKey(mContext, VERIFY_TYPE), new RemoteUploadAsk(mContext));
    }

    /**
     * Dismisses the fingerprint dialog if it is showing.
     */
    private void dismissDialog() {
        if (mFingerprintDialog != null && mFingerprintDialog.isShowing()) {
            mFingerprintDialog.dismiss();
        }
    }

    /**
     * Carries key preparation's success flag, code and message from prepareAuthKey to
     * startFingerprintAuth.
     */
    private interface KeyPreparationCallback {
        void onKeyPrepared(boolean isSuccess, int resCode, String res);
    }

    /**
     * Asks the server to close the pending fingerprint request, sending the app name and the
     * stored token as close_token. The request is asynchronous, so its result arrives in the
     * callbacks below.
     */
    public void cancelLogin() {
        try {
            JSONObject queryObj = new JSONObject();
            queryObj.putOpt("source", PassportSettings.appName);
            queryObj.putOpt("close_token", UserInfoManager.getInstance().getToken());
            RequestManager2.requestWithParams(PassportUrls.getSoterCloseUrl(), queryObj, new ResponseCallback<PassportCommonBean>() {
                @Override
                public void onSuccess(PassportCommonBean bean) {
                    // Only a non-null bean with code 0 counts as cancelled. A null bean still goes
                    // to onFailure as null.
                    boolean cancelRes = bean != null && bean.getCode() == 0 ? true : false;
                    ToastUtils.showToast(cancelRes ? "取消成功" : "取消失败");
                    if (cancelRes) {
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                        // After a confirmed close, all SOTER tasks are stopped and the canceller
                        // and token are cleared, so a later startFingerprintVerify begins fresh.
                        SoterWrapperApi.tryStopAllSoterTask();
                        fingerprintCanceller = null;
                        UserInfoManager.getInstance().clearToken();
                    } else {
                        if (callback != null) {
                            callback.onFailure(bean);
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Network errors never reach the listener. A local error bean goes through
                    // Dispatcher under the cancel-verify operation instead.
                    PassportCommonBean bean = new PassportCommonBean();
                    bean.setCode(ErrorCode.EC_LOCAL_CANCEL_FINGER_VERIFY_FAILED);
                    bean.setMsg(ErrorCode.getErrorMsg(bean.getCode()));
                    Dispatcher.notifyCallback(Dispatcher.OP_FINGER_CANCEL_VERIFY, false, bean.getMsg(), LoginBeanConverter.toLoginBean(bean, null));
                }
            }).execute();
        } catch (JSONException e) {
            // Building the query failed, so no request was sent; this is reported the same way as
            // a network error.
            e.printStackTrace();
            PassportCommonBean bean = new PassportCommonBean();
            bean.setCode(ErrorCode.EC_LOCAL_CANCEL_FINGER_VERIFY_FAILED);
            bean.setMsg(ErrorCode.getErrorMsg(bean.getCode()));
            Dispatcher.notifyCallback(Dispatcher.OP_FINGER_CANCEL_VERIFY, false, bean.getMsg(), LoginBeanConverter.toLoginBean(bean, null));
        }
    }
}
