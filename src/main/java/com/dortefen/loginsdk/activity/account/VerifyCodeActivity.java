/*
 * Screen where the user enters a verification code sent to a phone number and logs in with it.
 * start packs the phone, code type, token, countdown, voice option, code length and Request into
 * the intent. onCreate builds the presenters, reads those extras and starts a 60000 ms resend
 * countdown. Typing a code of the expected length submits it automatically through
 * phoneLoginPresenter. The resend button uses the voice sender when the type is 3 and the SMS
 * sender otherwise, and each successful send replaces the token used by the next login. The screen
 * closes after a successful login response or a successful event 0 from LoginEventDispatcher, and
 * onDestroy detaches everything it attached.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.IPageAction;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.internal.LoginEventAdapter;
import com.dortefen.loginsdk.internal.LoginEventDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PhoneCodeSenderPresenter;
import com.dortefen.loginsdk.login.PhoneLoginPresenter;
import com.dortefen.loginsdk.login.TimerPresenter;
import com.dortefen.loginsdk.login.VoiceCountingLayoutInflater;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.report.LoginLogEvent;
import com.dortefen.loginsdk.storage.LoginInfoManager;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.utils.DeviceUtils;
import com.dortefen.loginsdk.utils.FollowKeyboardProtocolController;
import com.dortefen.loginsdk.utils.LoginProtocolController;
import com.dortefen.loginsdk.utils.NetworkUtil;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.views.widget.VerifyInputView;

/**
 * 手机验证页面
 */

public class VerifyCodeActivity extends UserAccountBaseActivity implements View.OnClickListener, IPageAction {

    /**
     * Token
     */
    private String mTokenCode;
    /**
     * Shown on screen, sent with every code request and login, and saved with
     * UserPrefs.setRememberUserPhone after a successful login.
     */
    private String mMobile;
    /**
     * The value 3 switches the tip text, the event ids and the resend path to
     * voiceCodeSenderPresenter, and suppresses the voice-option layout.
     */
    private int verifyCodeType;
    /**
     * Read from the intent with a default of 10; used only to work out when the voice option
     * appears.
     */
    private int countDownTime;
    private boolean isShowVoiceVerify;
    /**
     * Sets the number of input boxes and the exact length that triggers auto-submit; the default
     * is 6.
     */
    private int smsCodeLength;

    private TextView verifyCodeTipView;
    private TextView mobileTextView;
    private VerifyInputView verifyInputView;

    private TextView getCodeButton;

    private LinearLayout voiceVerifyLayout;

    private final long countDownSeconds = 60;
    private boolean mIsCountingOn;
    /**
     * 60 * 1000 = 60000 ms, passed to every countdown start.
     */
    private final long SMS_COUNTING_MILLS = 60 * 1000;
    private TimerPresenter mCountDownTimerPresenter;
    private RequestLoadingView mLoadingView;

    /**
     * A result with this code is only logged in onActivityResult.
     */
    final static int REQUEST_CODE_FILL_PROFILE = 101;

    private PhoneLoginPresenter phoneLoginPresenter;

    private PhoneCodeSenderPresenter smsCodeSenderPresenter;

    private FollowKeyboardProtocolController keyboardProtocolController;

    private PhoneCodeSenderPresenter voiceCodeSenderPresenter;

    private VoiceCountingLayoutInflater voiceCountingLayoutInflater = new VoiceCountingLayoutInflater();

    private String TAG = "VerifyCodeActivity";

