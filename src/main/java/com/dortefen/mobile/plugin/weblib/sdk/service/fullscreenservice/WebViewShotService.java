/*
 * Switches the page's screen orientation from a JSON request. A URL-decoded "status" of "0" sets
 * horizontal orientation and hides the app bar; "1" sets vertical orientation and shows the app
 * bar again. Any other value leaves both unchanged.
 */
package com.dortefen.mobile.plugin.weblib.sdk.service.fullscreenservice;

import android.content.Context;
import android.view.View;

import com.dortefen.mobile.plugin.weblib.sdk.service.WebService;
import com.dortefen.mobile.plugin.weblib.utils.utils;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;

import java.net.URLDecoder;

import org.json.JSONObject;

public class WebViewShotService implements WebService {

    @Override
    public void execute(Context context, String data, DefaultConfig config) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if ("0".equals(URLDecoder.decode(jsonObject.getString("status")))) {
                //横屏
                utils.setScreenOrientationHorizontal(config.mMainView.getContext());
                config.mMainView.getAppBarLayout().setVisibility(View.GONE);

            } else if ("1".equals(URLDecoder.decode(jsonObject.getString("status")))) {
                //竖屏
                utils.setScreenOrientationVertical(config.mMainView.getContext());
                config.mMainView.getAppBarLayout().setVisibility(View.VISIBLE);

            }
        } catch (Exception exception) {
            // Malformed JSON or a missing "status" key throws here; the error is only printed, so
            // the call has no visible effect.
            exception.printStackTrace();
        }
    }
}
