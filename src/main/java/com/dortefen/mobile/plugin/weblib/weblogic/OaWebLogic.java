/*
 * Loads intranet pages in the WebView, attaching a per-host cookie as a `sid` query parameter and
 * keeping its own navigation history. `initUrl` must run first: it records the first page's host
 * and port, seeds the shared history list and starts the first load. `loadUrlWithCookie` is the
 * hub. For the first host it reuses a cached cookie or fetches one with a background POST, then
 * calls `loadUrl` on the main thread. Any other host is loaded directly.
 * `shouldOverrideUrlLoading` and `goBack` both route through it, and `goBack` pops the history
 * list instead of using the WebView's back stack.
 */
package com.dortefen.mobile.plugin.weblib.weblogic;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dortefen.mobile.plugin.weblib.http.ParamsArrayList;
import com.dortefen.mobile.plugin.weblib.http.RequestBuilder;
import com.dortefen.mobile.lib.net.RequestManager;
import com.dortefen.mobile.plugin.weblib.sdk.Global;
import com.dortefen.mobile.plugin.weblib.sdk.factory.WebServiceFactory;
import com.dortefen.mobile.plugin.weblib.sdk.service.WebService;
import com.dortefen.mobile.plugin.weblib.utils.LogUtil;
import com.dortefen.mobile.plugin.weblib.utils.utils;

import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.Response;

public class OaWebLogic extends DefaultWebLogic {
    /**
     * Bound to the main looper so the worker thread in `loadUrlWithCookie` can hand `loadUrl` back
     * to the thread that owns the WebView.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Host and port concatenated with no separator; a URL without an explicit port contributes
     * "-1", because `Uri.getPort` returns -1. It stays null until `initUrl` runs, and it is not
     * written to the parcel.
     */
    private String firstHost;
    /**
     * Maps the same host+port key to the `Set-Cookie` value fetched for it, so each host is POSTed
     * to at most once per instance.
     */
    private HashMap<String, String> cookieMap = new HashMap<>();
    private boolean isFirst = true;
    /**
     * The cookie value most recently taken from `cookieMap` or the network; `loadUrl` sends it as
     * `sid`.
     */
    private String cookies;

    public OaWebLogic() {
    }

    @Override
    public void loadUrl(String url) {
        // Remembers the last history entry as `reloadUrl` before the new page replaces it.
        if (loadHistoryUrls.size() > 0) {
            reloadUrl = loadHistoryUrls.get(loadHistoryUrls.size() - 1);
        }
        String params = utils.getUrlParameter(url, getConfig().key,
                getConfig().userInfo.userName, getConfig().clientType, getConfig().userInfo.msData);
        String urlPath = utils.getRealUrl(url);
        // The user parameters are rebuilt from config on every load, then `sid` is appended, so
        // any query already on `url` is replaced.
        params = params + "&sid=" + cookies;
        url = urlPath + "?" + params;
        // Log only the path; the query carries the session id
        LogUtil.d("weblib", "loadURL:" + urlPath);
        webView.loadUrl(url);

    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        WebView.HitTestResult result;
        if (url.startsWith("meishi://")) {
            webView.handlerReturnData(url);
            return true;
        }
        LogUtil.d("weblib", "url:" + url);
        Uri uri = Uri.parse(url);
        if (url.startsWith("http")) {
            if (view != null)
                result = view.getHitTestResult();
            else
                result = null;
            // History only grows for real navigations: a WebView is present and the URL differs
            // from the current `startUrl`.
            if (startUrl != null && !startUrl.equals(url) && result != null) {
                if (!loadHistoryUrls.contains(url)) {
                    // Adds the URL only when history is non-empty and its `getRealUrl` differs
                    // from the last entry's. With an empty list nothing is added, and two URLs
                    // differing only in what `getRealUrl` drops count as one page.
                    if (loadHistoryUrls.size() > 0 && !utils.getRealUrl(loadHistoryUrls.get(loadHistoryUrls.size() - 1)).equals(utils.getRealUrl(url))) {
                        loadHistoryUrls.add(url);
                    }
                }
                startUrl = url;


            }
            // Hosts containing this fragment are left to the WebView itself (`false`); every other
            // http(s) URL is reloaded through `loadUrlWithCookie` so it gets `sid`.
            if (uri.getHost().contains("xiaojukeji")) {
                return false;
            } else {
                loadUrlWithCookie(url);
            }

            return true;
        }
        if (TextUtils.equals(uri.getScheme(), Global.MIS_SCHEME)) {
            WebService misService = WebServiceFactory.getInstance().createService(uri.getHost());
            if (misService != null) {
                misService.execute(webView.getContext(), url.substring(url.indexOf("=") + 1), getConfig());
            }
            return true;
        }
        // Any other scheme is handed to the system. A failed `startActivity`, such as no matching
        // app, is only logged, and the URL is still consumed.
        try {
            Intent i = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url));
            webView.getContext().startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    public void setWebSettings(WebSettings webSettings) {
        // Pins text zoom at 100% so system font scaling does not resize the pages.
        webSettings.setTextZoom(100);
        super.setWebSettings(webSettings);
    }

