/*
 * Builds the content of, and carries out the choices from, the dialog shown when a third-party
 * account binding clashes with an existing one, for both the login flow and the bind flow. A
 * handler is created from the server's result bean, and its constructor picks a message provider
 * from the bean's code. A caller reads the message, title and button texts, then triggers one
 * action. Primary actions send a change-bind request, and the login handler's secondary action
 * sends a direct-login request. Results go back through the caller's WuBaRequest.onResult with
 * dialogAction set, or with a null bean and the exception on failure.
 */
package com.dortefen.loginsdk.network;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ErrorCode;

public class ThirdConflictHandler {

    private static final String TAG = "ThirdConflictHandler";

    /**
     * Login-flow handler: the two buttons are change-bind-and-login and plain direct login, with
     * an empty title.
     */
    static class LoginConflictHandler extends BaseConflictHandler {

        private WuBaRequest<PassportCommonBean> requestCallback;
        private PassportCommonBean commonBean;
        /**
         * Only forwarded to the message provider, which puts this display name into the dialog
         * text.
         */
        private String platformName;
        private ConflictMessageProvider messageProvider;

        public LoginConflictHandler(WuBaRequest<PassportCommonBean> requestCallback, PassportCommonBean commonBean, String platformName) {
            this.requestCallback = requestCallback;
            this.commonBean = commonBean;
            this.platformName = platformName;

            // commonBean must be non-null because its code is read at once. EC_CHANGE_BIND_CODE
            // selects the phone message and EC_THIRD_BIND_FAIL the third-party message. Any other
            // code gets a provider returning empty text plus a debug log, so getConflictMessage
            // never returns null.
            int code = commonBean.getCode();
            switch (code) {
                case ErrorCode.EC_CHANGE_BIND_CODE:
                    messageProvider = new PhoneConflictMessage(requestCallback, commonBean, platformName);
                    break;
                case ErrorCode.EC_THIRD_BIND_FAIL:
                    messageProvider = new ThirdPartyConflictMessage(requestCallback, commonBean, platformName);
                    break;
                default:
                    messageProvider = new ConflictMessageProvider() {
                        @Override
                        public SpannableStringBuilder buildMessage(ConflictHandler conflictHandler) {
                            return new SpannableStringBuilder();
                        }
                    };
                    LOGGER.d(TAG, "登录行为Code传入参数错误");
                    break;
            }
        }

        @Override
        public SpannableStringBuilder getConflictMessage() {
            return messageProvider.buildMessage(this);
        }

        @Override
        public void onPrimaryAction() {
            LOGGER.d(TAG, "登录流程执行换绑");
            // Sends change-bind with isBind false. It uses the login platform held by UserCenter,
            // not platformName, together with the token the server returned in commonBean.
            resolveConflict(UserCenter.getInstance().getLoginPlatform(), commonBean.getToken(), false, requestCallback);
        }

        @Override
        public void onSecondaryAction() {
            LOGGER.d(TAG, "直接登录");
            // Dismissing the conflict in the login flow is not a cancel: it sends a direct-login
            // request with the same platform and token.
            dismissConflict(UserCenter.getInstance().getLoginPlatform(), commonBean.getToken(), requestCallback);
        }

        @Override
        public String getPrimaryText() {
            return "换绑并登录";
        }

        @Override
        public String getSecondaryText() {
            return "直接登录";
        }

        @Override
        public String getDialogTitle() {
            return "";
        }
    }

    /**
     * Bind-flow handler: the same code dispatch as the login handler, but the primary action sends
     * change-bind with isBind true and the secondary action only cancels.
     */
    static class BindConflictHandler extends BaseConflictHandler {

        private WuBaRequest<PassportCommonBean> requestCallback;
        private PassportCommonBean commonBean;
        private String platformName;
        private ConflictMessageProvider messageProvider;

