/*
 * Starts each login-related operation (SMS code, phone login, account login, fingerprint check,
 * gateway login, password retrieval, ticket swap) by handing it to a helper object that is created
 * lazily on first use and kept for later calls. Every operation except requestAjkSwapTicket first
 * calls isValid, which reads only the weakly held Activity, and logs and returns when it is gone.
 * Each new presenter gets the current Activity, is attached to this controller and is given
 * UIAction callbacks. All of these callbacks do nothing except the image-code cancel one.
 * detachPresenters clears the Activity and detaches the presenters, after which the guarded
 * operations all return early.
 */
package com.dortefen.loginsdk.internal;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.AccountLoginPresenter;
import com.dortefen.loginsdk.login.FingerVerifyPresenter;
import com.dortefen.loginsdk.login.GatewayLoginPresenter;
import com.dortefen.loginsdk.login.PhoneCodeSenderPresenter;
import com.dortefen.loginsdk.login.PhoneLoginPresenter;
import com.dortefen.loginsdk.login.RetrievePasswordPresenter;
import com.dortefen.loginsdk.login.SwapTicketRequester;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;

/**
 * 登录控制器，控制发起登录的各个业务
 */
public class LoginController {

    private final String  TAG = LoginController.class.getName();

    //手机号运营商类型
    @Retention(RetentionPolicy.SOURCE)
    public @interface CarrierType {

    }

    /**
     * Carrier codes callers can pass as gatewayLogin's carrierType, which forwards the int
     * unchanged.
     */
    public final static int ChinaUnknown = 0;
    public final static int ChinaTelecom = 1;
    public final static int ChinaMobile = 2;
    public final static int ChinaUnicom = 3;

    /**
     * 当前发起业务操作的Activity
     */
    private WeakReference<Activity> mActivity;

    /**
     * 使用Context类型发起业务操作
     */
    private WeakReference<Context> contextRef;

    /**
     * 发送短信验证码的presenter
     */
    private PhoneCodeSenderPresenter phoneCodeSenderPresenter;

    /**
     * 手机号登录的presenter
     */
    private PhoneLoginPresenter phoneLoginPresenter;

    /**
     * 账号登录的presenter
     */
    private AccountLoginPresenter accountLoginPresenter;

    /**
     * 指纹验证的presenter
     */
    private FingerVerifyPresenter fingerVerifyPresenter;

    /**
     * 网关登录的presenter
     */
    private GatewayLoginPresenter gatewayLoginPresenter;

    /**
     * 找回密码的presenter
     */
    private RetrievePasswordPresenter retrievePasswordPresenter;

    /**
     * Created lazily by requestAjkSwapTicket. Unlike the presenters it takes no Activity and is
     * never attached or detached.
     */
    private SwapTicketRequester swapTicketPresenter;

    /**
     * This constructor is the only one that sets mActivity, the reference isValid checks. The weak
     * reference lets the Activity be collected, after which isValid turns false.
     */
    public LoginController( Activity activity) {
        super();
        this.mActivity = new WeakReference<>(activity);
    }

    public LoginController(Context context) {
        super();
        this.contextRef = new WeakReference<>(context);
    }

    public LoginController() {
        super();
    }

