/*
 * Web logic for the main page. On creation it starts an automatic update check. Before each URL
 * load it either wipes all WebView cookies, when no token is stored, or writes the token as a
 * cookie for three hosts, and only then hands the URL to the base class. The Parcelable creator
 * lets the object be passed in a Bundle, and because the parcel constructor reads nothing, a
 * rebuilt instance starts empty.
 */
package com.dortefen.android.college.h5;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.dortefen.android.college.ui.h5.CollegeBaseWebLogic;
import com.dortefen.android.college.update.CheckUpdateManager;
import com.dortefen.mobile.base.common.utils.Log4Utils;
import com.dortefen.mobile.base.common.utils.SpHelper;

public class CollegeLogic extends CollegeBaseWebLogic {


    public static String baseUrl = "https://learning.example/app";

    public CollegeLogic() {
    }

    public CollegeLogic(Parcel in) {

    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The web main page is the app's first lasting screen: it runs the automatic update check.
        new CheckUpdateManager((AppCompatActivity) mMainView.getContext(), null).startCheck(true);
    }

    @Override
    public void initUrl(String url) {
        String token = SpHelper.getInstance(webView.getContext()).getString("token");
        // Cookies are settled before super.initUrl so that the first request already carries the
        // session; with no token, clearing cookies drops any session left from an earlier login.
        if (TextUtils.isEmpty(token)) {
            CookieManager.getInstance().removeAllCookie();
        } else {
            syncCookies(webView, token);
        }
        super.initUrl(url);
    }


    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    /**
     * 把token存入到cookie中
     */
    public void syncCookies(WebView webView, String multiCookie) {

        // Before Lollipop, CookieSyncManager has to exist before its sync call below; from
        // Lollipop on, flush writes the cookies to storage instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(webView.getContext());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The token string is used directly as the cookie's name=value pair, and max-age 3600 lets
        // it lapse after one hour unless initUrl runs again. Errors are printed and not rethrown,
        // so the page still loads.
        try {
        	Log4Utils.e(CollegeLogic.class.getSimpleName(), "cookie == [hidden]");
            cookieManager.setCookie("https://test-open.learning.example/", multiCookie + ";Domain=test-open.learning.example;Path=/;max-age=3600");
			cookieManager.setCookie("https://sandbox-open.learning.example/", multiCookie + ";Domain=sandbox-open.learning.example;Path=/;max-age=3600");
            cookieManager.setCookie("https://learning.example/", multiCookie + ";Domain=learning.example;Path=/;max-age=3600");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    public static final Parcelable.Creator<CollegeLogic> CREATOR = new Parcelable.Creator<CollegeLogic>() {
        @Override
        public CollegeLogic createFromParcel(Parcel in) {
            return new CollegeLogic(in);
        }

        @Override
        public CollegeLogic[] newArray(int size) {
            return new CollegeLogic[size];
        }
    };
}
