package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.IntentBehavior;
import com.dortefen.loginsdk.login.RetrievePasswordPresenter;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.mvp.UIAction;
import com.dortefen.loginsdk.utils.ErrorCode;
import com.dortefen.loginsdk.utils.NetworkUtil;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * Retrieve password (operate 20): a new password for the phone, checked with an SMS code. The
 * presenter reports the result (callback 7); a success returns RESULT_OK. Leaving without one
 * reports it cancelled.
 */
public class PhoneRetrievePasswordActivity extends UserAccountBaseActivity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private RequestLoadingView loadingView;
    private PhoneCodeRequester codeRequester;
    private RetrievePasswordPresenter presenter;

    public static void launchForResult(Activity activity, int requestCode, Request request) {
        activity.startActivityForResult(IntentBehavior.createRetrievePasswordIntent(activity, request), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_retrieve_password);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        findViewById(R.id.submit_button).setOnClickListener(this);
        loadingView = findViewById(R.id.request_loading);
        phoneInput = findViewById(R.id.phone_input);
        phoneInput.setText(mRequest.getParams().getString(Request.KEY_PHONE_NUMBER));
        codeInput = findViewById(R.id.code_input);
        passwordInput = findViewById(R.id.password_input);
        codeRequester = new PhoneCodeRequester(this, phoneInput, (TextView) findViewById(R.id.get_code_button));

        presenter = new RetrievePasswordPresenter(this);
        presenter.attach(this);
        presenter.addRetrievePasswordAction(new UIAction<Pair<Boolean, PassportCommonBean>>() {
            @Override
            public void onUpdateUIElements(Pair<Boolean, PassportCommonBean> result) {
                loadingView.stateToNormal();
                if (result.first) {
                    setResult(Activity.RESULT_OK, new Intent());
                    finish();
                } else {
                    PassportCommonBean bean = result.second;
                    ToastUtils.showToast(bean != null && !TextUtils.isEmpty(bean.getMsg()) ? bean.getMsg()
                            : ErrorCode.getErrorMsg(ErrorCode.EC_LOCAL_CANCEL_RETRIEVE_PWD_FAILED));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            onBackPressed();
            return;
        }
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (codeRequester.getTokenCode() == null || TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            ToastUtils.showToast(R.string.loginsdk_input_incomplete);
        } else if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtils.showToast(R.string.net_unavailable_exception_msg);
        } else {
            hideSoftInput();
            loadingView.stateToLoading();
            presenter.retrievePassword(codeRequester.getPhone(), password, code, codeRequester.getTokenCode());
        }
    }

    /**
     * Leaving without a new password ends the presenter, which reports the cancel.
     */
    @Override
    public void onBackPressed() {
        presenter.detach();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        codeRequester.detach();
    }
}
