/*
 * A bridge-enabled WebView for login pages that turns on JavaScript and DOM storage, keeps file
 * pages from reaching other files or origins, blocks mixed content and loads without the HTTP
 * cache. It creates its own LoginWebViewClient and forwards the loading view and the result
 * callback to it.
 */
package com.dortefen.loginsdk.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.webview.bridge.BridgeWebView2;

public class LoginWebView extends BridgeWebView2 {
    /**
     * Declared without an initializer, so a value assigned while the superclass constructor runs
     * is not reset afterwards; it stays null until createWebViewClient has run.
     */
    private LoginWebViewClient loginWebViewClient;

    public LoginWebView(Context context) {
        this(context, null);
    }

    public LoginWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoginWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Settings are applied only after the superclass constructor has finished.
        enableJavaScript();
    }

    @Override
    public BridgeWebViewClient2 createWebViewClient() {
        loginWebViewClient = new LoginWebViewClient();
        return loginWebViewClient;
    }

    @Override
    public BridgeChromeClient createChromeClient() {
        return super.createChromeClient();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void enableJavaScript() {
        WebSettings mWebViewSettings = this.getSettings();
        mWebViewSettings.setJavaScriptEnabled(true);
        mWebViewSettings.setDisplayZoomControls(false);
        mWebViewSettings.setAllowContentAccess(true);
        if(android.os.Build.VERSION.SDK_INT < 18){
            mWebViewSettings.setPluginState(WebSettings.PluginState.ON);
            mWebViewSettings.setSavePassword(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            mWebViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // File pages may still load, but their JavaScript may not read other files or other
        // origins.
        mWebViewSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebViewSettings.setAllowFileAccessFromFileURLs(false);
        mWebViewSettings.setAllowFileAccess(true);
        mWebViewSettings.setPluginState(WebSettings.PluginState.ON);
        mWebViewSettings.setAppCacheEnabled(true);      // HTML5 cache
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        mWebViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  // no cache
        mWebViewSettings.setGeolocationEnabled(true);
        mWebViewSettings.setDefaultTextEncodingName("utf-8");
        mWebViewSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebViewSettings.setJavaScriptEnabled(true);
        mWebViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebViewSettings.setDomStorageEnabled(true);
        // These names are removed so that pages cannot call them through the JavaScript bridge.
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Both setters need createWebViewClient to have run first, since they write straight into
     * loginWebViewClient.
     */
    public void setRequestLoadingView(RequestLoadingView mLoadingView) {
        loginWebViewClient.setLoadingView(mLoadingView);
    }

    public void setWebCallback(LoginWebViewClient.WebViewCallback callback) {
        loginWebViewClient.setDispatchCallback(callback);
    }
}
