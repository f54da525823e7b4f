/*
 * Routes SDK requests to the matching screen and sends results on to the host's registered
 * callbacks. launch checks its inputs and hands third-party requests to ThirdManager. Otherwise
 * createIntent maps the request's operate code to an IntentBehavior factory and adds task flags,
 * and the started screen reads its Request back through getRequest. When a flow ends, the notify
 * methods walk LoginClient's array of weakly held LoginCallback objects and call the method that
 * matches the result type. dismissLoadingUi closes the loading UI either at once or through a
 * one-second timer; the class keeps no mutable static state of its own.
 */
package com.dortefen.loginsdk.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.dortefen.loginsdk.auth.bean.ResponseAuthBean;
import com.dortefen.loginsdk.config.CommonValue;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.gateway.GatewayManager;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.LoginBeanConverter;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.report.LoginFlowTracker;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.thirdapi.ThirdManager;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;

/**
 * 界面的显示委托类
 */
public class Dispatcher {

    private static final String TAG = "Dispatcher";

    /** 回调类型 */
    //用户登录
    public static final int OP_LOGIN = 0;

    //退出登录
    public static final int OP_LOGOUT = 1;

    //校验 PPU
    public static final int OP_CHECK_PPU = 2;

    //绑定手机号
    public static final int OP_BIND_PHONE = 3;

    //解绑手机
    public static final int OP_UNBIND_PHONE = 4;

    //获取用户信息
    public static final int OP_FETCH_USER_INFO = 5;

    //重置密码
    public static final int OP_RESET_PASSWORD = 7;

    //外部第三方认证
    public static final int OP_SOCIAL_ACCOUNT_BOUND = 8;

    /**
     * Reserved codes 9, 11, 13, 14 and 17 match no case in createIntent or in notifyCallback, so
     * launch returns false for them and notifyCallback reaches no callback.
     */
    public static final int OP_RESERVED_9 = 9;

    //QQ 认证
    public static final int OP_QQ_AUTH = 10;

    public static final int OP_RESERVED_11 = 11;

    //人脸识别码上传
    /**
     * @deprecated 不再支持
     */
    @Deprecated
    public static final int OP_FACE_UPLOADED = 12;

    public static final int OP_RESERVED_13 = 13;

    public static final int OP_RESERVED_14 = 14;

    //解绑三方账号
    public static final int OP_UNBIND_THIRD = 15;

    //微信 code 认证
    public static final int OP_WX_AUTH_UPLOADED = 16;

    public static final int OP_RESERVED_17 = 17;

    // h5 重置密码
    public static final int OP_WEB_RESET_PASSWORD = 18;

    // 指纹取消验证
    public static final int OP_FINGER_CANCEL_VERIFY = 19;

    // 指纹验证
    public static final int OP_FINGER_VERIFY = 20;

    // 账号注销
    public static final int OP_OFF_ACCOUNT = 21;

    // h5 设置密码
    public static final int OP_WEB_SET_PASSWORD = 22;

    // 联合登录绑定
    public static final int OP_THIRD_LOGIN_BIND = 23;

    //身份选择
    public static final int OP_ACCOUNT_LIST = 24;

    //修改手机
    public static final int OP_MODIFY_PHONE = 25;

    //换 ticket
    public static final int OP_AJK_SWAP_TICKET = 26;

    //平台认证
    public static final int OP_AUTH = 27;

    /**
     * Code 28 falls through to createNoneIntent in createIntent, so launching it returns false,
     * and notifyCallback has no case for it.
     */
    public static final int OP_28 = 28;

    // 业务功能入口
    public static final int OP_BIZ_FUNCTION = 29;

    // 账号申诉
    public static final int OP_ACCOUNT_APPEAL = 30;

    // 安全中心
    public static final int OP_SAFETY_CENTER = 31;

    /** 延迟关闭 loading 的时长，单位毫秒 */
    public static final long DISMISS_DELAY_MS = 1000L;

