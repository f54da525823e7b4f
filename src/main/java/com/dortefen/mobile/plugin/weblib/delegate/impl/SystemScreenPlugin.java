/*
 * Handles a web-bridge request routed to the screen-setting path. It parses the request's JSON
 * data into a string map. When "keepScreenOn" or "highlight" is exactly "1", it applies that
 * setting to the app's current foreground activity through ScreenUtil. It then reports success
 * with result "1", whatever the data held.
 */
package com.dortefen.mobile.plugin.weblib.delegate.impl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.app.AppManager;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.json.GSonHelper;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.delegate.AbsWebPlugin;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;
import com.dortefen.mobile.plugin.weblib.utils.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

@Route(path = "meishi://system/screenSetting")
public class SystemScreenPlugin extends AbsWebPlugin {
    @Nullable
    @Override
    public void onCreate(@NonNull Activity activity, RequestBean request, IRequestCallBack requestCallBack, DelegateCallBack delegateCallBack) {
        super.onCreate(activity, request, requestCallBack, delegateCallBack);
        if (null != request.data) {
            // Gson maps the JSON object to String values. A JSON null yields a null map, which the
            // check below skips.
            HashMap<String, String> ParamsMap = GSonHelper.getGSon().fromJson(request.data, new TypeToken<HashMap<String, String>>() {
            }.getType());
            if (null != ParamsMap && null != AppManager.getInstance().getCurrentActivity()){
                // TextUtils.equals accepts null, so a missing key simply skips this setting
                // instead of failing.
                if(TextUtils.equals("1",ParamsMap.get("keepScreenOn"))){
                    ScreenUtil.keepScreenOn(AppManager.getInstance().getCurrentActivity());
                }
                if(TextUtils.equals("1",ParamsMap.get("highlight"))){
                    // Brightness is set to 255 only when "highlight" is "1". Nothing in this
                    // method ever lowers it again.
                    ScreenUtil.setBrightness(AppManager.getInstance().getCurrentActivity(),255);
                }
            }
        }

        // Success is reported even when data is null or neither flag is set, so the caller cannot
        // tell whether anything was applied.
        Map<String, String> data = new HashMap<>();
        data.put("result","1");
        callbackSuccess(data);
    }

}
