// Stand-in for the CUCC one-tap login SDK: the number-check call (masked number and token).
package com.sdk.mobile.manager.oauth.cucc;

import android.content.Context;

import com.sdk.base.api.CallBack;
import com.sdk.base.module.manager.SDKManager;

public class OauthManager {

    private static final OauthManager INSTANCE = new OauthManager();

    public static OauthManager getInstance(Context context) {
        return INSTANCE;
    }

    public void getAuthoriseCode(int timeout, CallBack<Object> callBack) {
        SDKManager.answer(callBack);
    }
}
