package com.dortefen.loginsdk.external;

import android.net.Uri;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dortefen.loginsdk.activity.IWebPageAction;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.task.TaskHelper;
import com.dortefen.loginsdk.webview.JsBridgeHandler;
import com.dortefen.loginsdk.webview.bridge.WNBridgeRequest;

import java.lang.reflect.Method;

/**
 * Takes the calls a login web page makes to the SDK. The page loads (or frames) the URL
 * "passport://hybrid?request=&lt;url-encoded JSON&gt;", or calls prompt() with that URL or with
 * the JSON itself. The JSON is {reqFunction, reqParams, jsCallback, tranParams}: reqFunction names
 * the JsBridgeHandler method that does the work and answers the page's jsCallback. Calls run on
 * the main thread.
 */
public class LoginH5ProtocolHandler {

    private static final String TAG = "LoginH5ProtocolHandler";

    public static final String PROTOCOL = "passport://hybrid";

    public static final String PARAM_REQUEST = "request";

    private final JsBridgeHandler bridgeHandler;

    public LoginH5ProtocolHandler(WebView webView, IWebPageAction pageAction) {
        bridgeHandler = new JsBridgeHandler(webView);
        bridgeHandler.setPageAction(pageAction);
    }

    public static boolean isPassportProtocol(String url) {
        return url != null && url.startsWith(PROTOCOL);
    }

    /**
     * True when url is a page call (it is then handled); false for any other URL.
     */
    public boolean handleHybridRequest(String url) {
        if (!isPassportProtocol(url)) {
            return false;
        }
        dispatch(Uri.parse(url).getQueryParameter(PARAM_REQUEST));
        return true;
    }

    public void handleJsPromptHybridRequest(String msg) {
        if (!handleHybridRequest(msg)) {
            dispatch(msg);
        }
    }

    private void dispatch(String json) {
        final WNBridgeRequest request = WNBridgeRequest.json2JsRequest(json);
        if (request == null) {
            LOGGER.d(TAG, "not a bridge request: " + json);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invoke(request);
        } else {
            TaskHelper.postToMain(new Runnable() {
                @Override
                public void run() {
                    invoke(request);
                }
            });
        }
    }

    /**
     * Only the bridge's JavascriptInterface methods can be called; any other name is answered
     * with code -1.
     */
    private void invoke(WNBridgeRequest request) {
        String function = request.getRequestFunction();
        LOGGER.d(TAG, "page calls " + function);
        try {
            Method method = JsBridgeHandler.class.getMethod(function, WNBridgeRequest.class);
            if (method.isAnnotationPresent(JavascriptInterface.class)) {
                method.invoke(bridgeHandler, request);
                return;
            }
        } catch (NoSuchMethodException e) {
            LOGGER.d(TAG, "no bridge function " + function);
        } catch (Exception e) {
            LOGGER.d(TAG, "bridge function " + function + " failed", e);
            bridgeHandler.callBack(request, -1, "调用失败");
            return;
        }
        bridgeHandler.callBack(request, -1, "不支持的调用：" + function);
    }
}