        public BindConflictHandler(WuBaRequest<PassportCommonBean> requestCallback, PassportCommonBean commonBean, String platformName) {
            this.requestCallback = requestCallback;
            this.commonBean = commonBean;
            this.platformName = platformName;

            int code = commonBean.getCode();
            switch (code) {
                case ErrorCode.EC_CHANGE_BIND_CODE:
                    messageProvider = new PhoneConflictMessage(requestCallback, commonBean, platformName);
                    break;
                case ErrorCode.EC_THIRD_BIND_FAIL:
                    messageProvider = new ThirdPartyConflictMessage(requestCallback, commonBean, platformName);
                    break;
                default:
                    messageProvider = new ConflictMessageProvider() {
                        @Override
                        public SpannableStringBuilder buildMessage(ConflictHandler conflictHandler) {
                            return new SpannableStringBuilder();
                        }
                    };
                    LOGGER.d(TAG, "绑定行为Code传入参数错误！！！");
                    break;
            }
        }

        @Override
        public SpannableStringBuilder getConflictMessage() {
            return messageProvider.buildMessage(this);
        }

        @Override
        public void onPrimaryAction() {
            LOGGER.d(TAG, "绑定流程执行换绑");
            resolveConflict(UserCenter.getInstance().getLoginPlatform(), commonBean.getToken(), true, requestCallback);
        }

        @Override
        public void onSecondaryAction() {
            LOGGER.d(TAG, "取消换绑");
            // No request is sent. A local bean carrying EC_LOCAL_CHANGE_BIND_CANCEL and its
            // message goes straight to the callback. Unlike cancel() in the base class,
            // dialogAction is not set here.
            if (requestCallback != null) {
                PassportCommonBean bean = new PassportCommonBean();
                bean.setCode(ErrorCode.EC_LOCAL_CHANGE_BIND_CANCEL);
                bean.setMsg(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_CHANGE_BIND_CANCEL));
                requestCallback.onResult(bean, null);
            }
        }

        @Override
        public String getPrimaryText() {
            return "继续";
        }

        @Override
        public String getSecondaryText() {
            return "取消";
        }

