/*
 * Sets up a WebView for topic pages with extra cache and privacy settings, and only the first page
 * gets user parameters. Every non-http(s) link, including `meishi` and MIS-scheme URLs, is handed
 * to the system as an intent. Back navigation uses the WebView's own history and records the page
 * it lands on as `reloadUrl`.
 */
package com.dortefen.mobile.plugin.weblib.weblogic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dortefen.mobile.plugin.weblib.utils.utils;

public class TopicWebLogic extends SimpleWebLogic {

    public TopicWebLogic() {
    }

    @Override
    public void setWebSettings(WebSettings webSettings) {
        // Called after `super` so these values override the base settings.
        super.setWebSettings(webSettings);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCachePath(webView.getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        // App cache limit of 5 MiB (5 × 1024 × 1024 = 5,242,880 bytes). The directory comes from
        // `getDir("cache")`, which Android names "app_cache" inside app data.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 5);
        webSettings.setSaveFormData(false);
        // Form data is not saved and file access is disabled, on top of the base settings.
        webSettings.setAllowFileAccess(false);

    }

    @Override
    public void loadUrl(String url) {
        utils.syncSSOCookies(webView, getConfig().dunCookie);
        // An empty back list means this is the first page, so only it gets the user parameters.
        // Later loads use the URL exactly as passed.
        if (!webView.canGoBack()) {
            String query = utils.getUrlParameter(url, getConfig().key,
                    getConfig().userInfo.userName, getConfig().clientType, getConfig().userInfo.msData);
            url = utils.getRealUrl(url) + "?" + query;
        }
        webView.loadUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only http: and https: stay in the WebView. Other schemes, including those
        // `SimpleWebLogic` handles specially, go to an external activity, and a failure is only
        // logged.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        try {
            Intent i = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url));
            webView.getContext().startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void goBack() {
        pageError = false;
        if (webView.canGoBack()) {
            webView.goBack();
            // After stepping back, the URL at the back-forward list's current index is stored as
            // `reloadUrl` for later reloads.
            int index = webView.copyBackForwardList().getCurrentIndex();
            reloadUrl = webView.copyBackForwardList().getItemAtIndex(index).getUrl();
        } else {
            mMainView.getContext().finish();
        }
    }

    /**
     * Delegates to `SimpleWebLogic`'s parcel constructor, which reads nothing.
     */
    public TopicWebLogic(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<TopicWebLogic> CREATOR = new Parcelable.Creator<TopicWebLogic>() {
        @Override
        public TopicWebLogic createFromParcel(Parcel source) {
            return new TopicWebLogic(source);
        }

        @Override
        public TopicWebLogic[] newArray(int size) {
            return new TopicWebLogic[size];
        }
    };
}
