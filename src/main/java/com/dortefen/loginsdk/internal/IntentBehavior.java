/*
 * Builds the Intents that Dispatcher.createIntent starts. Many factories put the caller's Request
 * unchanged under the "request" extra, and the target screen reads it back through
 * Dispatcher.getRequest. The web-page factories instead build a new Request with an operate code
 * and a URL from PassportUrls, so the caller's params do not reach the page.
 * createH5BizFunctionIntent checks its inputs; on failure it reports through
 * Dispatcher.notifyCallback and returns null, which createNoneIntent always returns.
 */
package com.dortefen.loginsdk.internal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.loginsdk.activity.account.AuthLoginActivity;
import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginActivity;
import com.dortefen.loginsdk.activity.account.PhoneRetrievePasswordActivity;
import com.dortefen.loginsdk.activity.account.SocialBindActivity;
import com.dortefen.loginsdk.activity.account.UserAccountFragmentActivity;
import com.dortefen.loginsdk.activity.account.UserAccountListActivity;
import com.dortefen.loginsdk.activity.account.UserCommonWebActivity;
import com.dortefen.loginsdk.activity.account.UserPhoneFragmentActivity;
import com.dortefen.loginsdk.activity.account.gatewaylogin.GatewayLoginActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginBeanConverter;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.network.PassportUrls;
import com.dortefen.loginsdk.utils.ErrorCode;

public class IntentBehavior {
    private static final String TAG = "IntentBehavior";