    /**
     * Registered in onCreate and removed in onDestroy. A successful event 0 closes the screen
     * unless it is already finishing or destroyed. Events -13 and -14 run the adapter's handling,
     * then the onLoginCompleted hook.
     */
    private LoginEventAdapter mLoginEventCallback = new LoginEventAdapter() {

        @Override
        public void onEventCode0(boolean success, String message, PassportCommonBean bean) {
            if (success) {
                if (!isFinishing() && !isDestroyed()) {
                    finish();
                }
            }
        }

        @Override
        public void onEventCodeNeg13(boolean success, String message, PassportCommonBean bean) {
            super.onEventCodeNeg13(success, message, bean);
            onLoginCompleted();
        }

        @Override
        public void onEventCodeNeg14(boolean success, String message, PassportCommonBean bean) {
            super.onEventCodeNeg14(success, message, bean);
            onLoginCompleted();
        }
    };


    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context launch this screen, such as the
     * application context used when a voice send returns another code type.
     */
    public static void start(Context context, String mobile, int verifyCodeType, String tokenCode, String label,
                             int countDownTime, boolean isShowVoiceVerify, int smsCodeLength, Request request) {
        Intent intent = new Intent(context, VerifyCodeActivity.class);

        intent.putExtra("mobile", mobile);
        intent.putExtra("verifyCodeType", verifyCodeType);
        intent.putExtra("tokencode", tokenCode);
        intent.putExtra("countDownTime", countDownTime);
        intent.putExtra("verifyCodeLabel", label);
        intent.putExtra("isShowVoiceVerify", isShowVoiceVerify);
        intent.putExtra("smscodelength", smsCodeLength);

        // Read back through Dispatcher.getRequest in onCreate.
        intent.putExtra("request", request);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code);

        // Registered before any request can be sent, so no login event is missed.
        LoginEventDispatcher.addListener(mLoginEventCallback);

        mCountDownTimerPresenter = new TimerPresenter();
        phoneLoginPresenter = new PhoneLoginPresenter(this);
        phoneLoginPresenter.attach(this);
        smsCodeSenderPresenter = new PhoneCodeSenderPresenter(this);
        //新建更换语音验证码情景
        voiceCodeSenderPresenter = new PhoneCodeSenderPresenter(this);
        voiceCodeSenderPresenter.attach(this);
        // Turns this second sender into the voice sender; smsCodeSenderPresenter keeps the default
        // type and is attached later in setupPresenters.
        voiceCodeSenderPresenter.changeToVoiceType();
        mRequest = Dispatcher.getRequest(this.getIntent());


        // Order matters: readIntentExtras writes to views found in initView and starts the timer
        // created above, and setupPresenters adds the UI actions that react to results.
        initTitleBar();
        initView();
        readIntentExtras();
        setupPresenters();

