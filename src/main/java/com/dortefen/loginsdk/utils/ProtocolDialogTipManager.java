/*
 * Decides whether to show a protocol agreement dialog and drives it. show checks the dialogShowing
 * guard and then shouldShowDialog, which obeys server flags for the tip type and otherwise
 * compares the server protocol version with the last agreed one stored in UserPrefs. Agreeing
 * saves that version and runs the callback. Declining opens a refusal dialog that either reopens
 * the agreement dialog or ends the login flow as cancelled without running the callback. The
 * singleton keeps the current dialog and the showing flag between calls.
 */
package com.dortefen.loginsdk.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.dortefen.loginsdk.config.CommonValue;
import com.dortefen.loginsdk.report.ActionTracker;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.internal.LoginEventDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.views.base.RequestDialog;

/**
 * 通用协议弹窗提示管理器
 */
public final class ProtocolDialogTipManager {

    private static final String TAG = "ProtocolDialogTipMgr";

    /** 强开协议提示 */
    public static final int STATUS_FORCE_OPEN = 1;
    /** 默认（协议版本更新才弹） */
    public static final int STATUS_NONE = 0;
    /** 强关协议提示 */
    public static final int STATUS_FORCE_CLOSE = 2;

    /**
     * UserPrefs key holding the protocol version the user last agreed to.
     */
    private static final String AGREE_VERSION_KEY = "agree-protocol-version";

    /**
     * Created on the first getInstance call, without locking.
     */
    private static ProtocolDialogTipManager instance;

    private ProtocolDialogTipManager() {
    }

    /**
     * 回调接口：协议同意/拒绝后的后续处理
     */
    public interface DialogCallback {
        void onFinished();
    }

    private RequestDialog currentDialog;
    private RequestDialog pendingDialog;
    /**
     * Set before the agreement dialog opens and cleared by dismissDialogs or a failed show. While
     * it is set, show returns without running its callback, and it stays set while the refusal
     * dialog is up.
     */
    private boolean dialogShowing = false;

    // ==================== 公开方法 ====================


    public void show(Activity activity, Bundle arguments,int tipType) {
        show(activity, arguments, tipType, null);
    }

