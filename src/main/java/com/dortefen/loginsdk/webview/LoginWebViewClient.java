/*
 * Tracks whether the current page load failed and reports this to a WebViewCallback, while showing
 * a loading state on an optional RequestLoadingView. The errorOccurred flag is cleared when a page
 * starts or a passport-protocol URL is followed, set by main-frame load errors, and read both at
 * page finish and at the next intercepted URL. While the flag is set, the next URL passed to
 * shouldInterceptUrl is not handed to the hybrid handler; instead the error is reported again on
 * the main thread and the flag is cleared.
 */
package com.dortefen.loginsdk.webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.dortefen.loginsdk.external.LoginH5ProtocolHandler;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.task.TaskHelper;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.webview.bridge.BridgeWebView2;

public class LoginWebViewClient extends BridgeWebView2.BridgeWebViewClient2 {
    private static final String TAG = "LoginWebViewClient";
    @Nullable
    private RequestLoadingView mLoadingView;
    private WebViewCallback callback;
    private boolean errorOccurred;

    public void setLoadingView(RequestLoadingView mLoadingView) {
        this.mLoadingView = mLoadingView;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        // Cleared first so that an error from the previous page does not mark this one.
        errorOccurred = false;
        if (mLoadingView != null) {
            mLoadingView.stateToLoading("加载中...");
        }
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        if (mLoadingView != null) {
            mLoadingView.stateToNormal();
        }
        if (callback != null) {
            // Reports whether the load that just ended failed, even when dispatchError was already
            // sent for it.
            callback.dispatchFinish(errorOccurred);
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        // No super call: it would hand main-frame errors to the overload below, which flags every
        // error, an unsupported scheme (a page call) too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LOGGER.d(TAG, "onReceivedError:" + webResourceError.getErrorCode() + ":" + webResourceError.getDescription().toString());
        }
        if (mLoadingView != null) {
            mLoadingView.stateToNormal();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only main-frame errors count; a failing subresource, or a scheme the WebView cannot
            // load, does not mark the load as failed.
            if (webResourceRequest.isForMainFrame() && WebViewClient.ERROR_UNSUPPORTED_SCHEME != webResourceError.getErrorCode()) {
                errorOccurred = true;
                if (callback != null) {
                    callback.dispatchError();
                }
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        LOGGER.d(TAG, "onReceivedError:" + description);
        // Unlike the request-based overload, this one flags every error it receives, with no frame
        // or scheme check.
        errorOccurred = true;
        if (mLoadingView != null) {
            mLoadingView.stateToNormal();
        }
        if (callback != null) {
            callback.dispatchError();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Following a passport-protocol URL clears any earlier error; returning false lets the
        // WebView load every URL itself.
        if (isPassportProtocol(url)) {
            errorOccurred = false;
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // WebResourceRequest.getUrl exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (isPassportProtocol(request.getUrl().toString())) {
                errorOccurred = false;
            }
        }
        return false;
    }

    private boolean isPassportProtocol(String url) {
        boolean isPassportProtocol = false;
        // Without a handler no URL counts as passport protocol, even though the check itself is
        // static.
        if (handler != null) {
            isPassportProtocol = LoginH5ProtocolHandler.isPassportProtocol(url);
        } else {
            LOGGER.d(TAG, "isPassportProtocol: mH5ProtocolHandler is null");
        }
        return isPassportProtocol;
    }

    @Override
    public boolean shouldInterceptUrl(String url) {
        boolean result = false;
        // A pending error uses up this call: the URL is not handled, false is returned, and the
        // flag is cleared so that the next URL is handled normally.
        if (errorOccurred) {
            final WebViewCallback errorCallback = callback;
            if (errorCallback != null) {
                // This runs on the WebView's IO thread; the page's views change on the main thread.
                TaskHelper.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        errorCallback.dispatchError();
                    }
                });
            }
            errorOccurred = false;
            LOGGER.d(TAG, "WebError");
            return result;
        }
        if (handler != null) {
            // The handler decides whether the URL is taken over; with no handler, no URL is taken
            // over.
            result = handler.handleHybridRequest(url);
        }
        return result;
    }

    public void setDispatchCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    public interface WebViewCallback {
        void dispatchError();

        void dispatchFinish(boolean errorOccurred);
    }
}