        Bundle bundle = new Bundle();
        keyboardProtocolController = new FollowKeyboardProtocolController(this, bundle, LoginProtocolController.LOGIN_TIPS);
    }

    /**
     * Clears any loading overlay and hides the keyboard whenever the screen leaves view.
     */
    @Override
    protected void onStop() {
        super.onStop();
        onLoadFinished();
        DeviceUtils.hideSoftInputFromWindow(this);
    }

    private void initTitleBar() {
        ImageButton imageButton = findViewById(R.id.title_left_btn);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(this);
        this.findViewById(R.id.title_left_btn).setOnClickListener(this);
        TextView title = this.findViewById(R.id.title);
        title.setVisibility(View.VISIBLE);
        title.setText("");

        Button right_btn = findViewById(R.id.title_right_btn);
        right_btn.setText(R.string.register_text);
        right_btn.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        verifyCodeTipView = findViewById(R.id.verifyCodeTip);
        mobileTextView = findViewById(R.id.mobileTxt);


        getCodeButton = findViewById(R.id.getVerifyCode);
        getCodeButton.setOnClickListener(this);
        verifyInputView = findViewById(R.id.verifyInput);
        voiceVerifyLayout = findViewById(R.id.voiceVerifyLayout);
        TextView voiceVerifyTipView = findViewById(R.id.voiceVerifyTip);
        TextView getVoiceVerifyCodeButton = findViewById(R.id.getVoiceVerify);
        getVoiceVerifyCodeButton.setOnClickListener(this);

        Button loginButton = findViewById(R.id.login_login_button);
        // The login button is hidden, so submission normally comes from autoSubmitIfComplete; its
        // click branch in onClick remains.
        loginButton.setVisibility(View.GONE);

        loginButton.setOnClickListener(this);

        mLoadingView = findViewById(R.id.request_loading);
        mLoadingView.setOnButClickListener(null);

        verifyInputView.setOnInputChangedListener(new VerifyInputView.InputChangedListener() {
            @Override
            public void onInputChanged(String text) {
                autoSubmitIfComplete(text);
            }
        });

        // With null text, enable stays false, so this call submits nothing; it also runs before
        // readIntentExtras sets smsCodeLength.
        autoSubmitIfComplete(null);
    }

    private void readIntentExtras() {
        Intent intent = this.getIntent();
        mTokenCode = intent.getStringExtra("tokencode");
        mMobile = intent.getStringExtra("mobile");
        verifyCodeType = intent.getIntExtra("verifyCodeType", 0);
        countDownTime = intent.getIntExtra("countDownTime", 10);
        String verifyCodeLabel = intent.getStringExtra("verifyCodeLabel");
        isShowVoiceVerify = intent.getBooleanExtra("isShowVoiceVerify", false);
        smsCodeLength = intent.getIntExtra("smscodelength", 6);


        mobileTextView.setText(mMobile);

        // Hidden until the countdown action reaches showTime.
        voiceVerifyLayout.setVisibility(View.INVISIBLE);


        String tipTxt = "短信";

        // Both branches use the same box count and differ only in tip text and reported event.
        if (verifyCodeType == 3) {
            tipTxt = "语音";
            reportEvent(10113L);
            verifyInputView.setBoxCount(smsCodeLength);
        } else {
            reportEvent(10108L);
            verifyInputView.setBoxCount(smsCodeLength);
        }

        verifyCodeTipView.setText(String.format("输入%s验证码", tipTxt));

        // The resend countdown starts as soon as the screen opens.
        mCountDownTimerPresenter.startCounting(SMS_COUNTING_MILLS);
    }

    private void setupPresenters() {
        smsCodeSenderPresenter.attach(this);
        // On success, replaces the token, saves it under the key TAG, restarts the countdown and
        // disables the resend button. On failure, shows the server message or a network error
        // text.
        smsCodeSenderPresenter.addSMSCodeSentAction(new UIAction<Pair<Boolean, VerifyMsgBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> result) {
                if (isFinishing()) {
                    return;
                }
                onLoadFinished();
                if (result.first && result.second != null) {
                    VerifyMsgBean verifyMsgBean = result.second;
                    mTokenCode = verifyMsgBean.getTokenCode();

                    LoginInfoManager.getInstance().saveValue(TAG, mTokenCode);

                    mCountDownTimerPresenter.startCounting(SMS_COUNTING_MILLS);
                    mIsCountingOn = true;
                    updateGetCodeButton();

                    ToastUtils.showToast(result.second.getMsg());
                } else {
                    ToastUtils.showToast(result.second != null ? result.second.getMsg() : getString(R.string.network_login_unuseable));
                }
            }
        });
        //秒数倒计时
        mCountDownTimerPresenter.attach(this);
        // Runs on each countdown tick. When the type is not 3 and voice is allowed, showTime picks
        // the tick at which the voice option appears. For example, countDownTime 10 gives 60 - 10
        // - 1 = 49; a value of 0 or less gives 59; a value of 60 or more leaves 0, so the option
        // appears at the final tick.
        mCountDownTimerPresenter.addTimerCountDownAction(new UIAction<Integer>() {
            @Override
            public void onUpdateUIElements(Integer time) {

                //语音验证码支持
                int showTime = 0;
                if (verifyCodeType != 3 && isShowVoiceVerify) {
                    if (countDownTime <= 0) {
                        showTime = 59;
                    } else if (countDownTime < 60) {
                        showTime = (int) (60 - countDownTime - 1);
                    }
                }
                // At zero the countdown is over: the button reads the retry text and is enabled
                // again.
                if (time == 0) {
                    mIsCountingOn = false;
                    getCodeButton.setText(R.string.sms_request_retry);
                    updateGetCodeButton();
                } else {
                    Resources resources = getResources();
                    String countingText = resources.getString(R.string.sms_request_counting, time);
                    getCodeButton.setText(countingText);
                }

                if (verifyCodeType != 3 && isShowVoiceVerify) {
                    // Exact equality, so the layout appears only if the action receives that exact
                    // value.
                    if (time == showTime) {
                        showVoiceVerifyLayout();
                    }
                }
            }
        });

        // On success, remembers the phone and closes the screen. On failure, clears the input so
        // the next complete entry submits again, and shows the server message or a generic
        // check-failed text.
        phoneLoginPresenter.addLoginResponseAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> pair) {
                onLoadFinished();
                if (pair.first) {
                    UserPrefs.setRememberUserPhone(mMobile);
                    if (!isFinishing()) {
                        finish();
                    }
                } else {
                    verifyInputView.clearText();
                    if (pair.second != null) {
                        ToastUtils.showToast(pair.second.getMsg());
                    } else {
                        ToastUtils.showToast(R.string.login_check_fail);
                    }
                }
            }
        });
        //语音验证码的情况下
        voiceCodeSenderPresenter.addSMSCodeSentAction(new UIAction<Pair<Boolean, VerifyMsgBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> result) {
                // Clears loading before the finishing check, whereas the SMS action above returns
                // first when finishing.
                onLoadFinished();
                if (isFinishing()) {
                    return;
                }
                if (result.first && result.second != null) {
                    VerifyMsgBean verifyMsgBean = result.second;
                    mTokenCode = verifyMsgBean.getTokenCode();

                    LoginInfoManager.getInstance().saveValue(TAG, mTokenCode);

                    // For type 3, the countdown restarts on this screen. For any other type,
                    // another instance of this screen opens with the returned type, token,
                    // countdown and length, with the voice option turned off.
                    if (verifyCodeType == 3) {
                        mCountDownTimerPresenter.startCounting(SMS_COUNTING_MILLS);
                        mIsCountingOn = true;
                        updateGetCodeButton();

                        ToastUtils.showToast(result.second.getMsg());
                    } else {
                        VerifyCodeActivity.start(getApplicationContext(), mMobile, verifyMsgBean.getSmsCodeType(), verifyMsgBean.getTokenCode(), verifyMsgBean.getLabel(), verifyMsgBean.getCountdownTime(), false, verifyMsgBean.getSmsCodeLength(), mRequest);
                    }
                } else {
                    ToastUtils.showToast(result.second != null ? result.second.getMsg() : getString(R.string.network_login_unuseable));
                }
            }
        });
    }


    /**
     * Enabled and clickable move together, keyed only on mIsCountingOn.
     */
    private void updateGetCodeButton() {
        if (mIsCountingOn) {
            getCodeButton.setEnabled(false);
            getCodeButton.setClickable(false);
        } else {
            getCodeButton.setEnabled(true);
            getCodeButton.setClickable(true);
        }
    }


    /**
     * Submits only when the text is non-empty and exactly smsCodeLength long; both type branches
     * apply the same test. With length 6, "12345" does nothing and "123456" logs in. The code sent
     * is read from the view, not from text. With no network, only a toast is shown.
     */
    private void autoSubmitIfComplete(String text) {
        boolean enable = false;
        if (verifyCodeType == 3) {
            if (TextUtils.isEmpty(text) || text.length() != smsCodeLength) {
                enable = false;
            } else {
                enable = true;
            }
        } else {
            if (TextUtils.isEmpty(text) || text.length() != smsCodeLength) {
                enable = false;
            } else {
                enable = true;
            }
        }
        if (enable) {
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.showToast(R.string.net_unavailable_exception_msg);
            } else {
                reportEvent(verifyCodeType == 3 ? 10114L : 10109L);
                DeviceUtils.hideSoftInputFromWindow(this);
                String verifyCode = verifyInputView.getTextString();
                loginWithPhone(mMobile, verifyCode, mTokenCode);
            }
        }
    }


    private void showVoiceVerifyLayout() {

        voiceVerifyLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Unlike requestSmsCode, this shows no loading state first; the voice action still clears it.
     */
    private void requestVoiceCode() {
        voiceCodeSenderPresenter.requestPhoneCode(mMobile, "0");
    }

    private void requestSmsCode() {
        onLoading();
        smsCodeSenderPresenter.requestPhoneCode(mMobile, "0");
    }

    @Override
    public void onClick(View v) {
        // Each branch reports a distinct event id, and the type-3 variant of each id when one
        // exists.
        if (v.getId() == R.id.getVoiceVerify) {
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.showToast(R.string.net_unavailable_exception_msg);
            } else {
                reportEvent(10110L);
                requestVoiceCode();
            }
        } else if (v.getId() == R.id.getVerifyCode) {
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.showToast(R.string.net_unavailable_exception_msg);
            } else {
                //语音验证码倒计时完成。点击获取语音验证码
                if (verifyCodeType == 3) {
                    reportEvent(10115L);
                    requestVoiceCode();
                } else {
                    reportEvent(10111L);
                    requestSmsCode();
                }
            }
        } else if (v.getId() == R.id.login_login_button) {
            if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.showToast(R.string.net_unavailable_exception_msg);
            } else {
                reportEvent(verifyCodeType == 3 ? 10114L : 10109L);
                String verifyCode = verifyInputView.getTextString();
                loginWithPhone(mMobile, verifyCode, mTokenCode);
            }
        } else if (v.getId() == R.id.title_left_btn) {
            reportEvent(verifyCodeType == 3 ? 10116L : 10112L);
            finish();
        }
    }


    /**
     * 上报统计事件
     *
     * @param action 事件编号
     */
    private void reportEvent(long action) {

        // Every event is tagged with the current phone number.
        LoginLogEvent.of(action).withPhoneNumber(mMobile).send();
    }

    //发送请求
    private void loginWithPhone(final String mobile, final String verifyCode, final String tokenCode) {
        // The loading state set here is cleared by the login response action or by onStop.
        mLoadingView.stateToLoading(getString(R.string.login_wait_alert));
        phoneLoginPresenter.loginWithPhone(mobile, verifyCode, tokenCode);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This result is only logged; login success for codes 250 and 306 is handled in super.
        if (requestCode == REQUEST_CODE_FILL_PROFILE) {
            LOGGER.d(TAG, "");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginEventDispatcher.removeListener(mLoginEventCallback);
        // Set by the base class only after a RESULT_OK for request 250 or 306.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (phoneLoginPresenter != null) {
            phoneLoginPresenter.detach();
        }
        if (smsCodeSenderPresenter != null) {
            smsCodeSenderPresenter.detach();
        }

        if (voiceCountingLayoutInflater != null) {
            voiceCountingLayoutInflater.detach();
        }

        if (voiceCodeSenderPresenter != null) {
            voiceCodeSenderPresenter.detach();
        }
        if (mCountDownTimerPresenter != null) {
            mCountDownTimerPresenter.detach();
        }
        if (keyboardProtocolController != null) {
            keyboardProtocolController.destroy();
        }
    }


    @Override
    public void onLoading() {
        // Null-guarded because presenter callbacks and onStop call these regardless of view state.
        if (mLoadingView != null) {
            mLoadingView.stateToLoading();
        }
    }

    @Override
    public void onLoadFinished() {
        if (mLoadingView != null) {
            mLoadingView.stateToNormal();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports the same back event as the title bar button, after super has started finishing.
        reportEvent(verifyCodeType == 3 ? 10116L : 10112L);
    }
}