    public void show(Activity activity, Bundle arguments,int tipType, DialogCallback callback) {
        LOGGER.d(TAG, "show Protocol Dialog Tip");

        // 已经在显示，忽略
        if (dialogShowing) {
            return;
        }

        // When no dialog is needed the callback runs at once, so callers continue in both cases.
        boolean shouldShow = shouldShowDialog(tipType);
        if (shouldShow) {
                dialogShowing = true;
                showAgreeDialog(activity, arguments, tipType, callback);
            } else {
            LOGGER.d(TAG, "条件满足，不用弹窗");
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    /**
     * 判断是否需要弹协议弹窗
     * 服务端强开/强关优先，否则协议版本有更新才弹
     */
    private boolean shouldShowDialog(int tipType) {
        // Login and gateway tips share the login status key. A value of 1 forces the dialog and 2
        // suppresses it; any other value, or another tip type, falls through to the version check.
        if(tipType == LoginProtocolController.LOGIN_TIPS || tipType == LoginProtocolController.GATEWAY_TIPS){
            if(CommonValue.getInt("login-protocol-dialog-status") == 1){
                LOGGER.d(TAG, "登录页面强开，直接弹");
                return true;
            }else if(CommonValue.getInt("login-protocol-dialog-status") == 2){
                LOGGER.d(TAG, "登录页面强关，不用弹");
                return false;
            }
        }else if(tipType == LoginProtocolController.REGISTER_TIPS){
            if(CommonValue.getInt("register-protocol-dialog-status") == 1){
                LOGGER.d(TAG, "注册页强开，直接弹");
                return true;
            }
            else if(CommonValue.getInt("register-protocol-dialog-status") == 2){
                LOGGER.d(TAG, "注册页强关，不用弹");
                return false;
            }
        }
        //走版本更新才弹控制
        return isProtocolVersionUpdated();
    }

    private boolean isProtocolVersionUpdated() {
        // -1 means nothing has been agreed yet, so a server version of 0 already shows the dialog.
        // After agreeing to version 3, version 3 hides it until the server raises it to 4.
        long agreedVersion = UserPrefs.getLong(AGREE_VERSION_KEY, -1L);
        long latestVersion = CommonValue.getInt("protocol-dialog-version");
        LOGGER.d(TAG, "protocolVersionHasUpdate , agreeVersion:" + agreedVersion + " , serviceVersion:" + latestVersion);
        return latestVersion > agreedVersion;
    }

    private void saveAgreedVersion() {
        // The server version is read again at click time, so the stored value matches what
        // shouldShowDialog compares against next.
        UserPrefs.putLong(AGREE_VERSION_KEY,
                CommonValue.getInt("protocol-dialog-version"));
    }

    // ==================== 弹窗展示 ====================

    private void showAgreeDialog(Activity activity, Bundle arguments,
                                  int tipType, DialogCallback callback) {
        ActionTracker.report(10190L);
        try {
            RequestDialog.Builder builder = new RequestDialog.Builder(activity);
            builder.setTitleWithFlag("温馨提示", false)
                    .setMessageDecorator(new ProtocolDialogData(arguments, tipType))
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActionTracker.report(10191L);
                            // The showing flag is cleared before the callback runs, so a show call
                            // made from the callback is not ignored.
                            dismissDialogs();
                            saveAgreedVersion();
                            if (callback != null) {
                                callback.onFinished();
                            }
                        }
                    })
                    .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActionTracker.report(10192L);
                            // Only this dialog closes; dialogShowing stays set while the refusal
                            // dialog replaces it as currentDialog.
                            dialog.dismiss();
                            showRefuseDialog(activity, arguments, tipType, callback);
                        }
                    })
                    .setTitleTextSize(17, 15)
                    .setGravity(3)
                    .setButtonTextSizes(15, 15)
                    .setBackDisabled(true)
                    .setCancelableOnTouchOutside(false);
            // currentDialog tracks only the latest dialog, so dismissDialogs can close it.
            currentDialog = builder.create();
            currentDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            // No dialog is up, so later show() calls must not be ignored.
            dialogShowing = false;
        }
    }

    /**
     * 拒绝弹窗：继续流程 / 退出流程
     * "继续流程"关闭拒绝弹窗，重新弹出同意弹窗
     * "退出流程"关闭所有弹窗，退出登录流程
     */
    private void showRefuseDialog(Activity activity, Bundle arguments,
                                    int tipType, DialogCallback callback) {
        ActionTracker.report(10193L);
        try {
            RequestDialog.Builder builder = new RequestDialog.Builder(activity);
            builder.setMessage(CommonValue.getString("RefuseProtocol"))
                    .setPositiveButton("继续流程", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActionTracker.report(10194L);
                            dialog.dismiss();
                            // Reopens the agreement dialog with the same arguments and callback.
                            showAgreeDialog(activity, arguments, tipType, callback);
                        }
                    })
                    .setNegativeButton("退出流程", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActionTracker.report(10195L);
                            // Exiting clears all dialogs and reports the refusal, and the callback
                            // is not run.
                            dismissDialogs();
                            handleRefuse(activity);
                        }
                    })
                    .setTitleTextSize(17, 15)
                    .setButtonTextSizes(15, 15)
                    .setBackDisabled(true)
                    .setCancelableOnTouchOutside(false);
            currentDialog = builder.create();
            currentDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleRefuse(Activity activity) {
        LoginEventDispatcher.notifyCallback(-18, true, "未同意相关协议", null);

        // 构建请求并通知取消
        Request request = new Request.Builder().setOperate(1).create();
        try {
            request = Dispatcher.getRequest(activity.getIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancellation is reported with either the intent's request or that default.
        Dispatcher.notifyLoginCancelled("未同意相关协议", request);
    }

    // ==================== 弹窗管理 ====================

    public void dismissDialogs() {
        // The flag is cleared even when no dialog is tracked.
        dialogShowing = false;
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
        if (pendingDialog != null) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
    }

    // ==================== 单例 ====================

    public static ProtocolDialogTipManager getInstance() {
        if (instance == null) {
            instance = new ProtocolDialogTipManager();
        }
        return instance;
    }

}