        @Override
        public String getDialogTitle() {
            return "提示";
        }
    }

    static class ThirdPartyConflictMessage implements ConflictMessageProvider {

        private WuBaRequest<PassportCommonBean> requestCallback;
        private PassportCommonBean commonBean;
        private String platformName;

        public ThirdPartyConflictMessage(WuBaRequest<PassportCommonBean> requestCallback, PassportCommonBean commonBean, String platformName) {
            this.requestCallback = requestCallback;
            this.commonBean = commonBean;
            this.platformName = platformName;
        }

        @Override
        public SpannableStringBuilder buildMessage(ConflictHandler conflictHandler) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // The text depends on three things: the handler type (login or bind), whether the
            // login platform is weixin, qq or sina (which needs a non-null platform), and whether
            // a social nickname came back.
            if (conflictHandler instanceof LoginConflictHandler) {
                if (isThirdPartyPlatform(UserCenter.getInstance().getLoginPlatform())) {
                    if (!TextUtils.isEmpty(commonBean.getSocialNickName())) {
                        String str = "该账号已绑定" + platformName + "\"" + commonBean.getSocialNickName() + "\"确认换绑吗？";
                        // The span runs from the first quote to just past the last one, so both
                        // quotes are bold and black. With platformName "微信" and nickname "Tom",
                        // the string starts with eight characters before the first quote, so the
                        // quote sits at index 8, the last quote at 12, and the span is [8, 13). A
                        // quote inside platformName would move the start earlier.
                        int socialNickNameStart = str.indexOf("\"");
                        int socialNickNameEnd = str.lastIndexOf("\"") + 1;
                        sb.append(str);
                        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), socialNickNameStart, socialNickNameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        sb.setSpan(new StyleSpan(Typeface.BOLD), socialNickNameStart, socialNickNameEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else {
                        sb.append("该账号已绑定其他" + platformName + " " + "确认换绑吗？");
                    }
                } else {
                    sb.append("您的手机号已绑定其他" + platformName + "，您是否需要换绑为当前" + platformName);
                }
            } else {
                // Bind-flow text; it is word for word the same as the phone-conflict message.
                sb.append("您的" + platformName + "已绑定其他账号，重新绑定后原账号绑定信息会丢失，是否继续？");
            }
            LOGGER.d(TAG, "1548返回string：" + sb.toString());
            return sb;
        }
    }

    /**
     * Returns the same text whatever the handler type; only platformName changes it.
     */
    static class PhoneConflictMessage implements ConflictMessageProvider {

        private WuBaRequest<PassportCommonBean> requestCallback;
        private PassportCommonBean commonBean;
        private String platformName;

        public PhoneConflictMessage(WuBaRequest<PassportCommonBean> requestCallback, PassportCommonBean commonBean, String platformName) {
            this.requestCallback = requestCallback;
            this.commonBean = commonBean;
            this.platformName = platformName;
        }

        @Override
        public SpannableStringBuilder buildMessage(ConflictHandler conflictHandler) {
            SpannableStringBuilder ssb = new SpannableStringBuilder("您的" + platformName + "已绑定其他账号，重新绑定后原账号绑定信息会丢失，是否继续？");
            LOGGER.d(TAG, "1539返回string：" + ssb.toString());
            return ssb;
        }
    }

    /**
     * Supplies the cancel path shared by both handlers. It takes the callback as an argument
     * rather than a field and tags the result with dialogAction CANCEL.
     */
    abstract static class BaseConflictHandler implements ConflictHandler {

        @Override
        public void cancel(WuBaRequest<PassportCommonBean> requestCallback) {
            LOGGER.d(TAG, "取消换绑");
            if (requestCallback != null) {
                PassportCommonBean bean = new PassportCommonBean();
                bean.setCode(ErrorCode.EC_LOCAL_CHANGE_BIND_CANCEL);
                bean.setMsg(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_CHANGE_BIND_CANCEL));
                bean.setDialogAction(PassportCommonBean.dialogAction.CANCEL);
                requestCallback.onResult(bean, null);
            }
        }

    }

    /**
     * The contract a dialog works through: message and texts to display, plus the primary,
     * secondary and cancel outcomes.
     */
    interface ConflictHandler {

        SpannableStringBuilder getConflictMessage();

        void onPrimaryAction();

        void onSecondaryAction();

        void cancel(WuBaRequest<PassportCommonBean> requestCallback);

        String getPrimaryText();

        String getSecondaryText();

        String getDialogTitle();

    }

    interface ConflictMessageProvider {
        /**
         * Receives the handler so a provider can word its text differently for login and bind.
         */
        SpannableStringBuilder buildMessage(ConflictHandler conflictHandler);
    }

    private static void dismissConflict(String wbmui, String token, final WuBaRequest<PassportCommonBean> request) {
        // exec() sends the request even when request is null, in which case the result is dropped.
        // On success the bean is assumed non-null and tagged NEGATIVE_BTN. On error the callback
        // gets a null bean and the exception.
        RequestManager2.requestDirectLogin(wbmui, token, new ResponseCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean entry) {
                if (request != null) {
                    entry.setDialogAction(PassportCommonBean.dialogAction.NEGATIVE_BTN);
                    request.onResult(entry, null);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (request != null) {
                    request.onResult(null, e);
                }
            }
        }).exec();
    }

    private static void resolveConflict(String wbmui, String token, boolean isBind, final WuBaRequest<PassportCommonBean> request) {
        // Same shape as dismissConflict, but it sends change-bind with the isBind flag and tags a
        // successful result POSITIVE_BTN.
        RequestManager2.requestChangeBind(wbmui, token, isBind, new ResponseCallback<PassportCommonBean>() {
            @Override
            public void onSuccess(PassportCommonBean entry) {
                if (request != null) {
                    entry.setDialogAction(PassportCommonBean.dialogAction.POSITIVE_BTN);
                    request.onResult(entry, null);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (request != null) {
                    request.onResult(null, e);
                }
            }
        }).exec();
    }

    private static boolean isThirdPartyPlatform(String platform) {
        // Matches case-insensitively against exactly three names. A null platform throws, because
        // equalsIgnoreCase is called on it.
        if (platform.equalsIgnoreCase("weixin")
                || platform.equalsIgnoreCase("qq")
                || platform.equalsIgnoreCase("sina")) {
            return true;
        } else {
            return false;
        }
    }
}
