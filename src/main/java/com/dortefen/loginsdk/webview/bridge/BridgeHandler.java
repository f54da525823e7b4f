/*
 * Base for handlers that answer requests coming from page JavaScript. A subclass receives a parsed
 * WNBridgeRequest and replies through callBack or sendCallback. Both wrap the response JSON with
 * common fields and then run the request's named JS function in the WebView. Replies always run on
 * the main thread, and are posted there when sent from another thread. The held WebView is the
 * only link to the page, so once onDestroy clears it isFinish reports true and further replies are
 * dropped.
 */
package com.dortefen.loginsdk.webview.bridge;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.dortefen.loginsdk.activity.IWebPageAction;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.task.TaskHelper;

import org.json.JSONObject;

/**
 * 处理JS调用请求
 */
public abstract class BridgeHandler {

    /**
     * The first %s is the page's callback name and the second is the response JSON, which is
     * passed as a literal argument, e.g. "javascript:cb({...});".
     */
    private static final String CALLBACK_FORMAT = "javascript:%s(%s);";
    protected static final int CODE_SUCCESS = 0;
    protected static final int CODE_FAILURE = -1;
    protected IWebPageAction pageAction;

    private WebView mWebView;

    public BridgeHandler(WebView webView) {
        mWebView = webView;
    }

    public void setPageAction(IWebPageAction pageAction) {
        this.pageAction = pageAction;
    }

    /**
     * 比较简单的回调JS方法
     * callback only with code and msg
     */
    public void callBack(WNBridgeRequest request, int code, String msg) {
        // A JSON failure here is only logged, so the page then gets no reply at all.
        try {
            JSONObject retJson = new JSONObject();
            // code, required
            retJson.put("code", code);
            // msg
            retJson.put("msg", msg);
            String result = retJson.toString();
            sendCallback(request, result);
        } catch (Exception exception) {
            LOGGER.d(BridgeWebView2.TAG, "callBackH5 exception", exception);
        }
    }

    public void sendCallback(final WNBridgeRequest request, final String resp){
        // Replies are dropped silently while the page is finishing, after onDestroy, or when there
        // is no request to answer.
        if (isFinish() || request == null) return;

        // WebView calls must happen on the UI thread, so calls from other threads are re-posted
        // through TaskHelper rather than run directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executeCallbackJs(request, appendCommonParams(request, resp));
        } else {
            TaskHelper.postToMain(new Runnable() {
                @Override
                public void run() {
                    executeCallbackJs(request, appendCommonParams(request, resp));
                }
            });
        }
    }

    /**
     * Parses resp as a JSON object, adds a fixed "version" field and echoes tranParams so the page
     * can match the reply to its request. For example, {"code":0,"msg":"ok"} with tranParams "a1"
     * gains "version" and "tranParams":"a1". If resp is not a JSON object it is returned
     * unchanged.
     */
    private String appendCommonParams(WNBridgeRequest request, String resp) {
        try {
            JSONObject js = new JSONObject(resp);
            js.put("version", "2.2.4.0");
            if (!TextUtils.isEmpty(request.tranParams)) {
                js.put("tranParams", request.tranParams);
            }
            return js.toString();
        } catch (Exception e) {
            LOGGER.d(BridgeWebView2.TAG, "addOtherParams2RespJson Exception ", e);
        }
        return resp;
    }

    private void executeCallbackJs(WNBridgeRequest request, String resp) {
        if (request == null || getWebView() == null) return;
        // A request with no jsCallback name is answered by nobody; the response is discarded.
        if (!TextUtils.isEmpty(request.jsCallback)) {
            try {
                String finalJson = String.format(CALLBACK_FORMAT, request.jsCallback, resp);
                LOGGER.d("LoginH5ProtocolHandler", "execute callback h5 js : " + finalJson);
                // evaluateJavascript exists from API 19; older releases run the same javascript:
                // URL through loadUrl.
                if (Build.VERSION.SDK_INT >= 19) {
                    getWebView().evaluateJavascript(finalJson, null);
                } else {
                    getWebView().loadUrl(finalJson);
                }
            } catch (Exception e) {
                LOGGER.d(BridgeWebView2.TAG, "call h5 js exception", e);
            }
        }
    }

    @Nullable
    public Activity getActivity() {
        // Only a WebView built with an Activity context yields an Activity; other contexts give
        // null.
        if (getWebView() != null && getWebView().getContext() instanceof Activity) {
            return (Activity) getWebView().getContext();
        }
        return null;
    }

    /**
     * Releases the WebView before finishing, so later replies see isFinish as true; without an
     * Activity nothing happens, not even onDestroy.
     */
    public void finishPage() {
        Activity act = getActivity();
        if (act != null) {
            onDestroy();
            act.finish();
        }
    }

    public boolean isFinish() {
        Activity act = getActivity();
        if (act != null) {
            return act.isFinishing();
        }
        // With no Activity, the page counts as finished only once the WebView has been released.
        return getWebView() == null;
    }

    public void onDestroy() {
        if (mWebView != null) {
            mWebView = null;
        }
    }

    public WebView getWebView() {
        return mWebView;
    }
}
