package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.internal.IntentBehavior;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.ForceBindLoginPresenter;
import com.dortefen.loginsdk.login.LoginRxBasePresenter;
import com.dortefen.loginsdk.login.RessurePasswordPresenter;
import com.dortefen.loginsdk.login.SafeGuardLoginPresenter;
import com.dortefen.loginsdk.model.LoginBeanConverter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

import org.json.JSONObject;

/**
 * The risk checks that hold a login back, on the login's warn key: the high-risk SMS check
 * (operate 15), the forced phone bind (operate 16) and the password re-confirm (state
 * "ressure_password"). The released login is reported as a login; leaving reports it cancelled.
 * Params: "state", "warnkey", "token", "username".
 */
public class UserPhoneFragmentActivity extends UserAccountBaseActivity implements View.OnClickListener {

    private static final String TAG = "UserPhoneFragmentActivity";
    public static final String STATE_RESSURE_PASSWORD = "ressure_password";
    public static final int OP_SAFE_GUARD = 15;
    public static final int OP_FORCE_BIND = 16;

    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private RequestLoadingView loadingView;
    private PhoneCodeRequester codeRequester;
    private LoginRxBasePresenter presenter;

    /**
     * Opens the check a login answer asks for: code 2 (high risk) the SMS check, code 3 the
     * phone bind, a password challenge the re-confirm. False when the answer asks for none.
     */
    public static boolean startRiskCheck(Activity activity, Request request, PassportCommonBean bean, String username) {
        if (bean == null) {
            return false;
        }
        Bundle params = new Bundle(request.getParams());
        int operate = OP_SAFE_GUARD;
        if (bean.isRessurePwdChallge()) {
            params.putString("state", STATE_RESSURE_PASSWORD);
        } else if (bean.getCode() == ErrorCode.EC_TEL_VERIFY_LOGIN) {
            operate = OP_FORCE_BIND;
        } else if (bean.getCode() != ErrorCode.EC_SAFE_GUARD) {
            return false;
        }
        try {
            JSONObject data = new JSONObject(TextUtils.isEmpty(bean.getData()) ? "{}" : bean.getData());
            params.putString("warnkey", data.optString("warnkey"));
        } catch (Exception e) {
            LOGGER.d(TAG, "risk answer without data", e);
        }
        params.putString("token", bean.getToken());
        params.putString("username", username);
        activity.startActivity(IntentBehavior.createPhoneFragmentIntent(activity,
                new Request.Builder().setExtra(params).setOperate(operate).create()));
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_phone_verify);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        findViewById(R.id.submit_button).setOnClickListener(this);
        loadingView = findViewById(R.id.request_loading);
        phoneInput = findViewById(R.id.phone_input);
        phoneInput.setText(mRequest.getParams().getString(Request.KEY_PHONE_NUMBER));
        codeInput = findViewById(R.id.code_input);
        passwordInput = findViewById(R.id.password_input);
        TextView tip = findViewById(R.id.verify_tip);
        Bundle params = mRequest.getParams();

        UIAction<Pair<Boolean, PassportCommonBean>> resultAction = new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> result) {
                onResult(result);
            }
        };
        if (STATE_RESSURE_PASSWORD.equals(params.getString("state"))) {
            setActivityTitle(getString(R.string.loginsdk_ressure_title));
            tip.setText(R.string.loginsdk_ressure_tip);
            phoneInput.setVisibility(View.GONE);
            codeInput.setVisibility(View.GONE);
            findViewById(R.id.get_code_button).setVisibility(View.GONE);
            RessurePasswordPresenter ressure = new RessurePasswordPresenter(this);
            ressure.addRessurePwdAction(resultAction);
            presenter = ressure;
        } else {
            passwordInput.setVisibility(View.GONE);
            codeRequester = new PhoneCodeRequester(this, phoneInput, (TextView) findViewById(R.id.get_code_button));
            if (mRequest.getOperate() == OP_FORCE_BIND) {
                setActivityTitle(getString(R.string.loginsdk_force_bind_title));
                tip.setText(R.string.loginsdk_force_bind_tip);
                ForceBindLoginPresenter forceBind = new ForceBindLoginPresenter(this);
                forceBind.addBindLoginAction(resultAction);
                presenter = forceBind;
            } else {
                setActivityTitle(getString(R.string.loginsdk_safe_guard_title));
                tip.setText(R.string.loginsdk_safe_guard_tip);
                SafeGuardLoginPresenter safeGuard = new SafeGuardLoginPresenter(this);
                safeGuard.addTelVerifyAction(resultAction);
                presenter = safeGuard;
            }
        }
        presenter.attach(this);
        presenter.bindData(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            onBackPressed();
        } else if (v.getId() == R.id.submit_button) {
            submit();
        }
    }

    private void submit() {
        Bundle params = mRequest.getParams();
        String code = codeInput.getText().toString().trim();
        if (presenter instanceof RessurePasswordPresenter) {
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showToast(R.string.loginsdk_input_incomplete);
                return;
            }
            ((RessurePasswordPresenter) presenter).ressurePwd(password);
        } else if (TextUtils.isEmpty(code) || codeRequester.getTokenCode() == null) {
            ToastUtils.showToast(R.string.loginsdk_input_incomplete);
            return;
        } else if (presenter instanceof ForceBindLoginPresenter) {
            ((ForceBindLoginPresenter) presenter).setTokenCode(codeRequester.getTokenCode());
            ((ForceBindLoginPresenter) presenter).forceBind(codeRequester.getPhone(), code);
        } else {
            ((SafeGuardLoginPresenter) presenter).telVerifyLogin(codeRequester.getPhone(), code,
                    codeRequester.getTokenCode(), params.getString("warnkey"), params.getString("username"));
        }
        hideSoftInput();
        loadingView.stateToLoading();
    }

    private void onResult(Pair<Boolean, PassportCommonBean> result) {
        loadingView.stateToNormal();
        PassportCommonBean bean = result.second;
        if (result.first && bean != null) {
            Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, true, bean.getMsg(), LoginBeanConverter.toLoginBean(bean, mRequest));
            finish();
        } else {
            ToastUtils.showToast(bean != null && !TextUtils.isEmpty(bean.getMsg()) ? bean.getMsg()
                    : getString(R.string.login_check_fail));
        }
    }

    @Override
    public void onBackPressed() {
        Dispatcher.notifyLoginCancelled(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_ACCOUNT_LOGIN_CANCEL), mRequest);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (codeRequester != null) {
            codeRequester.detach();
        }
        presenter.detach();
    }
}
