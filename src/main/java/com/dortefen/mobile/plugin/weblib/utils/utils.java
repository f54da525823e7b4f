/*
 * Static helpers for the web plugin's WebView screens: they check connectivity, switch fullscreen
 * and orientation flags on an Activity, open a share dialog, rebuild URLs with user fields for
 * whitelisted hosts, and write login cookies into the shared WebView CookieManager. getMisUrl cuts
 * the query with getRealUrl and rebuilds it from getUrlParameter, which checks the host via
 * getHost and takes msData from getDefaultMsData. The cookie writers create a CookieSyncManager
 * and sync it below API 21, or flush the CookieManager otherwise, so written cookies are
 * persisted.
 */
package com.dortefen.mobile.plugin.weblib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.android.material.snackbar.Snackbar;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.common.utils.AES;
import com.dortefen.mobile.base.common.utils.AppUtils;
import com.dortefen.mobile.base.common.utils.PhoneUtils;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.base.misandroidjslibrary.BridgeModel;
import com.dortefen.mobile.plugin.weblib.MsKey;
import com.dortefen.mobile.plugin.weblib.bean.DunCookie;
import com.dortefen.mobile.plugin.weblib.bean.RequestBean;
import com.dortefen.mobile.plugin.weblib.secure.WhiteListUtil;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.ShareBean;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class utils {

    /**
     * Built once when the class is first loaded, from the application context, so
     * BaseApplication.getAppContext() must already return a context by then; the result looks like
     * ";workapp(Version/<name> Build/<code>)".
     */
    public static final String UA_APPEND_STR = ";workapp(Version/" + AppUtils.getAppVersionName(BaseApplication.getAppContext()) + " Build/" + AppUtils.getAppVersionCode(BaseApplication.getAppContext()) + ")";
    /**
     * Appended by getCachePath to the app cache directory.
     */
    static final String WEB_CACHE_PATCH = "/web_cache";
    private static WeakReference<Snackbar> snackbarWeakReference;
    /**
     * Prefixes matched by isHideAiCustomer and isAiCustomerUrl; both schemes are listed because
     * startsWith compares the scheme too.
     */
    private static String AI_URL = "http://helpdesk.example";
    private static String AI_URL_HTTPS = "https://helpdesk.example";

    /**
     * True only when an active network exists and reports isAvailable; no active network gives
     * false. Unlike checkNetwork, this needs no null check on the manager and tests availability
     * rather than isConnected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }


    public static void showShare(ShareBean shareBean, Context context) {
        // ShareSDK is initialised on every call before the dialog is built; the title also serves
        // as site name and the URL as site URL.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(shareBean.getTitle());

        // text是分享文本
        oks.setText(shareBean.getDescription());
        // url是分享链接
        oks.setUrl(shareBean.getUrl());

        oks.setSiteUrl(shareBean.getUrl());
        // site是分享此内容的网站名称
        oks.setSite(shareBean.getTitle());

        oks.setImageUrl(shareBean.getThumbPath());
        // 启动分享GUI
        oks.show(context);
    }


    public static void fullScreen(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Returns early when already fullscreen, so requestWindowFeature, which Android only
        // accepts before content is added, is not requested again.
        if ((params.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            return;
        }
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    public static void noFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    public static void setScreenOrientationHorizontal(Activity activity) {
        // Acts only when not already landscape; it sets fullscreen through the window attributes
        // and adds FLAG_LAYOUT_NO_LIMITS, which setScreenOrientationVertical removes again.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    public static void setScreenOrientationVertical(Activity activity) {
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().setAttributes(attrs);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 清理cookies
     */
    public static void clearCookies(Context context) {
        // CookieSyncManager must exist before CookieManager is used
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every cookie in the app's WebView store, including those written by
        // syncSSOCookies and synCookies.
        cookieManager.removeAllCookie();
    }

    public static String parseUrlParams(String url, String paramName) {
        if (TextUtils.isEmpty(url)) {
            return "1";
        }
        Uri uri = null;
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (uri != null && uri.getQueryParameter(paramName) != null) {
            return uri.getQueryParameter(paramName);
        } else if (uri != null && uri.getQueryParameter(paramName) == null) {
            return "2";
        } else {
            return "1";
        }
    }


    public static String getUrlParameter(String url, MsKey key, String userName, String clientType, String defaultMsData) {
        int position = url.indexOf("?");
        String query = "";
        if (position > -1) {
            query = url.substring(position + 1, url.length());
        }
        // 主机在白名单时追加用户参数
        if (WhiteListUtil.isInWhiteList(BaseApplication.getAppContext(), getHost(url))) {
            query = query + "&";
            String msKey;
            try {
                msKey = key.getMsKey(url);
            } catch (Exception e) {
                e.printStackTrace();
                msKey = "";
            }
            query += "userName=" + userName + "&clientType=" + clientType + "&msKey=" + msKey + "&msData=" +
                    defaultMsData + "&account=" + userName;
        }

        return query;
    }

    public static String getRealUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int position = url.indexOf("?");
        if (position > -1) {
            url = url.substring(0, position);
        }

        return url;
    }

    public static String getMisUrl(String url, @NonNull DefaultConfig defaultConfig) {
        // The base URL and the rebuilt query are joined with "?"; for a host outside the whitelist
        // and a URL without a query the result ends in a bare "?".
        String urlParameter = getUrlParameter(url, defaultConfig.key, defaultConfig.userInfo.userName, defaultConfig.clientType, getDefaultMsData(defaultConfig.userInfo.msData, defaultConfig.aes));
        return getRealUrl(url) + "?" + urlParameter;
    }

    /**
     * 获取默认的msdata, imei
     */
    public static String getDefaultMsData(String msData, String aesKey) {
        // A non-empty stored msData wins; otherwise {"imei": ...} is AES-encrypted with aesKey and
        // URL-encoded as UTF-8. Any exception yields null, which getUrlParameter concatenates as
        // the text "msData=null".
        if (!TextUtils.isEmpty(msData)) {
            return msData;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("imei", PhoneUtils.getImei(BaseApplication.getAppContext()));
            return URLEncoder.encode(AES.encrypt(jsonObject.toString(), aesKey), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only when the service exists and the active network reports isConnected.
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null)
            return false;
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if ((info != null) && (info.isConnected()))
            return true;
        return false;
    }

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + WEB_CACHE_PATCH;
    }

    /**
     * Each item field is expected to be a complete "name=value" pair. All four are set on the
     * three login hosts, and all but ssocookie on the signin host, each with max-age 3600 so they
     * expire after one hour. A failure while writing is swallowed, and the sync or flush below
     * still runs.
     */
    static public void syncSSOCookies(WebView view, DunCookie item) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(view.getContext());
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        BaseApplication.getAppContext();
        try {
            List<String> cookies = new ArrayList<>();
            List<String> defaultSSOCookies = new ArrayList<>();
            cookies.add(item.ssocookie);
            cookies.add(item.duncookie);
            cookies.add(item.oaname);
            cookies.add(item.dunXxzlsid);

            defaultSSOCookies.add(item.duncookie);
            defaultSSOCookies.add(item.oaname);
            defaultSSOCookies.add(item.dunXxzlsid);

            for (String ssoCookie : cookies) {
                cookieManager.setCookie("https://login-a.example/",
                        ssoCookie + ";Domain=login-a.example;Path=/;max-age=3600");
                cookieManager.setCookie("https://login-b.example/",
                        ssoCookie + ";Domain=login-b.example;Path=/;max-age=3600");
                cookieManager.setCookie("https://login-c.example/",
                        ssoCookie + ";Domain=login-c.example;Path=/;max-age=3600");
            }

            for (String ssoCookie : defaultSSOCookies) {
                cookieManager.setCookie("https://signin.example/",
                        ssoCookie + ";domain=signin.example;path=/;max-age=3600");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }


    }

    static public void syncSSOCookies(WebView view) {

        // Each stored value defaults to "", so a missing entry still produces a cookie with an
        // empty value, such as "TGC=".
        SpHelper spHelper = SpHelper.getInstance(view.getContext().getApplicationContext());
        String ssocookie = "TGC=" + spHelper.getString("ssoCookie", "");
        String dunCookie = "dunCookie=" + spHelper.getString("dunCookie", "");
        String dunDeviceId = "dunXxzlsid=" + spHelper.getString("dunDeviceId", "");
        String name58oa = "58oaname=" + spHelper.getString("loginName", "");
        syncSSOCookies(view, new DunCookie(ssocookie, dunCookie, name58oa, dunDeviceId));
    }


    static public void synCookies(WebView view, List<String> cookies, String host) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(view.getContext());
        }

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        for (String ssoCookie : cookies) {
            cookieManager.setCookie("https://" + host, ssoCookie + ";Domain=" + host + ";Path = /");
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * 获取preferences文件名, 跟getDefaultSharedPreferences方法的区别是参数使用context, 而不是全局的context
     */
    public static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }


    /**
     * 是否需要隐藏ai猫图标
     */
    public static boolean isHideAiCustomer(String url, String currentUrl) {
        //首先判断是否是ai
        if (!TextUtils.isEmpty(url)) {
            if ((currentUrl != null && url.startsWith(currentUrl)) || url.startsWith(AI_URL) || url.startsWith(AI_URL_HTTPS)) {
                return true;
            } else if (TextUtils.isEmpty(currentUrl)) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * 判断是否是ai的地址
     */
    public static boolean isAiCustomerUrl(String url, String currentUrl) {
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(currentUrl)) {
            if (url.startsWith(currentUrl) || url.startsWith(AI_URL) || url.startsWith(AI_URL_HTTPS)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取ai的地址
     */
    public static String getAiCustomerUrl() {
        // Reads the stored entry from the "ICserviceConfig" preferences, "" when it was never
        // saved.
        return BaseApplication.getAppContext().getSharedPreferences("ICserviceConfig", Context.MODE_PRIVATE).getString("ICserviceUrl", "");
    }


    /**
     * 清除屏幕常亮
     */
    public static void clearScreenOn(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 获取url的host
     */
    public static String getHost(String url) {
        // Gives the parsed host, which can be null for a URL without an authority, null when
        // parsing threw, and the input unchanged when it is empty or null; getUrlParameter passes
        // this to the whitelist check.
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                return uri.getHost();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return url;
    }



    /**
     * 建造RequestBean
     */
    public static RequestBean buildWith(BridgeModel bridgeModel) {
        // Copies the bridge fields one to one, with identifier becoming requestId.
        RequestBean requestBean = new RequestBean();
        requestBean.action = bridgeModel.action;
        requestBean.target = bridgeModel.target;
        requestBean.data = bridgeModel.data;
        requestBean.requestId = bridgeModel.identifier;
        return requestBean;
    }
}
