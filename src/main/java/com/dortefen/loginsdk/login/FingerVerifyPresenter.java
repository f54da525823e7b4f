/*
 * Drives a fingerprint verification flow for an activity. doFingerVerify records the type, shows a
 * loading dialog and asks SoterManager to prepare. The init listener then either opens a
 * FingerprintDialog and starts a UserCenter request, or reports failure. Results come back through
 * the LoginRequestListener, which hides the loading dialog, unregisters itself, passes a (success,
 * bean) pair to the UI action stored under ACTION_KEY_FINGERVERIFY and, while the activity is
 * valid, sends an OP_LOGIN callback through Dispatcher. The verify type sits in a static field, so
 * it is shared by every instance and read by both listeners after the asynchronous prepare step.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Pair;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.external.OnBackListener;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.soter.SoterManager;
import com.dortefen.loginsdk.model.LoginBeanConverter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.views.FingerprintDialog;
import com.dortefen.loginsdk.views.base.RequestDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

public class FingerVerifyPresenter extends LoginRxBasePresenter {

    /**
     * The activity is kept both as the context for dialogs and through setActivity, so the
     * base-class checks used by activityValid have it.
     */
    public FingerVerifyPresenter(Activity activity) {
        mContext = activity;
        setActivity(mContext);
    }

    /**
     * Key under which the UI action is stored and later called with each verification result pair.
     */
    protected final int ACTION_KEY_FINGERVERIFY = 11;

    private RequestLoadingDialog mLoadingDialog = null;

    /**
     * The action receives a pair whose first value is true only when UserCenter reports a
     * successful request.
     */
    public void addFingerVerifyAction(UIAction<Pair<Boolean, PassportCommonBean>> actionLogin) {
        addActionWith(ACTION_KEY_FINGERVERIFY, actionLogin);
    }

    /**
     * Because this is static, a later doFingerVerify on any instance replaces the value the
     * pending listeners read. At -1, no request branch matches and the fallback request becomes
     * mockRequest(1).
     */
    private static int VERIFY_TYPE = -1;

    /**
     * The init listener is set before prepare so the init result reaches this presenter. The
     * loading dialog stays up until the cancel path or one of the result paths dismisses it.
     */
    public void doFingerVerify(int type) {
        this.VERIFY_TYPE = type;
        showLoading();
        SoterManager.getInstance().setInitListener(mSoterInitListener);
        SoterManager.getInstance().prepare();
    }

    private final String TAG = "FingerVerifyPresenter";

    private Context mContext;
    private FingerprintDialog mFingerprintDialog = null;

    public SoterManager.SoterInitListener mSoterInitListener = new SoterManager.SoterInitListener() {

        @Override
        public void onInitResult(boolean supported) {
            // The request listener is added before the request is issued, so the result of that
            // request is delivered to mListener.
            if (supported) {
                UserCenter.getInstance().addRequestListener(mListener);
                // The dialog is built once and reused, so its type stays the one from the first
                // supported call, even if a later call passes a different VERIFY_TYPE.
                if (mFingerprintDialog == null) {
                    mFingerprintDialog = new FingerprintDialog(mContext,VERIFY_TYPE);
                    mFingerprintDialog
                            .setCancelListener(new FingerprintDialog.OnCancelListener() {
                                @Override
                                public void onCancel() {
                                    if (!activityValid()) {
                                        return;
                                    }
                                    // Cancel reports a failed result with an empty bean, then
                                    // unregisters and cancels the pending UserCenter verification,
                                    // so no later result from it reaches mListener.
                                    LoginActionLog.writeClientLog(mContext, "loginfinger", "cancel");
                                    dismissLoading();
                                    callActionWith(ACTION_KEY_FINGERVERIFY, mapLoginData(false, new PassportCommonBean()));
                                    LOGGER.d(TAG, "onDialogDismiss");
                                    UserCenter.getInstance().removeRequestListener(mListener);
                                    UserCenter.getInstance().cancelFingerVerify();
                                }
                            });
                }
                // Types 28 and 30 use requestFingerVerify and type 29 uses
                // requestBindFingerVerify; any other value starts no request.
                if (VERIFY_TYPE == 28 || VERIFY_TYPE == 30) {
                    UserCenter.getInstance().requestFingerVerify(VERIFY_TYPE,mFingerprintDialog);
                }else if(VERIFY_TYPE == 29){
                    UserCenter.getInstance().requestBindFingerVerify(mFingerprintDialog);
                }
            } else {
                // On an unsupported device, control goes through the exception path with a null
                // exception, which builds the failure bean and message from VERIFY_TYPE.
                mListener.doRequestWithException(null);
            }
        }

        @Override
        public void onFingerprintNotEnrolled() {
            dismissLoading();
            if (!activityValid()) {
                return;
            }
            // Both buttons report a failed result to the UI action before closing the dialog; the
            // positive button also logs and opens the system settings screen via
            // Settings.ACTION_SETTINGS.
            RequestDialog dialog = new RequestDialog.Builder(mContext)
                    .setTitleText(" ")
                    .setMessageFromResource(R.string.login_fingerprint_opensetting)
                    .setPositiveButton("\u8bbe\u7f6e", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            callActionWith(ACTION_KEY_FINGERVERIFY, mapLoginData(false, new PassportCommonBean()));
                            LoginActionLog.writeClientLog(mContext, "personalfingeropen", "goset");
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            mContext.startActivity(intent);
                            dialogInterface.dismiss();

                        }
                    }).setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            callActionWith(ACTION_KEY_FINGERVERIFY, mapLoginData(false, new PassportCommonBean()));
                            dialogInterface.dismiss();
                        }
                    }).create();
            dialog.show();
        }
    };

    UserCenter.LoginRequestListener mListener = new UserCenter.LoginRequestListener() {

        @Override
        public void doRequestSuccess(PassportCommonBean bean) {
            // Nothing is delivered once the activity is no longer valid.
            if (!activityValid()) {
                return;
            }
            dismissLoading();
            callActionWith(ACTION_KEY_FINGERVERIFY, mapLoginData(true, bean));
            LOGGER.d(TAG, "doRequestSuccess");
            // Unregistering here stops this listener from being called again by later UserCenter
            // results.
            UserCenter.getInstance().removeRequestListener(mListener);

            if (!isAllowDestoryCallbak && activityValid()) {
                Request request = getLoginRequest();
                // Without a login Request, a synthetic one is built from the verify type (28, 29
                // or 30, else 1), so that LoginBeanConverter has a request to pair with the bean.
                if (request == null) {
                    if (VERIFY_TYPE == 28)
                        request = mockRequest(28);
                    else if (VERIFY_TYPE == 29)
                        request = mockRequest(29);
                    else if (VERIFY_TYPE == 30)
                        request = mockRequest(30);
                    else
                        request = mockRequest(1);
                }
                String msg = "";
                // Only type 30 stores the request's operate value as the login type.
                if (VERIFY_TYPE == 30) {
                    UserPrefs.setLoginType(request.getOperate());
                }

                // Types 28 and 30 get the finger-login success message and type 29 gets the
                // cancel-verify success message; other types leave msg empty.
                if (VERIFY_TYPE == 28 || VERIFY_TYPE == 30) {
                    msg = ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_FINGER_LOGIN_SUCCESS);
                } else if (VERIFY_TYPE == 29) {
                    msg = ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_CANCEL_FINGER_VERIFY_SUCCESS);
                }

                Dispatcher.notifyCallback(
                        Dispatcher.OP_LOGIN,
                        true,
                        msg,
                        LoginBeanConverter.toLoginBean(bean, request));
            }
        }

        @Override
        public void doRequestFail(PassportCommonBean bean) {
            if (!activityValid()) {
                return;
            }
            dismissLoading();

            callActionWith(ACTION_KEY_FINGERVERIFY, mapLoginData(false, bean));

            UserCenter.getInstance().removeRequestListener(mListener);

            if (!isAllowDestoryCallbak && activityValid()) {
                Request request = getLoginRequest();
                if (request == null) {
                    if (VERIFY_TYPE == 28)
                        request = mockRequest(28);
                    else if (VERIFY_TYPE == 29)
                        request = mockRequest(29);
                    else if (VERIFY_TYPE == 30)
                        request = mockRequest(30);
                    else
                        request = mockRequest(1);
                }
                String msg = "";
                // The server's message is used when a bean is present; only a null bean makes the
                // type choose a local code, for example type 29 gives getErrorMsg(-117).
                if (bean != null) {
                    msg = bean.getMsg();
                } else {
                    if (VERIFY_TYPE == 28 || VERIFY_TYPE == 30) {
                        msg = ErrorCode.getErrorMsg(-114);
                    } else if (VERIFY_TYPE == 29) {
                        msg = ErrorCode.getErrorMsg(-117);
                    }
                }
                Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, false, msg, LoginBeanConverter.toLoginBean(bean, request));
            }
        }

        @Override
        public void doRequestWithException(Exception exception) {

            if (!activityValid()) {
                return;
            }

            if (exception != null) {
                LOGGER.d(TAG, "doRequestWithException:" + exception.getMessage());
            }
            // Builds a local failure bean for the Dispatcher callback. For types other than 28, 29
            // and 30, its code and message stay unset and msg stays empty.
            PassportCommonBean bean = new PassportCommonBean();
            String msg = "";
            if (VERIFY_TYPE == 28 || VERIFY_TYPE == 30) {
                msg = ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_FINGER_LOGIN_FAILED);
                bean.setCode(ErrorCode.EC_LOCAL_FINGER_LOGIN_FAILED);
                bean.setMsg(msg);
            } else if (VERIFY_TYPE == 29) {
                msg = ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_CANCEL_FINGER_VERIFY_FAILED);
                bean.setCode(ErrorCode.EC_LOCAL_CANCEL_FINGER_VERIFY_FAILED);
                bean.setMsg(msg);
            }
            LOGGER.d(TAG, "doRequestWithException:" );
            dismissLoading();
            UserCenter.getInstance().removeRequestListener(mListener);
            // The UI action receives a null bean here, while the Dispatcher callback gets the
            // locally built one.
            callActionWith(ACTION_KEY_FINGERVERIFY, mapLoginData(false, null));
            if (!isAllowDestoryCallbak && activityValid()) {
                Request request = getLoginRequest();
                if (request == null) {
                    if (VERIFY_TYPE == 28)
                        request = mockRequest(28);
                    else if (VERIFY_TYPE == 29)
                        request = mockRequest(29);
                    else if (VERIFY_TYPE == 30)
                        request = mockRequest(30);
                    else
                        request = mockRequest(1);
                }
                Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, false, msg, LoginBeanConverter.toLoginBean(bean, request));
            }
        }
    };

    /**
     * Gates the Dispatcher callback in all three result paths; it starts false and this class
     * never assigns it.
     */
    private boolean isAllowDestoryCallbak = false;

    private void showLoading() {
        if (!activityValid()) {
            return;
        }
        // Created once and reused. A back press returns the dialog to its normal state and
        // consumes the event by returning true.
        if (mLoadingDialog == null) {
            mLoadingDialog = new RequestLoadingDialog(mContext);
            mLoadingDialog.setBackListener(new OnBackListener() {
                @Override
                public boolean onBack() {
                    mLoadingDialog.stateToNormal();
                    return true;
                }
            });
        }
        mLoadingDialog.stateToLoading("...");
    }

    private void dismissLoading() {
        if (!activityValid()) {
            return;
        }
        // Acts only on a dialog that is showing, so the cancel path and the result paths can both
        // call this without touching a hidden dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.stateToNormal();
        }
    }

    @Override
    protected boolean activityValid() {
        // Logs on every check. Both return paths give the base-class result, so the finishing
        // check only decides which return statement is reached.
        boolean valid = super.activityValid();
        LOGGER.d(TAG, "activityValid" + this);
        if (valid && getActivity() != null && !getActivity().isFinishing()) {
            return true;
        }
        return valid;
    }
}
