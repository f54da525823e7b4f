/*
 * Base class for plugins that serve one request from inside a host Activity. onCreate stores the
 * activity, request and both callbacks, and subclasses then report through callbackSuccess or
 * callbackFail. Each of those sends the result keyed by the request id and then calls finish,
 * which tells the delegate callback the request is done. The other lifecycle hooks are empty so
 * subclasses override only what they need.
 */
package com.dortefen.mobile.plugin.weblib.delegate;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.json.GSonHelper;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsWebPlugin implements FakeActivityDelegate {
    protected Activity activity;
    protected IRequestCallBack requestCallBack;
    protected RequestBean requestBean;
    protected DelegateCallBack delegateCallBack;

    @Override
    public void init() {

    }

    @Override
    @Nullable
    public void onCreate(@NonNull Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        this.activity = activity;
        this.requestCallBack = requestCallBack;
        this.requestBean = requestBean;
        this.delegateCallBack = delegateCallBack;
    }

    @Override
    @Nullable
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    @Nullable
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * Copies the map into a new HashMap so later changes to the caller's map do not reach the
     * callback; null stays null and the second argument is always null.
     */
    protected void callbackSuccess(Map data) {
        requestCallBack.onSuccess(requestBean.requestId, null, data == null ? null : new HashMap(data));
        finish();
    }

    /**
     * Gson turns the map into a JSON string with code and message keys, which is sent with the
     * error type "ERROR".
     */
    protected void callbackFail(int code, String message) {
        HashMap<String, Object> error = new HashMap<>();
        error.put("code", code);
        error.put("message", message);
        requestCallBack.onFail(requestBean.requestId, "ERROR", GSonHelper.getGSon().toJson(error), null);
        finish();
    }

    /**
     * Needs onCreate to have run first; otherwise delegateCallBack or requestBean is null and this
     * throws NullPointerException.
     */
    protected void finish() {
        delegateCallBack.onCallFinish(requestBean.requestId);
    }
}
