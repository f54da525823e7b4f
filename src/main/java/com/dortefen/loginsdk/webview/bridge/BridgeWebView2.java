/*
 * WebView base that turns JavaScript prompt() calls and specially formed URLs into bridge requests
 * for a LoginH5ProtocolHandler. The constructor enables JavaScript, then builds the chrome and
 * page clients through overridable factory methods and installs whichever are non-null. The
 * default page client factory returns null, so URL interception exists only in subclasses that
 * override createWebViewClient. setH5ProtocolHandler must be called after construction to hand the
 * same handler to both clients. destroy drops that reference from both clients and marks the view
 * destroyed.
 */
package com.dortefen.loginsdk.webview.bridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.loginsdk.external.LoginH5ProtocolHandler;

public abstract class BridgeWebView2 extends WebView {
    public static final String TAG = "BridgeWebView";
    protected BridgeWebViewClient2 webViewClient;
    protected BridgeChromeClient chromeClient;
    /**
     * Set only by destroy; volatile so a check from another thread sees the change.
     */
    private volatile boolean isDestroy;

    public BridgeWebView2(Context context) {
        this(context, null);
    }

    public BridgeWebView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The factories are called from this constructor, so subclass overrides run before the
     * subclass's own field initializers have executed.
     */
    public BridgeWebView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        enableJavaScript();
        initClients();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void enableJavaScript() {
        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
    }

    private void initClients() {
        chromeClient = createChromeClient();
        webViewClient = createWebViewClient();

        if (chromeClient != null) {
            setWebChromeClient(chromeClient);
        }

        if (webViewClient != null) {
            setWebViewClient(webViewClient);
        }
    }

    public BridgeChromeClient createChromeClient() {
        return new BridgeChromeClient();
    }

    /**
     * A client that was not created is skipped, so a view without a page client only gets prompt
     * handling.
     */
    public void setH5ProtocolHandler(LoginH5ProtocolHandler handler) {
        if (chromeClient != null) {
            chromeClient.setH5ProtocolHandler(handler);
        }
        if (webViewClient != null) {
            webViewClient.setH5ProtocolHandler(handler);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The flag is raised after the WebView itself is destroyed; the clients then lose their
        // handler so later callbacks do nothing with it.
        isDestroy = true;
        if (chromeClient != null) {
            chromeClient.onDestroy();
        }
        if (webViewClient != null) {
            webViewClient.onDestroy();
        }
    }

    public boolean isDestroyed() {
        return isDestroy;
    }


    /**
     * Returning null leaves the WebView's default client in place; subclasses override this to add
     * URL interception.
     */
    public BridgeWebViewClient2 createWebViewClient() {
        return null;
    }

    /**
     * 拦截 JS 或者 MAI 的请求
     */
    public static abstract class BridgeWebViewClient2 extends WebViewClient {

        /**
         * Shared with the chrome client through setH5ProtocolHandler; null until set and again
         * after destroy.
         */
        protected LoginH5ProtocolHandler handler;

        public void setH5ProtocolHandler(LoginH5ProtocolHandler handler) {
            this.handler = handler;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // getUrl on the request object needs Lollipop; below that the check is skipped and
            // default handling applies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (shouldInterceptUrl(request.getUrl().toString())) return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from navigating to a URL the subclass claims.
            if (shouldInterceptUrl(url)) return true;
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Returning null lets the WebView load the resource itself; the call still shows
                // the URL to shouldInterceptUrl. This callback runs off the UI thread.
                if (shouldInterceptUrl(request.getUrl().toString())) return null;
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (shouldInterceptUrl(url)) return null;
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Subclasses decide which URLs belong to the bridge; it may be called for the same URL
         * from both navigation and resource callbacks.
         */
        public abstract boolean shouldInterceptUrl(String url);

        private void onDestroy() {
            if (handler != null) {
                handler = null;
            }
        }
    }

    /**
     * 处理 prompt javascript 弹窗请求
     */
    public static class BridgeChromeClient extends WebChromeClient {
        protected LoginH5ProtocolHandler handler;

        public void setH5ProtocolHandler(LoginH5ProtocolHandler handler) {
            this.handler = handler;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // The prompt text is handed over as the raw request JSON; without a handler it is
            // ignored.
            if (handler != null) {
                handler.handleJsPromptHybridRequest(message);
            }
            // Cancelling and returning true shows no dialog, and the page's prompt() call receives
            // null.
            result.cancel();
            return true;
        }

        private void onDestroy() {
            if (handler != null) {
                handler = null;
            }
        }
    }
}
