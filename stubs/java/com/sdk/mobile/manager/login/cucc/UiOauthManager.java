// Stand-in for the CUCC one-tap login SDK: the login call (masked number and login token).
package com.sdk.mobile.manager.login.cucc;

import android.content.Context;

import com.sdk.base.api.CallBack;
import com.sdk.base.module.manager.SDKManager;

public class UiOauthManager {

    private static final UiOauthManager INSTANCE = new UiOauthManager();

    public static UiOauthManager getInstance(Context context) {
        return INSTANCE;
    }

    public void login(int timeout, CallBack<Object> callBack) {
        SDKManager.answer(callBack);
    }
}
