/*
 * Base activity for account screens in the login flow. onCreate reads the Request carried by the
 * launching intent. When a child activity returns RESULT_OK for request code 250 or 306, the
 * activity reports login success through Dispatcher and returns RESULT_OK with its own intent. It
 * also keeps the timer Dispatcher returns for dismissing the loading UI. Subclasses read the
 * request through getRequest and may override the empty onLoginCompleted hook.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.dortefen.loginsdk.activity.LoginBaseFragmentActivity;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.Dispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.LoginSDKBean;

/**
 * 登录流程中使用，
 * 处理注册登录成功 根据request参数对注册登录 进行处理
 */

public class UserAccountBaseActivity extends LoginBaseFragmentActivity {

    /**
     * Set only on a successful 250/306 result; subclasses such as VerifyCodeActivity cancel it in
     * onDestroy.
     */
    CountDownTimer countDownTimer;
    protected Request mRequest;

    private String TAG = UserAccountBaseActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequest = Dispatcher.getRequest(this.getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        LOGGER.d("UserAccountFragmentActivity", "resultcode" + resultcode);
        // Any other result code or request code only reaches super, so it triggers no login
        // notification.
        if (resultcode == Activity.RESULT_OK && (requestCode == 250 || requestCode == 306)) {
            LoginSDKBean bean = Dispatcher.notifyLoginSuccess(this, "登录成功", mRequest);
            // Hands this activity's own launching intent back as the result data.
            setResult(Activity.RESULT_OK, getIntent());

            countDownTimer = Dispatcher.dismissLoadingUi(this, bean, mRequest);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    public Request getRequest() {
        return mRequest;
    }

    protected void onLoginCompleted() {
    }

}