    @Override
    public void initUrl(String url) {
        // The history list object comes from config, so clearing and seeding it here also changes
        // the config's list.
        loadHistoryUrls = getConfig().loadHistoryUrls;
        // SSO cookies are synced into the WebView before the first request.
        utils.syncSSOCookies(webView, getConfig().dunCookie);
        loadHistoryUrls.clear();
        loadHistoryUrls.add(url);
        Uri oaUri = Uri.parse(url);
        firstHost = oaUri.getHost() + String.valueOf(oaUri.getPort());
        loadUrlWithCookie(url);
    }

    /**
     * Form body for the cookie POST; `msKey` is derived from the target URL and `msData` is always
     * sent empty.
     */
    private ParamsArrayList getBody(String url) {
        ParamsArrayList paramsArrayList = new ParamsArrayList();
        paramsArrayList.addString("userName", getConfig().userInfo.userName);
        paramsArrayList.addString("clientType", getConfig().clientType);
        paramsArrayList.addString("msKey", getConfig().key.getRealMsKey(url), "");
        paramsArrayList.addString("msData", "");
        paramsArrayList.addString("account", getConfig().userInfo.userName);
        return paramsArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the parcel constructor, which reads `cookies` then `isFirst`
        // after the superclass data.
        super.writeToParcel(dest, flags);
        dest.writeString(this.cookies);
        dest.writeByte(this.isFirst ? (byte) 1 : (byte) 0);
    }

    private OaWebLogic(Parcel in) {
        super(in);
        this.cookies = in.readString();
        this.isFirst = in.readByte() != 0;
    }

    @Override
    public void goBack() {
        pageError = false;
        int size = loadHistoryUrls.size();
        // With more than one entry, the current page is dropped and the new last entry reloaded.
        // For size 3, index 2 is removed and index 1 is loaded.
        if (size > 1) {
            loadHistoryUrls.remove(size - 1);
            String url = loadHistoryUrls.get(size - 2);
            loadUrlWithCookie(url);
        } else {
            // At the root page, history and cookies are cleared before the activity closes.
            loadHistoryUrls.clear();
            utils.clearCookies(webView.getContext());
            mMainView.getContext().finish();
        }
    }

    public void loadUrlWithCookie(final String url) {
        Uri oaUri = Uri.parse(url);
        final String host = oaUri.getHost();
        final String port = String.valueOf(oaUri.getPort());
        // Only the first host gets a cookie. Before `initUrl`, `firstHost` is null, so every URL
        // falls into this plain load.
        if (!TextUtils.equals(firstHost, host + port)) {
            webView.loadUrl(url);
            return;
        }
        if (cookieMap.containsKey(host + port)) {
            cookies = cookieMap.get(host + port);
            loadUrl(url);
        } else {
            // With no network, nothing is loaded and the page stays as it was.
            if (utils.isNetworkConnected(webView.getContext())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Blocking network call, hence the worker thread.
                        Response response = RequestManager.getInstance().executeForResponse(RequestBuilder.buildRequest(url, getBody(url)));
                        if (response != null) {
                            response.close();
                        }
                        if (response != null && response.isSuccessful()) {
                            Headers headers = response.headers();
                            // OkHttp's `Headers.get` returns the last `Set-Cookie` value when
                            // several are present.
                            cookies = headers.get("Set-Cookie");
                            cookieMap.put(host + port, cookies);

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadUrl(url);
                                }
                            });

                        } else {
                            // On failure, the page still loads with whatever `cookies` held
                            // before.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadUrl(url);
                                }
                            });
                        }
                    }
                }).start();
            }
        }
    }

    public static final Parcelable.Creator<OaWebLogic> CREATOR = new Parcelable.Creator<OaWebLogic>() {
        @Override
        public OaWebLogic createFromParcel(Parcel source) {
            return new OaWebLogic(source);
        }

        @Override
        public OaWebLogic[] newArray(int size) {
            return new OaWebLogic[size];
        }
    };
}
