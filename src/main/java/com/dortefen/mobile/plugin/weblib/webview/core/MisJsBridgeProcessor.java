/*
 * Dispatches JavaScript bridge calls from a BridgeWebView to native handlers. Once onCreate has
 * registered it with JsDataCenter, each call is logged to analytics and then resolved through
 * Router to a FakeActivityDelegate. That delegate is cached by request identifier so activity
 * results and permission results can be forwarded to it. Calls with no delegate go to the protocol
 * router instead. A delegate leaves the cache when it reports completion through onCallFinish, and
 * onDestroy unregisters the processor and clears the cache.
 */
package com.dortefen.mobile.plugin.weblib.webview.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dortefen.mobile.base.app.AppManager;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.misandroidjslibrary.BridgeModel;
import com.dortefen.mobile.base.misandroidjslibrary.BridgeWebView;
import com.dortefen.mobile.base.misandroidjslibrary.JsDataCenter;
import com.dortefen.mobile.base.misandroidjslibrary.JsProcessor;
import com.dortefen.mobile.lib.analysis.AnalysisCenter;
import com.dortefen.mobile.middle.mis.base.route.Router;
import com.dortefen.mobile.plugin.weblib.delegate.DelegateCallBack;
import com.dortefen.mobile.plugin.weblib.delegate.FakeActivityDelegate;
import com.dortefen.mobile.plugin.weblib.utils.utils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

public class MisJsBridgeProcessor implements JsProcessor, DelegateCallBack {


    /**
     * 桥协议JS接口的相关操作
     */
    private Map<String, FakeActivityDelegate> delegateCache = new WeakHashMap<>();
    /**
     * Held weakly so the processor does not keep the web view alive; eventAnalytics checks get()
     * for null before reading the URL or context.
     */
    private WeakReference<BridgeWebView> mWebViewRef;

    /**
     * eventAnalytics reads mWebViewRef, so this must run before any bridge call is handled.
     */
    public void onCreate(BridgeWebView webView) {
        JsDataCenter.getInstance().registerJsProcessor(webView, this);
        mWebViewRef = new WeakReference<>(webView);
    }

    public void onDestroy() {
        JsDataCenter.getInstance().unRegisterJsProcessor(this);
        delegateCache.clear();
    }

    @Override
    public void handlerWebViewData(Context context, BridgeWebView webView, BridgeModel bridgeModel, IRequestCallBack
            iRequestCallBack) {

        eventAnalytics(bridgeModel);


        //优先交给插件化的 delegate 处理，没有则走路由
        FakeActivityDelegate delegate = (FakeActivityDelegate) Router.build
                (String.format("%s%s/%s", "meishi://",
                        bridgeModel.target, bridgeModel.action)).navigation(context);
        if (delegate != null) {
            // Keyed by identifier, so a second call with the same identifier replaces the earlier
            // delegate; the map is a WeakHashMap, so an entry can also vanish once its identifier
            // string is no longer referenced elsewhere.
            delegateCache.put(bridgeModel.identifier, delegate);
            // Passing this as the DelegateCallBack lets the delegate call onCallFinish, which
            // removes it from the cache.
            delegate.onCreate(AppManager.getInstance().getCurrentActivity(), utils.buildWith(bridgeModel),
                    iRequestCallBack, this);
        } else {
            // Identifier and data default to empty strings when missing, so the router always
            // receives non-null values.
            String identifierCallback = "";
            if (!TextUtils.isEmpty(bridgeModel.identifier)) {
                identifierCallback = bridgeModel.identifier;
            }
            String requestData = "";
            // The data is sent in its toString() form under the key "JsRequestData".
            if (bridgeModel.data != null && !TextUtils.isEmpty(bridgeModel.data.toString())) {
                requestData = bridgeModel.data.toString();
            }
            Log.d("jsLib", "** handlerWebViewData **  " + bridgeModel.action);
            com.dortefen.mobile.middle.mis.protocol.router.Router.getRootRouter()
                    .build("")
                    .target(bridgeModel.target)
                    .action(bridgeModel.action)
                    .requestID(identifierCallback)
                    .with("JsRequestData", requestData)
                    .go(context, iRequestCallBack);
        }
    }

    /**
     * Activity 返回
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every cached delegate receives the result, not only the one that started the activity,
        // so each delegate can tell results apart only by requestCode.
        Iterator<FakeActivityDelegate> iterator = delegateCache.values().iterator();
        while (iterator.hasNext()) {
            FakeActivityDelegate next = iterator.next();
            next.onActivityResult(AppManager.getInstance().getCurrentActivity(), requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Works the same way as onActivityResult: the permission result goes to every cached
        // delegate.
        for (Iterator<FakeActivityDelegate> iterator = delegateCache.values().iterator(); iterator.hasNext(); ) {
            FakeActivityDelegate next = iterator.next();
            next.onRequestPermissionsResult(AppManager.getInstance().getCurrentActivity(), requestCode, permissions, grantResults);
        }
    }

    /**
     * 事件统计
     */
    private void eventAnalytics(BridgeModel bridgeModel) {
        // Skips analytics once the web view has been garbage collected.
        if (mWebViewRef.get() != null) {
            String usingApiName = String.format("%s/%s", bridgeModel.target, bridgeModel.action);
            Properties property = new Properties();
            property.put("call_api", usingApiName);
            // For target "user", action "login" and page URL "a/b?x=1", api_from becomes
            // "user/login@a/b".
            property.put("api_from", usingApiName + "@" + getUri(mWebViewRef.get().getUrl()));
            AnalysisCenter.onEvent(mWebViewRef.get().getContext(), "android_js_api_call", property);
        }
    }

    private String getUri(String url) {
        String uri;
        // Strips the query string, so "a/b?x=1" becomes "a/b"; a null or empty URL, or one without
        // "?", is returned unchanged.
        if (!TextUtils.isEmpty(url) && url.contains("?") && url.length() > 2) {
            int index = url.indexOf("?");
            uri = url.substring(0, index);

        } else {
            uri = url;
        }
        return uri;
    }

    @Override
    public void onCallFinish(String identifier) {
        onJsDestroy(identifier);
    }


    private void onJsDestroy(String identifier) {
        // An empty identifier removes nothing, so a delegate cached without one stays until
        // onDestroy or until the weak map drops it.
        if (!TextUtils.isEmpty(identifier)) {
            delegateCache.remove(identifier);
        }
    }
}
