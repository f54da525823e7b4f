package com.dortefen.mobile.base.misandroidjslibrary;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the page's "meishi://" calls to the bridge instead of loading them.
 */
public class BridgeWebViewClient extends WebViewClient {
    protected BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(BridgeWebView.SCHEME)) {
            webView.handlerReturnData(url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