    /**
     * 启动请求对应的界面，请求不支持或启动失败时返回 false
     *
     * @param context 一般是外部 Activity
     * @param request
     * @return
     */
    public static boolean launch(Context context, Request request) {
        // Both null checks return false instead of throwing, so a caller can treat false as
        // "nothing was started" in every case.
        if (request == null) {
            LOGGER.d(TAG, "dispatcher -- invoke: request == null");
            return false;
        }
        if (context == null) {
            LOGGER.d(TAG, "Dispatcher#invoke,context is null");
            return false;
        }
        //第三方走三方的登录
        if (ThirdManager.isThirdPartyRequest(request)) {
            // fire & forget,not handle the result
            ThirdManager.getInstance().dispatch(request, null);
            // true only means the request was handed to ThirdManager; its outcome is not awaited
            // here.
            return true;
        }

        // A null intent means the operate code has no screen, or its factory returned null
        // (createNoneIntent, or a failed check in createH5BizFunctionIntent).
        @SuppressLint("SwitchIntDef") Intent intent = createIntent(context, request);

        LOGGER.d(TAG, "dispatcher -- invoke: requset = " + request.toString());
        if (intent == null) {
            LOGGER.d(TAG, "dispatcher -- invoke: intent == null ");
            return false;
        }
        try {
            // startActivity can throw, for example ActivityNotFoundException when the target
            // activity is not declared; the catch below turns that into false.
            context.startActivity(intent);
            // The app config refresh runs only after operate 1 started its screen without an
            // exception; operate 1 is also the code createIntent sends to the login entry.
            if(request.getOperate() == OP_LOGOUT){
                CommonValue.fetchAppConfig();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LOGGER.d(TAG, "调起内部activity发生异常：", e);
            return false;
        }
    }

    /**
     * 根据 {@link Request} 创建启动 {@link Activity} 的 {@link Intent}
     *
     * @param context
     * @param request
     * @return
     */
    @SuppressLint("SwitchIntDef")
    private static Intent createIntent(Context context, Request request) {
        Intent intent = null;

        // Codes are matched by value, and several codes share a factory; for example 15 and 16
        // both open the phone fragment screen, and 34 and 38 both open auth login.
        switch (request.getOperate()) {
            case 1: {
                // 登录
                intent = createLoginIntent(context,request);
                break;
            }
            case OP_CHECK_PPU: {
                intent = IntentBehavior.createRegisterIntent(context, request);
                break;
            }
            case OP_BIND_PHONE: {
                intent = IntentBehavior.createBindIntent(context, request);
                break;
            }
            case OP_FETCH_USER_INFO: {
                intent = IntentBehavior.createUnbindIntent(context, request);
                break;
            }
            // The deprecated code still opens the social-bind screen through the deprecated
            // factory.
            case OP_FACE_UPLOADED: {
                intent = IntentBehavior.createSocialBindIntent(context, request);
                break;
            }
            case OP_UNBIND_THIRD:
            case OP_WX_AUTH_UPLOADED: {
                intent = IntentBehavior.createPhoneFragmentIntent(context, request);
                break;
            }
            case OP_FINGER_VERIFY: {
                intent = IntentBehavior.createRetrievePasswordIntent(context, request);
                break;
            }
            case OP_OFF_ACCOUNT: {
                intent = IntentBehavior.createDynamicLoginIntent(context, request);
                break;
            }
            case OP_WEB_SET_PASSWORD: {
                intent = IntentBehavior.createCommonWebIntent(context, request);
                break;
            }
            case OP_THIRD_LOGIN_BIND: {
                intent = IntentBehavior.createAccountListIntent(context, request);
                break;
            }
            // This label has no statements and falls into OP_BIZ_FUNCTION, so both end in
            // createNoneIntent and yield null.
            case OP_28:
                //do nothing
            case OP_BIZ_FUNCTION:{
                intent = IntentBehavior.createNoneIntent(context,request);
                break;
            }
            case OP_SAFETY_CENTER: {
                intent = IntentBehavior.createOperateWebIntent(context, request);
                break;
            }
            case 33: {
                // 本机登录
                if(GatewayManager.canGatewayLogin()) {
                    intent = IntentBehavior.createGatewayLoginIntent(context, request);
                }else{
                    // Without gateway login, a new Request with operate OP_OFF_ACCOUNT (21)
                    // carries the original params. That is the same operate the dynamic-login case
                    // above receives.
                    intent = IntentBehavior.createDynamicLoginIntent(context, new Request.Builder().setOperate(OP_OFF_ACCOUNT).setExtra(request.getParams()).create());
                }
                break;
            }
            // The request is passed on unchanged, so the auth screen can still tell 34 from 38.
            case 34:
            case 38: {
                intent = IntentBehavior.createAuthLoginIntent(context, request);
                break;
            }
            case 35: {
                intent = IntentBehavior.createAccountIntent(context, request);
                break;
            }
            case 36: {
                intent = IntentBehavior.createModifyPasswordIntent(context, request);
                break;
            }
            case 37: {
                intent = IntentBehavior.createSetPasswordIntent(context, request);
                break;
            }
            // This factory may return null after it has already sent an OP_BIZ_FUNCTION failure
            // callback, when fid or entranceId does not pass its checks.
            case 40: {
                intent = IntentBehavior.createH5BizFunctionIntent(context, request);
                break;
            }
            case 41: {
                intent = IntentBehavior.createComplainIntent(context, request);
                break;
            }
            case 42: {
                intent = IntentBehavior.createSecurityCenterIntent(context, request);
                break;
            }
            // Any other code, including 39 and the reserved ones, leaves intent null.
            default:
                break;
        }

        if (intent == null) {
            LOGGER.d(TAG, "Request no supported yet:@" + request.toString());
            return null;
        }

        // Starting an activity from a non-Activity context such as Application requires
        // FLAG_ACTIVITY_NEW_TASK. setFlags replaces existing flags, and the factories shown set
        // none.
        if (!(context instanceof Activity)) {
            //非 Activity 的 context 需要在新栈中启动
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }

        // Caller flags are ORed in with addFlags after setFlags, so they add to the new-task pair
        // rather than replace it. For example, FLAG_ACTIVITY_CLEAR_TOP on an Application context
        // gives NEW_TASK | EXCLUDE_FROM_RECENTS | CLEAR_TOP; a missing key or 0 adds nothing.
        int flags = request.getParams().getInt("com.dortefen:loginsdk:flags", 0);
        if (flags != 0) {
            LOGGER.d(TAG, "flags: " + flags);
            intent.addFlags(flags);
        }

        return intent;
    }

    /**
     * 登录分发策略：根据登录方式进入账号页、本机号码登录或动态密码登录
     * @param context
     * @param request
     * @return
     */
    private static Intent createLoginIntent(Context context,Request request){
        // The original params become the extra of a new Request and only the operate changes. It
        // becomes 35 when the stored login type is 35 or 20, otherwise 33 when gateway login is
        // possible, otherwise OP_OFF_ACCOUNT (21). Each code matches the case createIntent uses
        // for the same screen, so the screen sees a request shaped like a direct launch.
        Bundle bundle = request.getParams();
        Request.Builder builder = new Request.Builder().setExtra(bundle);
        int loginType = UserPrefs.getLoginType();
        if(loginType == 35 || loginType == 20) {
            return IntentBehavior.createAccountIntent(context, builder.setOperate(35).create());
        }else{
            if(GatewayManager.canGatewayLogin()) {
                return IntentBehavior.createGatewayLoginIntent(context, builder.setOperate(33).create());
            }else{
                return IntentBehavior.createDynamicLoginIntent(context,builder.setOperate(OP_OFF_ACCOUNT).create());
            }
        }
    }
    /**
     * 从{@link Intent} 获得 {@link Request} 对象，如果发现不存在{@link Request}，则自动构造一个 operate 为 1 的
     * {@link Request}
     *
     * @param intent
     * @return
     */
    public static Request getRequest(Intent intent) {
        Request request = null;
        // A null intent throws inside the try and lands in the catch, like a failed unparcel, so
        // both cases reach the fallback and the method never returns null.
        try {
            request = intent.getParcelableExtra("request");
        } catch (Exception e) {
            LOGGER.d(TAG, "get Request from intent failed,", e);
        }
        if (request == null) {
            LOGGER.d(TAG, "Illegal request found, create default request for safety");
            // Operate 1 is the code createIntent routes to the login entry, so a screen started
            // without a request behaves as a plain login.
            request = new Request.Builder().setOperate(Dispatcher.OP_LOGOUT).create();
        }
        return request;
    }

    /**
     * 通知接入方回调
     * @param type
     * @param result
     * @param msg
     */
    @Deprecated
    @UiThread
    public static void notifyCallback(int type, boolean result, String msg) {
        // Passes a null bean, so login tracking receives a null request and callbacks receive a
        // null bean.
        notifyCallback(type, result, msg, null);
    }

    /**
     * 通知接入方回调
     *
     * @param type
     * @param result
     * @param msg
     * @param bean
     */
    @SuppressLint("SwitchIntDef")
    @UiThread
    public static void notifyCallback(int type, boolean result, String msg, LoginSDKBean bean) {
        LOGGER.d(TAG, "notifyCallback:type=" + type + ",success=" + result + ",msg=" + msg);

        // Tracking and LoginEventDispatcher run before the registration check below, so they
        // happen even when no host callback is registered.
        if (type == OP_LOGIN) {
            LoginFlowTracker.onLoginResult(result, bean != null ? bean.getRequest() : null);

            LoginEventDispatcher.notifyCallback(0,result,msg,null);
        }


        // The references are weak, so entries may be null or already cleared; the loop skips both.
        WeakReference<LoginCallback>[] loginCallbacks = LoginClient.getRegisteredCallback();
        if (loginCallbacks == null || loginCallbacks.length == 0) {
            LOGGER.d(TAG, "no registered call can be found, please make use you've registered SimpleLoginCallback before LoginClient.launch");
            return;
        }

        //添加配置消息
        if (bean != null && bean.getRequest() != null && bean.getRequest().getParams() != null) {
            // The config bundle is merged into the bean's own request params in place, before any
            // callback runs. On a key clash the config value overwrites the request's value.
            Bundle params = bean.getRequest().getParams();
            if (PassportSettings.configBundle != null) {
                params.putAll(PassportSettings.configBundle);
            }
        }

        //外部业务的回调
        int length = loginCallbacks.length;
        for (int i = 0; i < length; i++) {
            WeakReference<LoginCallback> loginCallbackWeakReference = loginCallbacks[i];
            if (loginCallbackWeakReference == null || loginCallbackWeakReference.get() == null) {
                continue;
            }
            LoginCallback loginCallback = loginCallbackWeakReference.get();
            LOGGER.d(TAG, "notifyCallback:callback is " + loginCallback.toString());
            // type picks one callback method; codes with no case here, such as OP_ACCOUNT_LIST,
            // OP_MODIFY_PHONE and the reserved codes, reach no callback.
            switch (type) {
                case OP_LOGIN: {
                    // Each callback receives both login methods, in this order, with the same
                    // arguments.
                    loginCallback.onLogin58Finished(result, msg, bean);
                    loginCallback.onLoginFinished(result, msg, bean);
                    break;
                }
                case OP_LOGOUT: {
                    loginCallback.onLogoutFinished(result, msg);
                    break;
                }
                case OP_CHECK_PPU: {
                    loginCallback.onCheckPPUFinished(result, msg, bean);
                    break;
                }
                case OP_BIND_PHONE: {
                    loginCallback.onBindPhoneFinished(result, msg);
                    break;
                }
                case OP_UNBIND_PHONE: {
                    loginCallback.onUnBindPhoneFinished(result, msg);
                    break;
                }
                case OP_FETCH_USER_INFO: {
                    loginCallback.onFetchUserInfoFinished(result, msg, bean);
                    break;
                }
                case OP_RESET_PASSWORD: {
                    loginCallback.onResetPasswordFinished(result, msg);
                    break;
                }
                case OP_SOCIAL_ACCOUNT_BOUND: {
                    loginCallback.onSocialAccountBound(result, msg);
                    break;
                }
                case OP_QQ_AUTH: {
                    loginCallback.onQQAuthCallback(result, msg);
                    break;
                }
                case OP_FACE_UPLOADED: {
                    loginCallback.onFaceUploaded(result, msg);
                    break;
                }
                case OP_UNBIND_THIRD: {
                    // Both overloads of onUnbindThird run, the two-argument one first.
                    loginCallback.onUnbindThird(result, msg);
                    loginCallback.onUnbindThird(result, msg, bean);
                    break;
                }
                case OP_WX_AUTH_UPLOADED: {
                    loginCallback.onWXAuthUploaded(result, msg);
                    break;
                }
                case OP_WEB_RESET_PASSWORD: {
                    loginCallback.onWebResetPasswordFinished(result, msg);
                    break;
                }
                case OP_WEB_SET_PASSWORD: {
                    loginCallback.onWebSetPasswordFinished(result, msg);
                    break;
                }
                case OP_FINGER_CANCEL_VERIFY: {
                    loginCallback.onFingerCancelVerify(result, msg);
                    break;
                }
                case OP_FINGER_VERIFY: {
                    loginCallback.onFingerVerify(result, msg);
                    break;
                }
                case OP_OFF_ACCOUNT: {
                    loginCallback.onOffAccountFinished(result, msg);
                    break;
                }
                case OP_THIRD_LOGIN_BIND: {
                    loginCallback.onThirdLoginBindFinished(result, msg);
                    break;
                }
                case OP_AJK_SWAP_TICKET: {
                    loginCallback.onAjkSwapTicketFinished(result, msg, bean);
                    break;
                }

                case OP_AUTH: {
                    loginCallback.onAuthFinished(result, msg, bean);
                    break;
                }

                case OP_BIZ_FUNCTION:{
                    loginCallback.onBizFunctionFinished(result,msg,bean);
                    break;
                }

                case OP_ACCOUNT_APPEAL: {
                    loginCallback.onAccountAppealFinished(result, msg, bean);
                    break;
                }
                case OP_SAFETY_CENTER: {
                    loginCallback.onSafetyCenterFinished(result, msg, bean);
                    break;
                }
                default:
            }

        }

    }

    /**
     * 到时后关闭 loading 界面的计时器
     */
    private static class DismissTimer extends CountDownTimer {

        /**
         * Set once in the constructor and read only in onFinish.
         */
        LoginFinisher dismissTarget;

        // millisInFuture：多少毫秒 countDownInterval：间隔多少毫秒
        public DismissTimer(LoginFinisher dismissTarget) {
            // The interval equals the whole duration, so no ticks in between matter and onTick
            // stays empty; only onFinish does work.
            super(DISMISS_DELAY_MS, DISMISS_DELAY_MS);
            this.dismissTarget = dismissTarget;
        }

        @Override
        public void onFinish() {
            // Runs once DISMISS_DELAY_MS has passed, unless the caller cancelled the timer
            // returned by dismissLoadingUi.
            dismissTarget.dismiss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }


    /**
     * 关闭 UI，如果请求要求等待，则在一秒后再关闭，并返回计时器；否则立即关闭并返回 null
     *
     * @param activity   运行的activity
     * @param bean       传入的参数
     * @param request    登录请求
     * @param loadingUis 等待关闭的
     * @return
     */
    @CheckResult
    public static CountDownTimer dismissLoadingUi(Activity activity, LoginSDKBean bean, Request request, RequestLoadingView... loadingUis) {
        // Only the first loading view is used. With none, LoginFinisher gets null, and any extra
        // views are ignored.
        RequestLoadingView loadingView = null;
        if (loadingUis.length > 0) {
            loadingView = loadingUis[0];
        }
        LoginFinisher dismiss = new LoginFinisher(activity, loadingView, request, bean);
        // The wait flag is read from request params with a default of false, so request must be
        // non-null. @CheckResult is there because the returned timer is the only handle for
        // cancelling the delayed dismiss.
        if (request.getParams().getBoolean("com.dortefen:loginsdk:is_is_wait_seconds_before_finish_ui", false)) {
            LOGGER.d(TAG, "dismiss ui after one second");
            CountDownTimer timer = new DismissTimer(dismiss);
            timer.start();
            return timer;
        }else{
            dismiss.dismiss();
        }
        // null tells the caller that the UI was already dismissed synchronously.
        return null;

    }

    @UiThread
    public static LoginSDKBean notifyLoginSuccess(Context cx, String msg, Request request) {
        LOGGER.d(TAG, "login success:" + request.toString());
        // The bean is built from the request and the saved login (user id and PPU), with no server
        // response bean. The same object that callbacks received is returned.
        PassportCommonBean saved = new PassportCommonBean();
        saved.setCode(0);
        saved.setUserId(UserPrefs.getUserId());
        saved.setPpu(UserPrefs.getPpu());
        LoginSDKBean userBean = LoginBeanConverter.toLoginBean(saved, request);
        // Callbacks run synchronously, so every live callback has already received userBean when
        // it is returned.
        Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, true, msg, userBean);
        return userBean;
    }

    @UiThread
    public static void notifyLoginCancelled(String errorMsg, Request request) {
        // A null request only skips this log; it is passed as null to createRetryBean.
        if (request != null) {
            LOGGER.d(TAG, "login cancelled:" + request.toString());
        }
        // Cancellation is reported as a failed OP_LOGIN, so it also goes through login tracking
        // and LoginEventDispatcher.
        Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, false, errorMsg, LoginBeanConverter.createRetryBean(errorMsg, request));
    }

