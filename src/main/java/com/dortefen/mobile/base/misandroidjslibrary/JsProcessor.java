package com.dortefen.mobile.base.misandroidjslibrary;

import android.content.Context;

import com.dortefen.mobile.base.common.callback.IRequestCallBack;

/**
 * Handles the page calls that JsDataCenter passes on; the answer goes to callBack under the call's
 * identifier.
 */
public interface JsProcessor {
    void handlerWebViewData(Context context, BridgeWebView webView, BridgeModel bridgeModel, IRequestCallBack callBack);
}
