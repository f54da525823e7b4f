/*
 * Reports to a web page whether location access is available, as judged by
 * LocationUtil.getMapAuthorityState, without requesting anything.
 */
package com.dortefen.mobile.plugin.weblib.delegate.impl;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;
import com.dortefen.mobile.plugin.weblib.utils.LocationUtil;

import java.util.HashMap;
import java.util.Map;

@Route(path = "meishi://location/getAuthorityState")
public class LocationAuthorityStatePlugin extends AbsWebPlugin {

    @Nullable
    @Override
    public void onCreate(@NonNull Activity activity, RequestBean requestBean, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, requestBean, requestCallBack, delegateCallBack);

        boolean mapAuthorityState = LocationUtil.getMapAuthorityState(activity);

        Map<String, String> map = new HashMap<>();
        // The reply is always a success, with isOpen as the string "1" or "0" rather than a
        // boolean, so the page must compare strings.
        if (mapAuthorityState){
            map.put("isOpen","1");
        }else {
            map.put("isOpen","0");
        }
        callbackSuccess(map);
    }
}
