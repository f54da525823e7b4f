/*
 * Collects a phone number, asks the presenter for an SMS login code and, when the presenter calls
 * goNext with the token, routes to the SMS code screen. A text watcher enables the request button
 * and stores the number. onClick either requests a code or, while the last code is still usable
 * for the same number, re-adds the SMS code fragment built earlier. goNext sets that usability
 * flag, and LoginEvent posts from the SMS screen change it afterwards. The two text links open web
 * pages.
 */
package com.dortefen.android.college.ui.login.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.android.college.R;
import com.dortefen.android.college.ui.login.events.LoginEvent;
import com.dortefen.mobile.base.app.support.mvp.BasePresenter;
import com.dortefen.mobile.base.app.support.mvp.MvpFragment;
import com.dortefen.mobile.middle.mis.base.route.Router;
import com.dortefen.mobile.plugin.weblib.bean.UIConfig;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.SimpleConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginFragment extends MvpFragment implements View.OnClickListener, LoginContract.View {

    private EditText    phoneInput;
    private Button      smsButton;
    private TextView    agreementText;
    private TextView    privacyText;
    /**
     * Last trimmed input that was exactly 11 characters long; edits to any other length leave it
     * unchanged.
     */
    private String      phone;
    private String      lastPhone;
    MvpFragment         smsCodeFragment;
    /**
     * Starts true, so the first click always requests a code; goNext clears it, and LoginEvent
     * then sets it to whether the resend countdown has ended.
     */
    private boolean     codeRequired = true;

    @Override
    protected BasePresenter createPresenter() {
        return createLoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_input_phone;
    }

    @Override
    protected void initFragmentViews(View view, Bundle savedInstanceState) {
        phoneInput = view.findViewById(R.id.et_input_phone);
        smsButton = view.findViewById(R.id.btn_get_sms);
        agreementText = view.findViewById(R.id.tv_use_agreement);
        privacyText = view.findViewById(R.id.tv_privacy_policy);

        // Stays disabled until the text watcher sees exactly 11 characters after trimming.
        smsButton.setEnabled(false);
        // Lets onEvent receive the LoginEvent posts from the SMS code screen; onDestroy undoes
        // this registration.
        EventBus.getDefault().register(this);
        setListener();
    }

    protected LoginPresenter createLoginPresenter() {
        return new LoginPresenter();
    }

    private void setListener() {

        smsButton.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        agreementText.setOnClickListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    if (s.toString().trim().length() == 11) {
                        smsButton.setEnabled(true);
                        phone = s.toString().trim();
                    } else {
                        smsButton.setEnabled(false);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_sms:
                // Reuse needs both conditions. For example, after a code was sent for a number and
                // its 60-second countdown is still running, clicking again with the same number
                // re-adds smsCodeFragment without a new request. A different number, or a
                // countdown that has ended, sends a new request.
                if (!codeRequired && TextUtils.equals(lastPhone, phone)) {
                        this.mOnFragmentAddListener.onAddFragment(this, smsCodeFragment);
                } else {
                    // 获取验证码
                    ((LoginContract.Presenter)mPresenter).getSMSCode(phoneInput.getText().toString());
                }
                // Recorded on every click, before any reply arrives, so that the next click
                // compares against it.
                lastPhone = phoneInput.getText().toString();
                break;
            case R.id.tv_use_agreement:
                // 使用协议
                String useProtocol = "https://campus.example/#/useProtocol";
                openWebPage(getContext(), useProtocol);
                break;
            case R.id.tv_privacy_policy:
                // 隐私政策
                String privacyPolicy = "https://campus.example/#/privacyPolicy";
                openWebPage(getContext(), privacyPolicy);
                break;
            default:
                break;
        }
    }

    @Override
    public void goNext(String tokenCode) {
        Bundle bundle = new Bundle();
        bundle.putString("token", tokenCode);
        bundle.putString("phone", phoneInput.getText().toString());
        // Uses the same route path that SMSCodeFragment is annotated with;
        // SMSCodePresenter.setArgs reads the "token" and "phone" keys.
        smsCodeFragment = (MvpFragment) Router.build("meishi://login/sms_code").with(bundle).getFragment(this);
        mOnFragmentAddListener.onAddFragment(this, smsCodeFragment);
        codeRequired = false;
        // Hides the keyboard using the phone field's window token, because the SMS screen shows
        // its own code input.
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public Activity getCurActivity() {
        return getActivity();
    }

    private void openWebPage(Context context, String url) {
        DefaultConfig.Builder builder = new DefaultConfig.Builder()
                .setUrl(url);
        SimpleConfig simpleConfig = new SimpleConfig(builder);
        simpleConfig.uiConfig = new UIConfig(false,false, false, true, true, false);
        context.startActivity(WebActivity.newIntent(context, simpleConfig));
    }

    /**
     * 获取验证码时，隐藏LoginFragment会触发onHiddenChanged()，
     * 所以要在这里关闭发送验证码的请求
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // The presenter unregisters its callback only when hidden is true; showing the screen
        // again does not re-register it, and the next getSMSCode call does that.
        super.onHiddenChanged(hidden);
        ((LoginContract.Presenter)mPresenter).hide(hidden);
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        // True, posted when the countdown ends, forces a new request on the next click; false,
        // posted when a resend starts, keeps reuse allowed.
        codeRequired = event.countdownFinished;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
