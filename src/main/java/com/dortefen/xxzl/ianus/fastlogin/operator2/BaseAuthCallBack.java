/*
 * Gives the SDK's CallBack empty onFailed and onSuccess bodies on top of TrackedCall, so
 * subclasses such as the one in OperatorAuthHandler.startLogin supply the real handling.
 */
package com.dortefen.xxzl.ianus.fastlogin.operator2;

import com.sdk.base.api.CallBack;
import com.dortefen.xxzl.ianus.fastlogin.operator.TrackedCall;

public class BaseAuthCallBack extends TrackedCall implements CallBack<Object> {
    @Override
    public void onFailed(int resultCode, int status, String message, String requestId) {

    }

    @Override
    public void onSuccess(int resultCode, String message, int status, Object data, String requestId) {

    }
}