    public static void notifyInstantError(@NonNull String message, @NonNull Request request) {
        LOGGER.d(TAG, "notify instantError:" + message + "|" + request.toString(), null);
        // Unlike notifyCallback, this does no config merge and no login tracking. Each live
        // callback gets the request's operate code, the message and two null arguments.
        WeakReference<LoginCallback>[] loginCallbacks = LoginClient.getRegisteredCallback();
        if (loginCallbacks == null || loginCallbacks.length == 0) {
            LOGGER.d(TAG, "no registered call can be found, please make use you've registered SimpleLoginCallback before LoginClient.launch");
            return;
        }
        for (WeakReference<LoginCallback> loginCallbackWeakReference : loginCallbacks) {
            if (loginCallbackWeakReference == null || loginCallbackWeakReference.get() == null) {
                continue;
            }
            loginCallbackWeakReference.get().onInstantErrorLog(request.getOperate(), message, null,null);
        }
    }

    /**
     * 接入方发送sms回调
     * @param sendState
     * @param msg
     * @param recvSms
     * @param extra
     */
    @UiThread
    public static void notifySMSCodeSent(boolean sendState, String msg, int recvSms,String extra) {
        // This overload reaches the onSMSCodeSendFinished form with recvSms and extra; the
        // VerifyMsgBean overload below reaches the other form.
        LOGGER.d(TAG, "notifySMSCodeSent:" + sendState + "|" + msg + "|" + extra);
        WeakReference<LoginCallback>[] loginCallbacks = LoginClient.getRegisteredCallback();
        if (loginCallbacks == null || loginCallbacks.length == 0) {
            LOGGER.d(TAG, "no registered call can be found, please make use you've registered SimpleLoginCallback before LoginClient.launch");
            return;
        }
        for (WeakReference<LoginCallback> loginCallbackWeakReference : loginCallbacks) {
            if (loginCallbackWeakReference == null || loginCallbackWeakReference.get() == null) {
                continue;
            }
            loginCallbackWeakReference.get().onSMSCodeSendFinished(sendState, msg, recvSms,extra);
        }
    }

