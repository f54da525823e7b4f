/*
 * Forwards WebView page callbacks either to the DefaultConfig held by the ConfigCache singleton
 * or, when that cache holds none, to the bridge superclass. The config is fetched again on every
 * callback, so one set or cleared later still takes effect without rebuilding the client.
 * Fullscreen video swaps the web view and app bar for a video container and calls rotateScreen on
 * show and on hide. Media permission requests are answered from the config's start URL host and a
 * white list.
 */
package com.dortefen.mobile.plugin.weblib.webview.core;

import android.os.Build;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.RequiresApi;

import com.dortefen.mobile.base.misandroidjslibrary.BridgeWebChromeClient;
import com.dortefen.mobile.base.misandroidjslibrary.BridgeWebView;
import com.dortefen.mobile.plugin.weblib.secure.WhiteListUtil;
import com.dortefen.mobile.plugin.weblib.utils.LogUtil;
import com.dortefen.mobile.plugin.weblib.utils.utils;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;
import com.dortefen.mobile.plugin.weblib.webview.configcache.ConfigCache;

/**
 * @desc : 自定义 WebChromeClient，拥有和自定义的 WebViewClient 配置信息进行联动。
 * (如果没有配置信息，默认走原有的逻辑不作处理)
 */
public class MisWebChromeClient extends BridgeWebChromeClient {

    public MisWebChromeClient(BridgeWebView webView) {
        super(webView);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        LogUtil.d("weblib", "onProgressChanged:" + newProgress);
        // When a config exists, only it sees the progress value; the superclass handler is
        // skipped.
        if (hasConfig()) {
            getConfig().onProgressChanged(view, newProgress);
        } else {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        LogUtil.d("weblib", "onReceivedTitle:" + title);
        super.onReceivedTitle(view, title);
        if (hasConfig()) {
            getConfig().onReceivedTitle(view, title);
        } else {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * 是否有 DefaultConfig 配置
     */
    private boolean hasConfig() {
        return ConfigCache.getInstance().getConfig() != null;
    }

    /**
     * 获取 DefaultConfig 配置
     */
    private DefaultConfig getConfig() {
        return ConfigCache.getInstance().getConfig();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Camera and microphone go only to the first page's host and to white-listed hosts.
        String host = request.getOrigin().getHost();
        if ((hasConfig() && host != null && host.equals(utils.getHost(getConfig().url)))
                || WhiteListUtil.isInWhiteList(webView.getContext(), host)) {
            request.grant(request.getResources());
        } else {
            request.deny();
        }
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (!hasConfig()) {
            super.onShowCustomView(view, callback);
            return;
        }
        // Hiding the page and the app bar lets the added custom view fill the screen before
        // rotateScreen turns it.
        getConfig().mMainView.getWebView().setVisibility(View.GONE);
        FrameLayout frameLayout = getConfig().mMainView.getVideoContainer();
        frameLayout.setVisibility(View.VISIBLE);
        getConfig().mMainView.getAppBarLayout().setVisibility(View.GONE);
        frameLayout.addView(view);
        getConfig().mMainView.rotateScreen();
        super.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (!hasConfig()) {
            super.onHideCustomView();
            return;
        }
        // Restores the visibility states that onShowCustomView changed and calls rotateScreen
        // again.
        getConfig().mMainView.getWebView().setVisibility(View.VISIBLE);
        getConfig().mMainView.getVideoContainer().setVisibility(View.GONE);
        getConfig().mMainView.getAppBarLayout().setVisibility(View.VISIBLE);
        getConfig().mMainView.rotateScreen();
        super.onHideCustomView();
    }
}
