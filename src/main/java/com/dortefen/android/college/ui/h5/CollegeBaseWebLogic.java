/*
 * Web-container logic built on SimpleWebLogic. It logs each URL the WebView asks to load, reports
 * whether the current page's URL carries the hideback=true marker, and logs the target and action
 * of each bridge message from the page. It is Parcelable through CREATOR but holds no state, so
 * every unparcelled copy behaves like a fresh instance.
 */
package com.dortefen.android.college.ui.h5;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.webkit.WebView;

import com.dortefen.mobile.base.misandroidjslibrary.BridgeModel;
import com.dortefen.mobile.base.misandroidjslibrary.BridgeWebView;
import com.dortefen.mobile.plugin.weblib.weblogic.SimpleWebLogic;

public class CollegeBaseWebLogic extends SimpleWebLogic {
    private static final String TAG = CollegeBaseWebLogic.class.getSimpleName();
    /**
     * Always true, so every shouldOverrideUrlLoading call is logged.
     */
    private static final boolean isDebug = true;

    private static final String hideBackFlag = "hideback=true"; //需要隐藏回退按钮的页面地址携带此参数

    public CollegeBaseWebLogic() {
    }

    /**
     * The Parcel is not read, because there are no fields to restore.
     */
    public CollegeBaseWebLogic(Parcel in) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        if (isDebug) {
            Log.i(TAG, "shouldOverrideUrlLoading current url:" + url);
        }

        // The superclass still decides whether to override the load; the logging above has no
        // effect on the result.
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    @Override
    public boolean getGoBackAbility(String url) {
        //url 为当前WebView的地址 当某些页面要求屏蔽返回按钮时在此处拦截预处理
        return url.contains(hideBackFlag);
    }

    @Override
    public void handlerWebViewData(Context context, BridgeWebView webView, BridgeModel data) {
        //根据需要切面捕获webView的js数据
        Log.i(TAG, "now handlerWebViewData:" + data.target + ", " + data.action);
    }

    public static final Parcelable.Creator<CollegeBaseWebLogic> CREATOR = new Parcelable.Creator<CollegeBaseWebLogic>() {
        @Override
        public CollegeBaseWebLogic createFromParcel(Parcel parcel) {
            return new CollegeBaseWebLogic(parcel);
        }

        @Override
        public CollegeBaseWebLogic[] newArray(int i) {
            return new CollegeBaseWebLogic[i];
        }
    };
}
