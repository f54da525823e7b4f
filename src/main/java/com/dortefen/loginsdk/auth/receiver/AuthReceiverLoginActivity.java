/*
 * Shows a loading view reading "登录中..." when the activity is created. Three seconds later it
 * toasts the "key" string extra from the launching intent and finishes.
 */
package com.dortefen.loginsdk.auth.receiver;

import android.os.Bundle;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.LoginBaseActivity;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

public class AuthReceiverLoginActivity extends LoginBaseActivity {

    private RequestLoadingView mLoadingView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiver_auth_login);
        // initView has to run first, because showLoadingThenFinish uses mLoadingView straight
        // away.
        initView();
        showLoadingThenFinish();
    }

    private void initView() {
        mLoadingView = (RequestLoadingView) findViewById(R.id.request_loading);
    }

    private void showLoadingThenFinish() {
        mLoadingView.stateToLoading("登录中...");
        // The extra is read before the delay and captured by the Runnable; a missing extra gives
        // null.
        String key = getIntent().getStringExtra("key");
            mLoadingView.postDelayed(new Runnable() {
            @Override public void run() {
                ToastUtils.showToast(key);
                finish();
            }
        }, 3000);
    }
}
