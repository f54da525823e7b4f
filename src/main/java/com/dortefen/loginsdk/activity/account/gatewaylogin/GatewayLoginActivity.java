package com.dortefen.loginsdk.activity.account.gatewaylogin;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.UserAccountBaseActivity;
import com.dortefen.loginsdk.config.CommonValue;
import com.dortefen.loginsdk.config.ConfigKeys;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoginEventAdapter;
import com.dortefen.loginsdk.internal.LoginEventDispatcher;
import com.dortefen.loginsdk.internal.gateway.GatewayManager;
import com.dortefen.loginsdk.login.GatewayLoginPresenter;
import com.dortefen.loginsdk.model.GatewayInfoBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.utils.FollowKeyboardProtocolController;
import com.dortefen.loginsdk.utils.LoginProtocolController;
import com.dortefen.loginsdk.utils.ProtocolDialogData;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * One-tap carrier login (operate 33): shows the SIM's masked number from the prefetch. The button
 * asks the carrier for a login token (GatewayManager.fetchPhoneInfo) and logs in with it at the
 * passport (GatewayLoginPresenter, which reports the result; a reported login closes the screen).
 * When the carrier gives no token, or on "other way", the phone SMS-code login (operate 21) takes
 * over. Back reports the login cancelled.
 */
public class GatewayLoginActivity extends UserAccountBaseActivity implements View.OnClickListener {

    private static final String KEY_GATEWAY_TYPE = "com.dortefen:loginsdk:gateway_type";
    private static final int OPERATE_PHONE_LOGIN = 21;

    private GatewayLoginPresenter presenter;
    private RequestLoadingView loadingView;
    private FollowKeyboardProtocolController protocolController;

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
        setContentView(R.layout.loginsdk_gateway_login);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        findViewById(R.id.gateway_other_login).setOnClickListener(this);
        Button loginButton = findViewById(R.id.gateway_login_button);
        loginButton.setOnClickListener(this);
        loginButton.setText(CommonValue.getString(ConfigKeys.GATEWAY_LOGIN_BTN));
        loadingView = findViewById(R.id.request_loading);

        GatewayManager gateway = GatewayManager.getInstance();
        ((TextView) findViewById(R.id.gateway_phone)).setText(gateway.getPhone());
        ((TextView) findViewById(R.id.gateway_operator)).setText(getString(R.string.loginsdk_gateway_operator, gateway.getOperatorName()));

        // The carrier's own protocol joins the list through the gateway type.
        Bundle arguments = new Bundle(mRequest.getParams());
        arguments.putInt(KEY_GATEWAY_TYPE, gateway.getOperator());
        TextView protocolView = findViewById(R.id.gateway_protocol);
        new ProtocolDialogData(arguments, LoginProtocolController.GATEWAY_TIPS).bindView(protocolView);
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        protocolController = new FollowKeyboardProtocolController(this, arguments, LoginProtocolController.GATEWAY_TIPS);

        presenter = new GatewayLoginPresenter(this);
        presenter.attach(this);
        presenter.addGatewayLoginAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> result) {
                loadingView.stateToNormal();
                if (!result.first && !isFinishing() && result.second != null && !TextUtils.isEmpty(result.second.getMsg())) {
                    ToastUtils.showToast(result.second.getMsg());
                }
            }
        });
        // The screen closes once the login has been reported.
        LoginEventDispatcher.addListener(loginEventCallback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gateway_login_button) {
            login();
        } else if (v.getId() == R.id.gateway_other_login) {
            switchToPhoneLogin();
        } else if (v.getId() == R.id.title_left_btn) {
            onBackPressed();
        }
    }

    private void login() {
        loadingView.stateToLoading();
        GatewayManager.getInstance().fetchPhoneInfo(GatewayManager.getInstance().getGatewayInfo(), new LoginClient.IGatewayCallBack() {
            @Override
            public void onGatewayCallBack(GatewayInfoBean bean) {
                if (isFinishing()) {
                    return;
                }
                if (bean.getCode() == 0 && !TextUtils.isEmpty(bean.getData())) {
                    presenter.gatewayLogin(bean.getSessionId(), bean.getData(), bean.getOperator());
                } else {
                    // The prefetched number is no longer good: drop it and log in by SMS code.
                    loadingView.stateToNormal();
                    ToastUtils.showToast(getString(R.string.loginsdk_gateway_failed));
                    GatewayManager.getInstance().clearCache();
                    switchToPhoneLogin();
                }
            }
        });
    }

    private void switchToPhoneLogin() {
        LoginClient.launch(this, new Request.Builder().setExtra(mRequest.getParams()).setOperate(OPERATE_PHONE_LOGIN).create());
        finish();
    }

    @Override
    public void onBackPressed() {
        // Detaching reports the login cancelled.
        presenter.detach();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginEventDispatcher.removeListener(loginEventCallback);
        protocolController.destroy();
    }
}
