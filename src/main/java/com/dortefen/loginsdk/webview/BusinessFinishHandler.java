/*
 * Turns the result reported by an H5 business page into a callback through Dispatcher and closes
 * the hosting activity. The page's type string picks the operation and the callback action;
 * resultCode "0" marks success and any other value, null included, marks failure. A successful
 * phone or account binding also writes the bound flag and the number to UserPrefs. The callback
 * and the finish happen only for a recognised type, and a type that is not an integer is caught
 * and logged.
 */
package com.dortefen.loginsdk.webview;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.loginsdk.activity.account.UserCommonWebActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginBeanConverter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.utils.ErrorCode;

import java.lang.ref.WeakReference;

class BusinessFinishHandler {
    private static final int TYPE_CHANGE_PWD = 1;
    private static final int TYPE_BIND_PHONE = 2;
    private static final int TYPE_BIND_ACCOUNT = 3;
    private static final int SET_PWD = 4;
    private static final int TYPE_USER_INFO = 5;
    private final String TAG = "H5BusinessFinishCallBack";
    /**
     * Held weakly so that a pending result does not keep a closed activity alive; every use checks
     * that the activity is still there.
     */
    private WeakReference<Activity> activityRef;
    private String type;
    private String resultCode;
    private String phone;
    BusinessFinishHandler(Activity activity, String type, String resultCode, String phone) {
        activityRef = new WeakReference<>(activity);
        this.type = type;
        this.resultCode = resultCode;
        this.phone = phone;
    }

    /**
     * Reports the result of an H5 business page and closes that page.
     */
    void handleFinish() {
        try {
            // A null or non-numeric type throws NumberFormatException, which the catch at the end
            // logs, so nothing is reported and nothing is closed.
            int dpType = Integer.valueOf(type);
            PassportCommonBean bean = new PassportCommonBean();
            // -1 means no result yet; together with nextActionType -1 it keeps unrecognised types
            // from reaching the callback.
            bean.setCode(-1);
            int nextActionType = -1;
            Request request = null;
            if (dpType == TYPE_CHANGE_PWD) {
                nextActionType = Dispatcher.OP_WEB_RESET_PASSWORD;
                if ("0".equals(resultCode)) {
                    bean.setCode(0);
                    bean.setMsg("修改密码成功");
                } else {
                    bean.setCode(ErrorCode.EC_SERVER_PASSWORD_MODIFY);
                    bean.setMsg("修改密码失败");
                }
            } else if (dpType == SET_PWD) {
                nextActionType = Dispatcher.OP_WEB_SET_PASSWORD;
                if ("0".equals(resultCode)) {
                    bean.setCode(0);
                    bean.setMsg("设置密码成功");
                } else {
                    bean.setCode(ErrorCode.EC_LOCAL_SET_PWD_FAILED);
                    bean.setMsg("设置密码失败");
                }
            } else if (dpType == TYPE_BIND_PHONE) {
                nextActionType = Dispatcher.OP_BIND_PHONE;
                if ("0".equals(resultCode)) {
                    // Preferences are written before the callback, so a listener that reads
                    // UserPrefs sees the new phone.
                    UserPrefs.setBindTel(true);
                    UserPrefs.setUserPhone(phone);
                    bean.setCode(0);
                    bean.setMsg("绑定成功");
                } else {
                    bean.setCode(-139);
                    bean.setMsg("绑定失败");
                }
            } else if (dpType == TYPE_BIND_ACCOUNT) {
                nextActionType = 4;
                if ("0".equals(resultCode)) {
                    UserPrefs.setBindTel(true);
                    UserPrefs.setUserPhone(phone);
                    bean.setCode(0);
                    bean.setMsg("绑定成功");
                } else {
                    bean.setCode(-139);
                    bean.setMsg("绑定失败");
                }
            } else if (dpType == TYPE_USER_INFO) {
                // In page state 2 the user-info result only refreshes user info and closes the
                // page, with no callback; getPageState returns -1 for any other activity, so this
                // path applies only to UserCommonWebActivity.
                if (getPageState() == 2) {
                    UserCenter.getInstance().refreshUserInfo();
                    if (activityRef != null && activityRef.get() instanceof UserCommonWebActivity) {
                        activityRef.get().finish();
                    }
                    return;
                }
                Intent intent = getActivityIntent();
                // The request that opened the page is passed on when its operate is 40; otherwise
                // a fresh request with operate 40 is built, so the converted bean always carries
                // one.
                if (intent != null && Dispatcher.getRequest(intent) != null && Dispatcher.getRequest(intent).getOperate() == 40) {
                    request = Dispatcher.getRequest(intent);
                } else {
                    request = new Request.Builder().setOperate(40).create();
                }
                nextActionType = Dispatcher.OP_BIZ_FUNCTION;
                if ("0".equals(resultCode)) {
                    bean.setCode(0);
                    bean.setMsg("用户信息更新成功");
                } else {
                    bean.setCode(ErrorCode.EC_LOCAL_USER_INFO_UPDATE_FAILED);
                    bean.setMsg("用户信息更新失败");
                }
            } else {
                // Unknown types leave both code and action at -1, so the check below skips the
                // callback and the page stays open.
                LOGGER.d(TAG, "无法识别的业务：type" + type);
            }
            if (bean.getCode() != -1 && nextActionType != -1) {
                // Success is derived from the code, so a failure code is never reported as
                // success.
                Dispatcher.notifyCallback(nextActionType, bean.getCode() == 0, bean.getMsg(), LoginBeanConverter.toLoginBean(bean, request));
                // If the activity is already gone, the callback still fires and only the finish is
                // skipped.
                if (activityRef != null && activityRef.get() != null) {
                    activityRef.get().finish();
                }
            }
        } catch (Exception e) {
            LOGGER.d("LoginBusinessFinishCtrl", "parser-format-error", e);
        }
    }

    private int getPageState() {
        if (activityRef != null && activityRef.get() instanceof UserCommonWebActivity) {
            return ((UserCommonWebActivity) activityRef.get()).getPageState();
        }
        return -1;
    }

    private Intent getActivityIntent() {
        if (activityRef != null && activityRef.get() instanceof UserCommonWebActivity) {
            return activityRef.get().getIntent();
        }
        return null;
    }
}
