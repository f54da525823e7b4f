package com.dortefen.xxzl.ianus.fastlogin;

import android.content.Context;
import android.os.Bundle;

import com.dortefen.xxzl.ianus.fastlogin.operator.Operator;
import com.dortefen.xxzl.ianus.fastlogin.operator.OperatorManager;
import com.dortefen.xxzl.ianus.fastlogin.util.SdkInitializer;

/**
 * Entry of the carrier one-tap SDK as the login SDK calls it. Each call first makes sure the
 * carriers' credentials are loaded (SdkInitializer), then hands the app id to the operator of the
 * SIM's carrier. The last argument is the carriers' timeout in seconds. Code 0 is success; an
 * unknown carrier answers code 2.
 */
public class IanusV2 {

    private static final int CODE_NO_OPERATOR = 2;

    private interface Step {
        void run(Operator operator);
    }

    /**
     * Prefetch: the data holds the masked phone and the operator, the bundle the session id that
     * quickLogin takes back.
     */
    public void canQuikLogin(Context context, final String appId, final IanusV2CallBack callBack, final int timeout) {
        start(context, timeout, callBack, new Step() {
            @Override
            public void run(Operator operator) {
                operator.login2(appId, callBack, timeout);
            }
        });
    }

    /**
     * Login: the data holds the session id and the encrypted carrier token that the gateway login
     * sends to the passport.
     */
    public void quickLogin(Context context, final String appId, final IanusV2CallBack callBack, final Bundle bundle, final int timeout) {
        start(context, timeout, callBack, new Step() {
            @Override
            public void run(Operator operator) {
                operator.loginWithBundle(appId, callBack, bundle, timeout);
            }
        });
    }

    /**
     * Number check: like quickLogin, in a new session and at the verify level.
     */
    public void checkPhoneNumber(Context context, final String appId, final IanusV2CallBack callBack, final Bundle bundle, final int timeout) {
        start(context, timeout, callBack, new Step() {
            @Override
            public void run(Operator operator) {
                operator.preLogin(appId, callBack, bundle, timeout);
            }
        });
    }

    private void start(final Context context, int timeout, final IanusV2CallBack callBack, final Step step) {
        SdkInitializer.getInstance().init(context, timeout, new IanusV2CallBack() {
            @Override
            public void onResult(int code, String msg, String data, Bundle extra) {
                if (code != 0) {
                    callBack.onResult(code, msg, null, null);
                    return;
                }
                Operator operator = OperatorManager.getInstance().getOperator(context);
                if (operator == null) {
                    callBack.onResult(CODE_NO_OPERATOR, "未识别到运营商", null, null);
                    return;
                }
                step.run(operator);
            }
        });
    }
}