    /**
     * 请求发送短信验证码服务
     * @param phone 需要发送短信验证码的手机号
     */
    public void requestPhoneCode(String phone) {
        LOGGER.log("call phone code:" + phone);
        if (!isValid()) {
            LOGGER.log("skip phone code for invalid activity");
            return;
        }
        // Created once and reused by both overloads, since they share this field. attach(this)
        // binds it to the controller, and the SMS-sent callback registered here ignores the
        // result.
        if (phoneCodeSenderPresenter == null) {
            phoneCodeSenderPresenter = new PhoneCodeSenderPresenter(mActivity.get());
            phoneCodeSenderPresenter.attach(this);
            phoneCodeSenderPresenter.addSMSCodeSentAction(
                new UIAction<Pair<Boolean, VerifyMsgBean>>() {
                    @Override
                    public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> result) {
                        // do nothing
                    }
                });
        }
        // The single-argument form passes the fixed area code "0" to the presenter.
        phoneCodeSenderPresenter.requestPhoneCode(phone, "0");
    }

    /**
     * 请求发送短信验证码服务
     * @param phone 需要发送短信验证码的手机号
     * @param areaCode 国家的编码
     */
    public void requestPhoneCode(String phone, String areaCode) {
        LOGGER.log("call phone code:" + phone);
        if (!isValid()) {
            LOGGER.log("skip phone code for invalid activity");
            return;
        }
        // Same lazy setup as the one-argument overload; whichever overload runs first creates the
        // shared presenter.
        if (phoneCodeSenderPresenter == null) {
            phoneCodeSenderPresenter = new PhoneCodeSenderPresenter(mActivity.get());
            phoneCodeSenderPresenter.attach(this);
            phoneCodeSenderPresenter.addSMSCodeSentAction(
                new UIAction<Pair<Boolean, VerifyMsgBean>>() {
                    @Override
                    public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> result) {
                        // do nothing
                    }
                });
        }
        phoneCodeSenderPresenter.requestPhoneCode(phone, areaCode);
    }

    /**
     * 手机号登录，重复调用时会先取消上一次请求
     *
     * @param phone   手机号
     * @param authCode 短信验证码
     */
    public void loginWithPhone(String phone, String authCode, String confirmPassport) {
        LOGGER.log("call login with phone:" + phone);
        if (!isValid()) {
            LOGGER.log("skip login for invalid activity");
            return;
        }
        // The first call creates and wires the presenter. Later calls reuse it and cancel the
        // previous request before sending the new one.
        if (phoneLoginPresenter == null) {
            phoneLoginPresenter = new PhoneLoginPresenter(mActivity.get());
            phoneLoginPresenter.attach(this);
            phoneLoginPresenter.addLoginResponseAction(createLoginResponseAction());
        } else {
            phoneLoginPresenter.cancelRequest();
        }
        phoneLoginPresenter.loginWithPhone(phone, authCode, confirmPassport);
    }

    /**
     * 账号密码登录
     *
     * @param usernameOrPhone    账号/手机号
     * @param password 密码
     */
    public void loginWithAccount(String usernameOrPhone, String password) {

        LOGGER.log("call login with phone:" + usernameOrPhone);
        if (!isValid()) {
            LOGGER.log("skip login for invalid activity");
            return;
        }

        // Unlike loginWithPhone, a reused presenter is not cancelled first. The image-code cancel
        // action is registered only once, together with the response action.
        if (accountLoginPresenter == null) {
            accountLoginPresenter = new AccountLoginPresenter(mActivity.get());
            accountLoginPresenter.attach(this);
            accountLoginPresenter.addLoginResponseAction(createLoginResponseAction());
            accountLoginPresenter.addImageCodeCancelAction(createImageCodeCancelAction());
        }

        accountLoginPresenter.loginWithAccountPassword(usernameOrPhone, password);
    }

    /**
     * 指纹验证
     * @param type 验证类型
     */
    public void verifyFinger(int type) {

        LOGGER.log("call finger verify:" + type);
        if (!isValid()) {
            LOGGER.log("skip finger verify for invalid activity");
            return;
        }
        if (fingerVerifyPresenter == null) {
            fingerVerifyPresenter = new FingerVerifyPresenter(mActivity.get());
            fingerVerifyPresenter.attach(this);
        }
        // addFingerVerifyAction runs on every call, not only when the presenter is first created.
        fingerVerifyPresenter.addFingerVerifyAction(createLoginResponseAction());
        fingerVerifyPresenter.doFingerVerify(type);
    }

    /**
     * 创建一个空的登录请求回调
     * @return 登录请求回调
     */
    private UIAction<Pair<Boolean, PassportCommonBean>> createLoginResponseAction() {
        // Builds a new no-op instance on each call, so each presenter gets its own action that
        // ignores the login result.
        return new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> result) {
                // do nothing
            }
        };
    }

    /**
     * 创建一个获取验证码取消事件回调
     * @return 获取验证码取消事件回调实现类对象
     */
    private UIAction<String> createImageCodeCancelAction() {
        return new UIAction<String>() {
            @Override
            public void onUpdateUIElements(String errorMessage) {
                notifyCancelled(errorMessage);
            }

            public void notifyCancelled(String errorMessage) {
                // Forwards the image-code cancel message to Dispatcher under OP_LOGIN, with false
                // and a null result.
                Dispatcher.notifyCallback(Dispatcher.OP_LOGIN,false,errorMessage,null);
            }
        };
    }

    /**
     * 创建Request
     */
    private Request createRequest() {
        return new Request.Builder()
                .setOperate(1)
                .create();
    }

    /**
     * True only when the Activity constructor was used, detachPresenters has not run yet and the
     * Activity has not been collected.
     */
    public boolean isValid() {
        return mActivity != null && mActivity.get() != null;
    }

    public void detachPresenters() {
        // Cleared first so isValid fails from now on. The presenters stay referenced, but no
        // method here sets mActivity again, so the guarded operations keep returning early.
        mActivity = null;

        if(phoneCodeSenderPresenter!=null){
            phoneCodeSenderPresenter.detach();
        }

        if(phoneLoginPresenter!=null){
            phoneLoginPresenter.detach();
        }

        if(accountLoginPresenter!=null){
            accountLoginPresenter.detach();
        }

        if(gatewayLoginPresenter!=null){
            gatewayLoginPresenter.detach();
        }

        if (retrievePasswordPresenter != null) {
            retrievePasswordPresenter.detach();
        }
    }


    public void gatewayLogin(String token, String gatewayUrl, @CarrierType  int carrierType) {
        LOGGER.d(TAG, "gatewayLogin:");
        if (!isValid()) {
            LOGGER.log("skip gatewayLogin for invalid activity");
            return;
        }
        if (gatewayLoginPresenter == null) {
            gatewayLoginPresenter = new GatewayLoginPresenter(mActivity.get());
            gatewayLoginPresenter.attach(this);
            gatewayLoginPresenter.addGatewayLoginAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
                @Override
                public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> result) {
                    // do nothing
                }
            });
        } else {
            // Unlike the other operations, a reused gateway presenter is handed the current
            // Activity again through setActivity.
            gatewayLoginPresenter.setActivity(mActivity.get());
        }
        gatewayLoginPresenter.gatewayLogin(token,gatewayUrl, carrierType);
    }

    public void retrievePassword(String mobile, String smsCode, String passport, String confirmPassport) {

        LOGGER.d(TAG, "retrievePassword:");
        if (!isValid()) {
            LOGGER.log("skip retrievePassword for invalid activity");
            return;
        }
        if (retrievePasswordPresenter == null) {
            retrievePasswordPresenter = new RetrievePasswordPresenter(mActivity.get());
            retrievePasswordPresenter.attach(this);
            retrievePasswordPresenter.addRetrievePasswordAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
                @Override
                public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> result) {
                    // do nothing
                }
            });
        }
        retrievePasswordPresenter.retrievePassword(mobile, smsCode, passport, confirmPassport);
    }

    /**
     * Runs without isValid, so it works with any constructor and after detachPresenters. All six
     * arguments pass straight to the requester.
     */
    public void requestAjkSwapTicket(String sidDes, String cidDes, String ticketDes, String versionDes, String namespaceDes, String namespaceSuffix) {
        LOGGER.d(TAG, "requestAjkSwapTicket:");
        if (swapTicketPresenter == null) {
            swapTicketPresenter = new SwapTicketRequester();
        }
        swapTicketPresenter.requestSwapTicket(sidDes,cidDes,ticketDes,versionDes,namespaceDes,namespaceSuffix);
    }

}