    /**
     * 账号管理
     *
     * @param context
     * @param request
     * @return
     */
    public static Intent createAccountIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserAccountFragmentActivity.class);
        // The key "request" must match the key Dispatcher.getRequest reads; with any other key the
        // screen would fall back to the default operate-1 request.
        intent.putExtra("request", request);
        return intent;
    }
    /**
     * 注册
     *
     * @param context
     * @param request
     * @return
     */
    public static Intent createRegisterIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserAccountFragmentActivity.class);
        intent.putExtra("request", request);
        // Same screen as createAccountIntent; the extra "tag" set to "register" is the only
        // difference between the two intents.
        intent.putExtra("tag", "register");
        return intent;
    }

    /**
     * 绑定手机
     *
     * @param context
     * @param request
     * @return
     */
    public static Intent createBindIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserCommonWebActivity.class);
        String url = PassportUrls.getBindMobileUiUrl();
        intent.putExtra("BIND", "bind");
        // The caller's request is not used here. The new Request has the fixed operate
        // OP_BIND_PHONE, the bind URL and a fixed title, so caller params are absent from the
        // extra. Dispatcher still reads flags from the original request.
        intent.putExtra("request", new Request.Builder()
                .setOperate(Dispatcher.OP_BIND_PHONE)
                .setJumpLoginUrl(url)
                .setJumpLoginTitle("绑定")
                .create());
        return intent;
    }

    /**
     * 换绑手机
     *
     * @param context
     * @param request
     * @return
     */
    public static Intent createUnbindIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserCommonWebActivity.class);
        intent.putExtra("BIND", "unbind");
        String url = PassportUrls.getMobileChangeBindUiUrl();
        // The operate is OP_FETCH_USER_INFO, the same code Dispatcher maps to this factory, so the
        // page's result goes out under that type.
        intent.putExtra("request", new Request.Builder()
                .setOperate(Dispatcher.OP_FETCH_USER_INFO)
                .setJumpLoginUrl(url)
                .setJumpLoginTitle("换绑")
                .create());
        return intent;
    }

    /**
     * @deprecated 不再支持,{@link SocialBindActivity}
     */
    @Deprecated
    public static Intent createSocialBindIntent(Context context, Request request) {
        // Dispatcher reaches this only through OP_FACE_UPLOADED.
        Intent intent = new Intent(context, SocialBindActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent createPhoneFragmentIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserPhoneFragmentActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent createRetrievePasswordIntent(Context context, Request request) {
        Intent intent = new Intent(context, PhoneRetrievePasswordActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent createDynamicLoginIntent(Context context, Request request) {
        Intent intent = new Intent(context, PhoneDynamicLoginActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent createCommonWebIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserCommonWebActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    public static Intent createAccountListIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserAccountListActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    /**
     * 认证登录
     * @param context
     * @param request
     * @return
     */
    public static Intent createAuthLoginIntent(Context context, Request request) {
        Intent intent = new Intent(context, AuthLoginActivity.class);
        intent.putExtra("request", request);
        return intent;
    }


    /**
     * H5页面操作
     *
     * @param context
     * @param request
     * @return
     */
    public static Intent createOperateWebIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserCommonWebActivity.class);
        String url = PassportUrls.getUnsubscribeUiUrl();
        // Copies only the caller's operate code; Dispatcher reaches this for OP_SAFETY_CENTER. No
        // title is set.
        intent.putExtra("request", new Request.Builder()
                .setOperate(request.getOperate())
                .setJumpLoginUrl(url)
                .create());
        return intent;
    }

    /**
     * 校验fid 和 entranceId,并封装业务功能入口
     *
     * @param context
     * @param request
     * @return
     */
    public static Intent createH5BizFunctionIntent(Context context, Request request) {
        Intent intent = null;
        // Both values come from request params; a missing key reads as null and fails the empty
        // checks below.
        String fid = request.getParams().getString("com.dortefen:loginsdk:function_id");
        String entranceId = request.getParams().getString("com.dortefen:loginsdk:entrance_id");
        boolean isValid = true;
        String message = null;
        String[] fidSplit = null;
        // fid must split on '-' into exactly two parts: "12-34" gives ["12","34"] and passes,
        // while "12" (one part) and "1-2-3" (three) fail. "12-" also fails because split drops
        // trailing empty strings, while "-34" gives ["","34"] and passes.
        if (TextUtils.isEmpty(fid)) {
            LOGGER.d(TAG, "getH5BizFunctionIntent: fid is null or empty");
            message = "参数 fid 非法";
            isValid = false;
        } else if ((fidSplit = fid.split("-")) == null || fidSplit.length != 2) {
            LOGGER.d(TAG, "getH5BizFunctionIntent: fid:" + fid);
            message = "参数 fid 非法";
            isValid = false;
        }
        // entranceId is checked even after fid failed, so both problems are logged; both set the
        // same message.
        if (TextUtils.isEmpty(entranceId)) {
            LOGGER.d(TAG, "getH5BizFunctionIntent: entranceId is null or empty");
            isValid = false;
            message = "参数 fid 非法";
        }
        if(isValid) {
            // Template arguments in order: fid prefix, fid suffix, prefix joined to entranceId
            // with '-', and entranceId. For fid "12-34" and entranceId "56" they are "12", "34",
            // "12-56", "56".
            String url = String.format(PassportUrls.getEntranceUrlTemplate(),fidSplit[0],fidSplit[1],(fidSplit[0] + "-" + entranceId),entranceId);
            intent = new Intent(context, UserCommonWebActivity.class);
            intent.putExtra("request", new Request.Builder()
                    .setOperate(request.getOperate())
                    .setJumpLoginUrl(url)
                    .create());
        }else {
            // The failure is sent at once as an OP_BIZ_FUNCTION callback with the local parameter
            // error code, and null is returned. Dispatcher.launch then also returns false, so the
            // caller gets both a failed callback and a false result.
            PassportCommonBean commonBean = new PassportCommonBean();
            commonBean.setCode(ErrorCode.EC_LOCAL_PARMAS_ERROR);
            if(TextUtils.isEmpty(message)){
                message = ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_PARMAS_ERROR);
            }
            commonBean.setMsg(message);
            LoginSDKBean bean = LoginBeanConverter.toLoginBean(commonBean,request);

            Dispatcher.notifyCallback(Dispatcher.OP_BIZ_FUNCTION,false,message,bean);
        }
        return intent;
    }


    public static Intent createGatewayLoginIntent(Context context, Request request) {
        Intent intent = new Intent(context, GatewayLoginActivity.class);
        intent.putExtra("request", request);
        return intent;
    }

    // 修改密码
    public static Intent createModifyPasswordIntent(Context context, Request request) {
        // This factory and the next three differ only in the PassportUrls getter; each new Request
        // keeps only the caller's operate code plus the page URL.
        Intent intent = new Intent(context, UserCommonWebActivity.class);
        String url = PassportUrls.getModifyPwdUiUrl();
        intent.putExtra("request", new Request.Builder()
                .setJumpLoginUrl(url)
                .setOperate(request.getOperate())
                .create());
        return intent;
    }

    //密码设置
    public static Intent createSetPasswordIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserCommonWebActivity.class);
        String url = PassportUrls.getSetPasswordUiUrl();
        intent.putExtra("request", new Request.Builder()
                .setJumpLoginUrl(url)
                .setOperate(request.getOperate())
                .create());
        return intent;
    }

    //投诉Web
    public static Intent createComplainIntent(Context context, Request request) {
        Intent intent = new Intent(context, UserCommonWebActivity.class);
        String url = PassportUrls.getComplainUrl();
        intent.putExtra("request", new Request.Builder()
                .setJumpLoginUrl(url)
                .setOperate(request.getOperate())
                .create());
        return intent;
    }

    //安全中心
    public static Intent createSecurityCenterIntent(Context context,Request request){
        Intent intent = new Intent(context, UserCommonWebActivity.class);
        String url = PassportUrls.getSecurityIndexUrl();
        intent.putExtra("request", new Request.Builder()
                .setJumpLoginUrl(url)
                .setOperate(request.getOperate())
                .create());
        return intent;
    }

    //功能不可用时
    public static Intent createNoneIntent(Context context,Request request){
        // Always null. Dispatcher treats that as unsupported, so launch returns false for operate
        // 28 and OP_BIZ_FUNCTION (29).
        return null;
    }
}
