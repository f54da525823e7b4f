package com.dortefen.mobile.plugin.weblib.webview.core;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.dortefen.mobile.base.misandroidjslibrary.BridgeWebView;
import com.dortefen.mobile.base.misandroidjslibrary.BridgeWebViewClient;
import com.dortefen.mobile.plugin.weblib.utils.LogUtil;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;
import com.dortefen.mobile.plugin.weblib.webview.configcache.ConfigCache;

/**
 * @desc : 自定义 WebViewClient , 拥有和自定义的 WebChromeClient 配置信息进行联动。
 * (如果没有配置信息，默认走原有的逻辑不作处理)
 */
public class MisWebViewClient extends BridgeWebViewClient {

    public MisWebViewClient(BridgeWebView webView) {
        super(webView);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LogUtil.d("weblib", "--onPageFinished--" + url);
        // Undoes the block set in onPageStarted so images load once the document is done; this
        // runs whether or not a config exists.
        view.getSettings().setBlockNetworkImage(false);
        if (hasConfig()) {
            getConfig().onPageFinished(view, url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.d("weblib", "--onPageStarted--" + url);
        // 禁止图片从网络获取数据
        view.getSettings().setBlockNetworkImage(true);
        if (hasConfig()) {
            getConfig().onPageStarted(view, url, favicon);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        //如果有配置信息，拦截逻辑由使用用户确定
        if (hasConfig()) {
            // The config's return value alone decides interception, and none of the default scheme
            // handling below runs.
            return getConfig().shouldOverrideUrlLoading(view, url);
        } else {
            if (url.startsWith("meishi://")) {
                webView.handlerReturnData(url);
                return true;
            } else {
                // 其它链接交由系统打开
                try {
                    // Any other URL is opened by an outside app; if this throws, the exception is
                    // printed and true is still returned, so the page stays where it is.
                    Intent intentData = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    webView.getContext().startActivity(intentData);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return true;
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (hasConfig()) {
            getConfig().onReceivedError(view, errorCode, description, failingUrl);
        } else {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Converts the request and error objects into the error code, description text and URL
        // string that the four-argument overload takes.
        onReceivedError(view, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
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

}