    /**
     * 接入方发送sms回调
     * @param sendState
     * @param msg
     * @param verBean
     */
    @UiThread
    public static void notifySMSCodeSent(boolean sendState, String msg, VerifyMsgBean verBean) {
        // Only the token code is logged, or an empty string for a null verBean; the bean goes to
        // callbacks even when null.
        LOGGER.d(TAG, "notifySMSCodeSent:" + sendState + "|" + msg + "|"  + ((verBean != null) ? verBean.getTokenCode():""));
        WeakReference<LoginCallback>[] loginCallbacks = LoginClient.getRegisteredCallback();
        if (loginCallbacks == null || loginCallbacks.length == 0) {
            LOGGER.d(TAG, "no registered call can be found, please make use you've registered SimpleLoginCallback before LoginClient.launch");
            return;
        }
        for (WeakReference<LoginCallback> loginCallbackWeakReference : loginCallbacks) {
            if (loginCallbackWeakReference == null || loginCallbackWeakReference.get() == null) {
                continue;
            }
            loginCallbackWeakReference.get().onSMSCodeSendFinished(sendState, msg, verBean);
        }

    }


    /**
     * 认证 token 结果回调
     * @param result
     * @param msg
     * @param response
     */
    @UiThread
    public static void notifyAuthTokenFinished(boolean result, String msg, ResponseAuthBean response) {
        // Only the response code is logged; response is passed to callbacks unchanged, even when
        // null.
        LOGGER.d(TAG, "notifyAuthTokenFinished:" + result + "|" + msg + "|"  + ((response != null) ? response.getCode():""));
        WeakReference<LoginCallback>[] loginCallbacks = LoginClient.getRegisteredCallback();
        if (loginCallbacks == null || loginCallbacks.length == 0) {
            LOGGER.d(TAG, "no registered call can be found, please make use you've registered SimpleLoginCallback before LoginClient.launch");
            return;
        }
        for (WeakReference<LoginCallback> loginCallbackWeakReference : loginCallbacks) {
            if (loginCallbackWeakReference == null || loginCallbackWeakReference.get() == null) {
                continue;
            }
            loginCallbackWeakReference.get().onAuthTokenFinished(result, msg, response);
        }
    }

    /**
     * SOURCE retention means the compiler drops the annotation, so it has no effect at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD})
    public @interface Marker {
    }
}
