package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.internal.IntentBehavior;
import com.dortefen.loginsdk.internal.LoginEventAdapter;
import com.dortefen.loginsdk.internal.LoginEventDispatcher;
import com.dortefen.loginsdk.database.UserDataCenter;
import com.dortefen.loginsdk.login.AccountLoginPresenter;
import com.dortefen.loginsdk.model.LoginBeanConverter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.dortefen.loginsdk.task.callback.ICallback;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.NetworkUtil;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.AccountListAdapter;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

import java.util.ArrayList;

/**
 * Account and password login (operates 35, 1) with the remembered accounts under the name field,
 * or, with the intent's "tag" "register" (operate 2), register with a phone, its SMS code and a
 * password. A login or register is reported as a login; a risk check the passport asks for opens
 * UserPhoneFragmentActivity; leaving reports the login cancelled.
 */
public class UserAccountFragmentActivity extends UserAccountBaseActivity implements View.OnClickListener,
        AccountListAdapter.OnAccountActionListener {

    /**
     * Request param: the account name to fill in.
     */
    public static final String KEY_ACCOUNT_NAME = "com.dortefen:loginsdk:account_name";
    private static final int REQUEST_RETRIEVE_PASSWORD = 304;

    private EditText accountInput;
    private EditText passwordInput;
    private EditText codeInput;
    private RequestLoadingView loadingView;
    private AccountListAdapter accountAdapter;
    private ArrayList<String> rememberedNames;
    private AccountLoginPresenter loginPresenter;
    private PhoneCodeRequester codeRequester;
    private boolean register;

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
        register = "register".equals(getIntent().getStringExtra("tag"));
        setContentView(register ? R.layout.loginsdk_account_register : R.layout.loginsdk_account_login);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        loadingView = findViewById(R.id.request_loading);
        passwordInput = findViewById(R.id.password_input);
        if (register) {
            accountInput = findViewById(R.id.phone_input);
            codeInput = findViewById(R.id.code_input);
            codeRequester = new PhoneCodeRequester(this, accountInput, (TextView) findViewById(R.id.get_code_button));
            findViewById(R.id.submit_button).setOnClickListener(this);
        } else {
            initLogin();
        }
        LoginEventDispatcher.addListener(loginEventCallback);
    }

    private void initLogin() {
        accountInput = findViewById(R.id.account_input);
        String name = mRequest.getParams().getString(KEY_ACCOUNT_NAME);
        accountInput.setText(name == null ? UserPrefs.getRememberUsername() : name);
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        View registerButton = findViewById(R.id.title_right_btn);
        registerButton.setOnClickListener(this);
        registerButton.setVisibility(mRequest.getParams().getBoolean(Request.KEY_REGIST_ENABLE, true)
                ? View.VISIBLE : View.INVISIBLE);
        accountAdapter = new AccountListAdapter(this, this);
        ((ListView) findViewById(R.id.account_list)).setAdapter(accountAdapter);
        loadRememberedAccounts();

        loginPresenter = new AccountLoginPresenter(this);
        loginPresenter.attach(this);
        loginPresenter.addLoginResponseAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> result) {
                loadingView.stateToNormal();
                String name = accountInput.getText().toString().trim();
                if (result.first) {
                    UserPrefs.setRememberUsername(name);
                } else if (!UserPhoneFragmentActivity.startRiskCheck(UserAccountFragmentActivity.this,
                        mRequest, result.second, name)) {
                    showError(result.second);
                }
            }
        });
        loginPresenter.addImageCodeCancelAction(new UIAction<String>() {
            @Override
            public void onUpdateUIElements(String message) {
                ToastUtils.showToast(message);
            }
        });
    }

    private void loadRememberedAccounts() {
        UserDataCenter.getInstance().getRememberNames(new ICallback<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> names) {
                if (!isFinishing()) {
                    rememberedNames = names;
                    accountAdapter.setAccounts(names);
                    accountAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onAccountSelected(int position, String account) {
        accountInput.setText(account);
        passwordInput.requestFocus();
    }

    @Override
    public void onAccountRemoved(int position) {
        UserDataCenter.getInstance().deleteUserByRememberUn(rememberedNames.remove(position));
        accountAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_btn) {
            onBackPressed();
        } else if (id == R.id.title_right_btn) {
            startActivity(IntentBehavior.createRegisterIntent(this,
                    new Request.Builder().setExtra(mRequest.getParams()).setOperate(Dispatcher.OP_CHECK_PPU).create()));
        } else if (id == R.id.forget_password) {
            PhoneRetrievePasswordActivity.launchForResult(this, REQUEST_RETRIEVE_PASSWORD,
                    new Request.Builder().setExtra(mRequest.getParams()).setOperate(Dispatcher.OP_FINGER_VERIFY).create());
        } else if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_unavailable_exception_msg);
        } else if (id == R.id.login_button) {
            String name = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                ToastUtils.showToast(ErrorCode.getErrorMsg(ErrorCode.EC_CLIENT_EMPTY_NAME_PASS));
                return;
            }
            hideSoftInput();
            loadingView.stateToLoading(getString(R.string.login_wait_alert));
            loginPresenter.loginWithAccountPassword(name, password);
        } else if (id == R.id.submit_button) {
            register();
        }
    }

    /**
     * Registers the phone of the last code sent with that code and the password; the new account
     * is logged in.
     */
    private void register() {
        final String phone = codeRequester.getPhone();
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (codeRequester.getTokenCode() == null || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            ToastUtils.showToast(R.string.loginsdk_input_incomplete);
            return;
        }
        hideSoftInput();
        loadingView.stateToLoading();
        RequestManager2.requestMobileRegister(phone, code, password, codeRequester.getTokenCode(), null, "", "", null,
                new ResponseCallback<PassportCommonBean>() {
                    @Override
                    public void onSuccess(PassportCommonBean bean) {
                        loadingView.stateToNormal();
                        if (bean != null && bean.isSucc()) {
                            UserCenter.getInstance().saveUserInfo(bean, phone);
                            Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, true, bean.getMsg(),
                                    LoginBeanConverter.toLoginBean(bean, mRequest));
                        } else {
                            registerFailed(bean);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        loadingView.stateToNormal();
                        registerFailed(null);
                    }
                }).execute();
    }

    private void registerFailed(PassportCommonBean bean) {
        if (bean == null) {
            bean = new PassportCommonBean();
            bean.setCode(ErrorCode.EC_LOCAL_REGISTER_FAILED);
            bean.setMsg(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_REGISTER_FAILED));
        }
        showError(bean);
        Dispatcher.notifyCallback(Dispatcher.OP_LOGIN, false, bean.getMsg(), LoginBeanConverter.toLoginBean(bean, mRequest));
    }

    private void showError(PassportCommonBean bean) {
        ToastUtils.showToast(bean != null && !TextUtils.isEmpty(bean.getMsg()) ? bean.getMsg()
                : getString(R.string.login_check_fail));
    }

    @Override
    public void onBackPressed() {
        Dispatcher.notifyLoginCancelled(ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_ACCOUNT_LOGIN_CANCEL), mRequest);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginEventDispatcher.removeListener(loginEventCallback);
        if (loginPresenter != null) {
            loginPresenter.detach();
        }
        if (codeRequester != null) {
            codeRequester.detach();
        }
    }
}
