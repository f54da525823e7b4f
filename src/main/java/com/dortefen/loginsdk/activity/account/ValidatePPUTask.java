/*
 * Checks whether the logged-in session's PPU is still valid and reports the outcome to Dispatcher
 * under OP_CHECK_PPU. One static instance holds the silent flag and context that onCheckResult
 * reads, and a static request field stops a second check from starting while one is running.
 * startCheck returns early when there is no context, no login or a running request. Otherwise it
 * sends the validation request; on code 0 it stores the user id and fetches user info, saving that
 * info on code 0. It then reports the original validation bean whether or not the info fetch
 * succeeded. Non-zero codes and network errors are reported directly; unless the check is silent,
 * onCheckResult first passes the code to OfflineAlertUtils.
 */
package com.dortefen.loginsdk.activity.account;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.LoginBeanConverter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserInfoBean;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.network.WuBaRequest;
import com.dortefen.loginsdk.storage.LoginInfoManager;
import com.dortefen.loginsdk.storage.UserInfoManager;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.OfflineAlertUtils;

/**
 * 专门处理校验PPU的事务
 */

public class ValidatePPUTask {

    private static final String TAG = "ValidatePPUTask";
    @SuppressLint("StaticFieldLeak")
    private static ValidatePPUTask instance = new ValidatePPUTask();
    private Context mContext;

    /**
     * Written by startCheck before each request and read later in onCheckResult, so it reflects
     * the most recently started check.
     */
    private boolean silentCheck;

    /**
     * The context is read when the class is loaded and read again when each check starts.
     */
    private ValidatePPUTask() {
        mContext = PassportSettings.appContext;
    }

    private static WuBaRequest request;

    /**
     * Same as startCheck with checkAlready false.
     */
    public static void checkPPU(boolean silentCheck) {
        startCheck(silentCheck, false);
    }


    public static void startCheck(boolean silentCheck, boolean checkAlready) {

        if (PassportSettings.appContext == null) {
            LOGGER.d(TAG, "ppu check context is null");
            return;
        }

        if (!LoginClient.isLogin()) {
            LOGGER.d(TAG, "ppu check has been ignored: only login account need to check ppu");
            return;
        }

        if (request != null && request.isRunning()) {
            LOGGER.d(TAG, "ppu check task is already running...");
            return;
        }

        // Both fields are set before the request starts, so the callbacks below read this check's
        // values.
        instance.silentCheck = silentCheck;
        instance.mContext = PassportSettings.appContext;

        request = RequestManager2.requestPpuValidate(new ResponseCallback<PassportCommonBean>() {
            @Override
            public void onError(Exception e) {
                LOGGER.d(TAG, "check ppu failed", e);

                // A network failure never counts as success, and its code is none of the offline
                // codes, so it logs nobody out.
                PassportCommonBean bean = new PassportCommonBean();
                //错误码
                bean.setCode(ErrorCode.EC_EXCEPTION);
                bean.setMsg("PPU校验失败");
                instance.onCheckResult(bean);
            }

            @Override
            public void onSuccess(PassportCommonBean passportCommonBean) {
                LOGGER.d(TAG, "ppu check response returned");

                // A non-zero code is reported as-is, keeping the server's code and message for the
                // alert and the Dispatcher notification.
                if (passportCommonBean.getCode() != 0) {
                    LOGGER.d(TAG, "check ppu is failed " + "code :");
                    instance.onCheckResult(passportCommonBean);
                } else {
                    LOGGER.d(TAG, "save ppu information");

                    String userId = passportCommonBean.getUserId();
                    // The user id is stored before the user-info fetch, so it is kept even if that
                    // fetch fails.
                    LoginInfoManager.getInstance().setUserId(userId);

                    RequestManager2.requestUserInfo(new ResponseCallback<UserInfoBean>() {
                        @Override
                        public void onError(Exception e) {
                            LOGGER.d(TAG, "check getBasicInfo failed", e);

                            // Reports the validation bean, whose code is 0, so a failed info fetch
                            // still counts as a successful check.
                            instance.onCheckResult(passportCommonBean);
                        }

                        @Override
                        public void onSuccess(UserInfoBean userInfoBean) {

                            LOGGER.d(TAG, "user info response returned");

                            // A null bean or a non-zero code leaves the stored user info
                            // unchanged, but the check is still reported.
                            if (userInfoBean != null && userInfoBean.getCode() == 0) {
                                UserInfoManager userInfoManager = UserInfoManager.getInstance();
                                userInfoManager.saveUserInfo(userInfoBean);
                            }
                            instance.onCheckResult(passportCommonBean);
                        }
                    }).execute();
                }
            }

        }).execute();
    }

    /**
     * success is true only for code 0. A null response yields failure with the default message.
     * For example, code -1 with message m gives success false and message m.
     */
    private void onCheckResult(PassportCommonBean ppuCheckResponse) {
        //SilentCheck为true，则不弹窗显示相关提示信息
        if (ppuCheckResponse != null && !silentCheck) {
            LOGGER.d(TAG, "check ppu code");
            //网络请求返回对象不为空，弹提示框
            OfflineAlertUtils.handleOfflineError(mContext, ppuCheckResponse.getCode(), ppuCheckResponse.getMsg());
        }

        boolean success = false;
        String message;
        if (ppuCheckResponse != null) {
            if (ppuCheckResponse.getCode() == 0) {
                success = true;
            }
            message = ppuCheckResponse.getMsg();
        } else {
            //默认
            message = "自动登录失败";
        }

        // Reports the outcome through Dispatcher under OP_CHECK_PPU; the response is first
        // converted with LoginBeanConverter.toLoginBean and passed on alongside the success flag
        // and message.
        Dispatcher.notifyCallback(Dispatcher.OP_CHECK_PPU, success, message, LoginBeanConverter.toLoginBean(ppuCheckResponse, null));
    }
}
