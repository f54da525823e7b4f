/*
 * Opens a share action from a JSON request. The "title", "siteUrl", "description" and "imageUrl"
 * fields are URL-decoded and packed into a ShareBean in that order. The bean is passed to
 * utils.showShare with the web view's context.
 */
package com.dortefen.mobile.plugin.weblib.sdk.service.shareservice;

import android.content.Context;

import com.dortefen.mobile.plugin.weblib.sdk.service.WebService;
import com.dortefen.mobile.plugin.weblib.utils.utils;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.ShareBean;

import java.net.URLDecoder;

import org.json.JSONObject;

public class ShareService implements WebService {

    @Override
    public void execute(Context mContext, String data, DefaultConfig defaultConfig) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            utils.showShare(new ShareBean(URLDecoder.decode(jsonObject.getString("title")),
                    URLDecoder.decode(jsonObject.getString("siteUrl")),
                    URLDecoder.decode(jsonObject.getString("description")),
                    URLDecoder.decode(jsonObject.getString("imageUrl"))),
                    defaultConfig.mWebView.getContext());
        } catch (Exception exception) {
            // All four keys are required, since getString throws when any is missing. The share is
            // then skipped and only a trace is printed.
            exception.printStackTrace();
        }
    }

}
