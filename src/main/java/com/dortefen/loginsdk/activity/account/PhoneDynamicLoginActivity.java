package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.IPageAction;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.internal.LoginEventAdapter;
import com.dortefen.loginsdk.internal.LoginEventDispatcher;
import com.dortefen.loginsdk.login.PhoneCodeSenderPresenter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.NetworkUtil;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * Phone SMS-code login (operate 21): the phone entry. A sent code opens VerifyCodeActivity, which
 * logs in; a successful login closes this screen too. Leaving it without a login reports the
 * login cancelled.
 */
public class PhoneDynamicLoginActivity extends UserAccountBaseActivity implements View.OnClickListener, IPageAction {

    private EditText phoneInput;
    private RequestLoadingView loadingView;
    private PhoneCodeSenderPresenter codeSenderPresenter;
    private String phone;

    private final LoginEventAdapter loginEventCallback = new LoginEventAdapter() {
        @Override
        public void onEventCode0(boolean success, String msg, PassportCommonBean bean) {
            if (success && !isFinishing()) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_phone_dynamic_login);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        findViewById(R.id.get_code_button).setOnClickListener(this);
        loadingView = findViewById(R.id.request_loading);
        phoneInput = findViewById(R.id.phone_input);
        String number = mRequest.getParams().getString(Request.KEY_PHONE_NUMBER);
        phoneInput.setText(TextUtils.isEmpty(number) ? UserPrefs.getRememberUserPhone() : number);
        View accountSwitch = findViewById(R.id.account_login_switch);
        accountSwitch.setOnClickListener(this);
        accountSwitch.setVisibility(mRequest.getParams().getBoolean(Request.KEY_ACCOUNT_LOGIN_SWITCH_ENABLE, false)
                ? View.VISIBLE : View.GONE);

        codeSenderPresenter = new PhoneCodeSenderPresenter(this);
        codeSenderPresenter.attach(this);
        codeSenderPresenter.addSMSCodeSentAction(new UIAction<Pair<Boolean, VerifyMsgBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, VerifyMsgBean> result) {
                onLoadFinished();
                if (isFinishing()) {
                    return;
                }
                VerifyMsgBean bean = result.second;
                if (result.first && bean != null) {
                    VerifyCodeActivity.start(PhoneDynamicLoginActivity.this, phone, bean.getSmsCodeType(),
                            bean.getTokenCode(), bean.getLabel(), bean.getCountdownTime(), true,
                            bean.getSmsCodeLength(), mRequest);
                } else {
                    ToastUtils.showToast(bean != null ? bean.getMsg() : getString(R.string.network_login_unuseable));
                }
            }
        });
        LoginEventDispatcher.addListener(loginEventCallback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.get_code_button) {
            String number = phoneInput.getText().toString().trim();
            if (!PhoneCodeRequester.isPhone(number)) {
                ToastUtils.showToast(R.string.loginsdk_phone_invalid);
            } else if (!NetworkUtil.isNetworkAvailable()) {
                ToastUtils.showToast(R.string.net_unavailable_exception_msg);
            } else {
                phone = number;
                hideSoftInput();
                onLoading();
                codeSenderPresenter.requestPhoneCode(number, "0");
            }
        } else if (v.getId() == R.id.account_login_switch) {
            LoginClient.launch(this, new Request.Builder().setExtra(mRequest.getParams()).setOperate(35).create());
            finish();
        } else if (v.getId() == R.id.title_left_btn) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        Dispatcher.notifyLoginCancelled(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_DYNAMIC_LOGIN_CANCEL), mRequest);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginEventDispatcher.removeListener(loginEventCallback);
        codeSenderPresenter.detach();
    }

    @Override
    public void onLoading() {
        loadingView.stateToLoading();
    }

    @Override
    public void onLoadFinished() {
        loadingView.stateToNormal();
    }
}
