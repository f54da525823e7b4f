/*
 * Variant of SimpleWebLogic that turns off the WebView cache. Instead of following an http(s)
 * link, it loads the address that utils.getMisUrl builds from the link and the shared config, and
 * other schemes go to the parent's handling.
 */
package com.dortefen.mobile.plugin.weblib.weblogic;

import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dortefen.mobile.plugin.weblib.utils.utils;

/**
 * 外投IcodeWebView
 */
public class IcodeWebLogic extends SimpleWebLogic {
    public IcodeWebLogic() {
    }

    /**
     * Reads nothing from the parcel.
     */
    public IcodeWebLogic(Parcel in) {
    }

    public static final Parcelable.Creator<IcodeWebLogic> CREATOR = new Parcelable.Creator<IcodeWebLogic>() {
        @Override
        public IcodeWebLogic createFromParcel(Parcel in) {
            return new IcodeWebLogic(in);
        }

        @Override
        public IcodeWebLogic[] newArray(int size) {
            return new IcodeWebLogic[size];
        }
    };

    @Override
    public void setWebSettings(WebSettings webSettings) {
        //不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The parent runs after the cache mode is set, so any cache mode it sets replaces
        // LOAD_NO_CACHE.
        super.setWebSettings(webSettings);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix also covers https; returning true stops the WebView from opening the original
        // link.
        if (url.startsWith("http")) {
            /**
             * 点击http url时，通过mis接口二次获取url,
             */
            webView.loadUrl(utils.getMisUrl(url, getConfig()));
            return true;
        }else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
