/*
 * Route plugin that lets a web page shut the app down. onCreate runs the base setup and then calls
 * AppManager's AppExit with the application context, not with the activity that received the
 * request. No reply goes back through the JS bridge, so the page never gets a success callback.
 */
package com.dortefen.android.college.ui.h5;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.app.AppManager;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;

@Route(path = "meishi://app/exit")
public class AppExitServiceProvider extends AbsWebPlugin {

    private String exitUrl;

    @Nullable
    @Override
    public void onCreate(@NonNull Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);

        AppManager.getInstance().AppExit(BaseApplication.getAppContext());
    }
}
