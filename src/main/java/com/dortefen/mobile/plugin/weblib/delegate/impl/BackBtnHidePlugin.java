package com.dortefen.mobile.plugin.weblib.delegate.impl;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;
import com.dortefen.mobile.plugin.weblib.ui.MainView;

/**
 * Route that shows or hides the back button. The request data must be a JSON object with a boolean
 * "hide", and the activity must be a MainView. Otherwise the error is only logged and no callback
 * is sent.
 */
@Route(path = "meishi://app/hideBackButton")
public class BackBtnHidePlugin extends AbsWebPlugin {
    @Override
    public void onCreate(Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);
        try {
            JsonObject data = requestBean.data.getAsJsonObject();
            boolean hide = data.get("hide").getAsBoolean();
            ((MainView) activity).supportGoBack(hide);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        callbackSuccess(null);
    }
}
