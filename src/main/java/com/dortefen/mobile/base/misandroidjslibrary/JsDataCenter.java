package com.dortefen.mobile.base.misandroidjslibrary;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.json.GSonHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Passes the page calls of each BridgeWebView to the JsProcessor registered for it, and is the
 * IRequestCallBack that sends each answer back to the page's callback function, keyed by the
 * key given to each call.
 */
public class JsDataCenter implements IRequestCallBack {
    private static final String TAG = "jsLib";
    private static final JsDataCenter instance = new JsDataCenter();

    /**
     * Each page's processor: a page's calls go to its own, and a destroyed page removes only its own.
     */
    private final Map<BridgeWebView, JsProcessor> jsProcessors = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * call key -> the page, its identifier and the function waiting for its answer; an answer removes the entry.
     */
    private final Map<String, PageCallback> callbacks = new ConcurrentHashMap<>();
    private final AtomicLong nextKey = new AtomicLong();

    private JsDataCenter() {
    }

    public static JsDataCenter getInstance() {
        return instance;
    }

    public void registerJsProcessor(BridgeWebView webView, JsProcessor processor) {
        jsProcessors.put(webView, processor);
    }

    public void unRegisterJsProcessor(JsProcessor processor) {
        jsProcessors.values().remove(processor);
    }

    void handlerWebViewData(BridgeWebView webView, BridgeModel model, String callback) {
        if (!TextUtils.isEmpty(model.identifier) && !TextUtils.isEmpty(callback)) {
            String key = model.identifier + "#" + nextKey.incrementAndGet();
            callbacks.put(key, new PageCallback(webView, callback, model.identifier));
            model.identifier = key;
        }
        JsProcessor jsProcessor = jsProcessors.get(webView);
        if (jsProcessor == null) {
            Log.w(TAG, "no JsProcessor for " + model.target + "/" + model.action);
            return;
        }
        jsProcessor.handlerWebViewData(webView.getContext(), webView, model, this);
    }

    /**
     * The answer's data is extra, or result when extra is null.
     */
    @Override
    public void onSuccess(String requestId, Object result, HashMap extra) {
        answer(requestId, "0", GSonHelper.getGSon().toJsonTree(extra != null ? extra : result));
    }

    /**
     * The answer's data is errorInfo, as JSON when it is JSON text.
     */
    @Override
    public void onFail(String requestId, String errorCode, String errorInfo, HashMap extra) {
        answer(requestId, errorCode, errorInfo == null ? null : BridgeWebView.parse(errorInfo));
    }

    private void answer(String requestId, String code, JsonElement data) {
        final PageCallback callback = requestId == null ? null : callbacks.remove(requestId);
        final BridgeWebView webView = callback == null ? null : callback.webView.get();
        if (webView == null) {
            Log.w(TAG, "no page waits for " + requestId);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("identifier", callback.identifier);
        answer.addProperty("code", code);
        answer.add("data", data);
        final String script = callback.function + "(" + answer + ");";
        Runnable call = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            new Handler(Looper.getMainLooper()).post(call);
        }
    }

    private static class PageCallback {
        final WeakReference<BridgeWebView> webView;
        final String function;
        final String identifier;

        PageCallback(BridgeWebView webView, String function, String identifier) {
            this.webView = new WeakReference<>(webView);
            this.function = function;
            this.identifier = identifier;
        }
    }
}
