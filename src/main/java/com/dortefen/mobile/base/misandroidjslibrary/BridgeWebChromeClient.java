package com.dortefen.mobile.base.misandroidjslibrary;

import android.content.Intent;
import android.webkit.WebChromeClient;

import java.util.List;

/**
 * Chrome client of a BridgeWebView. The activity and permission results that the web logic hands
 * on are hooks for subclasses.
 */
public class BridgeWebChromeClient extends WebChromeClient {
    protected BridgeWebView webView;

    public BridgeWebChromeClient(BridgeWebView webView) {
        this.webView = webView;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
