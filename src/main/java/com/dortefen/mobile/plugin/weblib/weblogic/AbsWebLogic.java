/*
 * Abstract base for the web logic of a screen: it holds the BridgeWebView, the chrome client and
 * the MainView, and subclasses supply URL loading, navigation and link interception while
 * overriding the empty page and lifecycle hooks. setMainView must come first, since it takes the
 * WebView from the MainView and hands its settings to setWebSettings; the client setters do
 * nothing while webView is null. Activity results and granted permissions reach the chrome client
 * only after setWebChromeClient has run. Configuration comes from the ConfigCache singleton.
 */
package com.dortefen.mobile.plugin.weblib.weblogic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.dortefen.mobile.base.misandroidjslibrary.BridgeModel;
import com.dortefen.mobile.base.misandroidjslibrary.BridgeWebView;
import com.dortefen.mobile.plugin.weblib.ui.MainView;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;
import com.dortefen.mobile.plugin.weblib.webview.configcache.ConfigCache;
import com.dortefen.mobile.plugin.weblib.webview.core.MisWebChromeClient;
import com.dortefen.mobile.plugin.weblib.webview.core.MisWebViewClient;

import java.util.List;

/**
 * 基 Web 逻辑处理类
 */

public abstract class AbsWebLogic implements Parcelable {

    protected BridgeWebView webView;
    protected MisWebChromeClient chromeClient;
    protected MainView mMainView;

    public abstract void initUrl(String url);
    public abstract void goBack();
    public abstract void loadUrl(String url);
    public abstract void reLoad();

    public void setMainView(@NonNull MainView mainView) {
        this.mMainView = mainView;
        this.webView = mainView.getWebView();
        setWebSettings(webView.getSettings());
    }

    /**
     * Hook called from setMainView with the WebView's settings; the default changes nothing.
     */
    public void setWebSettings(WebSettings settings) {
    }

    public void setWebViewClient() {
        if (webView != null) {
            webView.setWebViewClient(new MisWebViewClient(webView));
        }
    }

    public void setWebChromeClient(){
        if (webView != null) {
            // Kept in a field so onActivityResult and onPermissionsGranted can forward to it.
            chromeClient = new MisWebChromeClient(webView);
            webView.setWebChromeClient(chromeClient);
        }
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void handlerWebViewData(Context context, BridgeWebView webView, BridgeModel bridgeModel) {
    }

    public void onProgressChanged(WebView view, int newProgress) {

    }

    public void onReceivedTitle(WebView view, String title) {

    }

    public abstract boolean shouldOverrideUrlLoading(WebView view, String url);

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    /**
     * True once ConfigCache holds a configuration; getConfig returns null before that.
     */
    protected boolean hasConfig() {
        return ConfigCache.getInstance().getConfig() != null;
    }

    protected DefaultConfig getConfig() {
        return ConfigCache.getInstance().getConfig();
    }

    public void onPageFinished(WebView view, String url) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    public void serviceCallBack(int code) {
        
    }

    /**
     * Default answer is false for every URL; subclasses decide when back navigation is allowed.
     */
    public boolean getGoBackAbility(String url) {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no fields, so a parceled instance carries none of the WebView, client or MainView
     * references.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (chromeClient != null) {
            chromeClient.onPermissionsGranted(requestCode, perms);
        }
    }
}
