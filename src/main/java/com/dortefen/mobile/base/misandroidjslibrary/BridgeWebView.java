package com.dortefen.mobile.base.misandroidjslibrary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * WebView of the JS bridge. A page call is "meishi://target/action?identifier=ID&callback=FN&data=JSON"
 * (query values URL-encoded); the answer runs FN({"identifier":ID,"code":"0" or the error code,"data":...}) in the page.
 */
public class BridgeWebView extends WebView {
    public static final String SCHEME = "meishi://";

    public BridgeWebView(Context context) {
        super(context);
        init(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init(Context context) {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
        setWebChromeClient(new BridgeWebChromeClient(this));
        if (context instanceof Activity) {
            setDownloadListener(new MyDownLoadListener((Activity) context));
        }
    }

    /**
     * Reads a "meishi://" call into a BridgeModel and gives it to JsDataCenter.
     */
    public void handlerReturnData(String meishiUrl) {
        Uri uri = Uri.parse(meishiUrl);
        BridgeModel model = new BridgeModel();
        model.target = uri.getHost();
        String path = uri.getPath();
        model.action = path != null && path.startsWith("/") ? path.substring(1) : path;
        model.identifier = uri.getQueryParameter("identifier");
        String data = uri.getQueryParameter("data");
        if (!TextUtils.isEmpty(data)) {
            model.data = parse(data);
        }
        JsDataCenter.getInstance().handlerWebViewData(this, model, uri.getQueryParameter("callback"));
    }

    static JsonElement parse(String data) {
        try {
            return JsonParser.parseString(data);
        } catch (JsonParseException e) {
            return new JsonPrimitive(data);
        }
    }
}
