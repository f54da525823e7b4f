package com.dortefen.loginsdk.activity.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.model.AuthInfoBean;
import com.dortefen.loginsdk.model.LoginBeanConverter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * Platform auth (operates 34, 38): another app (the auth source, with its app token) asks to log
 * in with the user's passport account. The screen shows who asks; consent fetches an auth code
 * for that app, reported as callback 27 (the code is in the bean's data). A refusal or failure is
 * reported as well.
 */
public class AuthLoginActivity extends UserAccountBaseActivity implements View.OnClickListener {

    /**
     * Request params: the asking app's auth source and its app token.
     */
    public static final String KEY_AUTH_SOURCE = "com.dortefen:loginsdk:auth_source";
    public static final String KEY_APP_TOKEN = "com.dortefen:loginsdk:app_token";

    private TextView descView;
    private View confirmButton;
    private RequestLoadingView loadingView;
    private String authSource;
    private String appToken;
    private boolean reported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_auth_login);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        findViewById(R.id.auth_cancel).setOnClickListener(this);
        confirmButton = findViewById(R.id.auth_confirm);
        confirmButton.setOnClickListener(this);
        confirmButton.setEnabled(false);
        descView = findViewById(R.id.auth_desc);
        loadingView = findViewById(R.id.request_loading);
        authSource = mRequest.getParams().getString(KEY_AUTH_SOURCE);
        appToken = mRequest.getParams().getString(KEY_APP_TOKEN);

        loadingView.stateToLoading();
        RequestManager2.requestAuthInit(authSource, appToken, null, null, null, new ResponseCallback<AuthInfoBean>() {
            @Override
            public void onSuccess(AuthInfoBean bean) {
                loadingView.stateToNormal();
                if (bean != null && bean.isSucc()) {
                    String desc = getString(R.string.loginsdk_auth_desc, bean.getReceiverName(), bean.getMainAuthName());
                    descView.setText(TextUtils.isEmpty(bean.getAuthDesc()) ? desc : desc + "\n" + bean.getAuthDesc());
                    confirmButton.setEnabled(true);
                } else {
                    report(false, bean, ErrorCode.EC_LOCAL_AUTH_FAILED);
                }
            }

            @Override
            public void onError(Exception e) {
                report(false, null, ErrorCode.EC_LOCAL_AUTH_FAILED);
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.auth_confirm) {
            loadingView.stateToLoading();
            confirmButton.setEnabled(false);
            RequestManager2.requestAuthCode(authSource, appToken, null, null, null, new ResponseCallback<AuthInfoBean>() {
                @Override
                public void onSuccess(AuthInfoBean bean) {
                    report(bean != null && bean.isSucc() && !TextUtils.isEmpty(bean.getAuthCode()), bean,
                            ErrorCode.EC_LOCAL_AUTH_FAILED);
                }

                @Override
                public void onError(Exception e) {
                    report(false, null, ErrorCode.EC_LOCAL_AUTH_FAILED);
                }
            }).execute();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        report(false, null, ErrorCode.EC_LOCAL_AUTH_CANCEL);
    }

    /**
     * Reports once and closes; a missing answer becomes the local code with its text.
     */
    private void report(boolean success, PassportCommonBean bean, int localCode) {
        if (reported) {
            return;
        }
        reported = true;
        if (bean == null || (!success && bean.isSucc())) {
            bean = new PassportCommonBean();
            bean.setCode(localCode);
            bean.setMsg(ErrorCode.getErrorMsg(localCode));
        }
        Dispatcher.notifyCallback(Dispatcher.OP_AUTH, success, bean.getMsg(), LoginBeanConverter.toLoginBean(bean, mRequest));
        finish();
    }
}
