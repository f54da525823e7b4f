/*
 * Answers a web page with a fixed set of device and app details in one success callback: client
 * type "1", brand and model, a device id, the app version code and name, the Android release and
 * the screen size. Nothing is read from the request.
 */
package com.dortefen.mobile.plugin.weblib.delegate.impl;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.app.util.DeviceUtil;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.utils.AppUtils;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;
import com.dortefen.mobile.plugin.weblib.utils.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

@Route(path = "meishi://system/info")
public class SystemInfoPlugin extends AbsWebPlugin {
    @Nullable
    @Override
    public void onCreate(@NonNull Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);


        Map<String,Object> map = new HashMap<>();
        map.put("clientType","1");
        // Brand and model are joined as brand(model); for example, BRAND abc and MODEL X1 give
        // "abc(X1)".
        map.put("cmodel",String.format("%s(%s)", Build.BRAND, Build.MODEL));
        map.put("imei", DeviceUtil.getTegDeviceId(BaseApplication.getAppContext()));
        map.put("build",AppUtils.getAppVersionCode(BaseApplication.getAppContext()));
        // version joins name and code as name(code), so 2.1.0 and 210 give "2.1.0(210)", while
        // build holds the code alone.
        map.put("version",String.format("%s(%s)",AppUtils.getAppVersionName(BaseApplication.getAppContext()),AppUtils.getAppVersionCode(BaseApplication.getAppContext())));
        map.put("systemVersion",Build.VERSION.RELEASE);
        // Screen size is sent as width*height, for example "1080*2340".
        map.put("screenSize",String.format("%s*%s",ScreenUtil.getScreenWidth(),ScreenUtil.getScreenHeight()));
        callbackSuccess(map);
    }
}
