/*
 * Extends DefaultWebLogic so that pages load by GET with a per-host session value instead of by
 * POST. initUrl syncs single sign-on cookies and records the first host and port.
 * loadUrlWithCookie then fetches a Set-Cookie value once per host and port on a background thread,
 * caches it in cookieMap, and loads on the main thread through loadUrl, which appends it as sid.
 * shouldOverrideUrlLoading lets the WebView open some hosts itself, routes custom-scheme links to
 * a WebService and sends every other scheme to external apps; goBack uses the WebView's own
 * history.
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
import com.dortefen.mobile.plugin.weblib.secure.WhiteListUtil;
import com.dortefen.mobile.plugin.weblib.utils.LogUtil;
import com.dortefen.mobile.plugin.weblib.utils.utils;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;

import java.util.HashMap;

import okhttp3.Headers;
import okhttp3.Response;

public class MyWelfareWebLogic extends DefaultWebLogic {

    /**
     * Bound to the main looper, so loads started after the background request run on the UI thread
     * where webView is used.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by host followed by the port string. Uri.getPort gives -1 when no port is present, so
     * host "h" without a port becomes "h-1".
     */
    private HashMap<String, String> cookieMap = new HashMap<>();
    private String firstHost;
    /**
     * Session value last used; it is written by the background thread and read by loadUrl on the
     * main thread.
     */
    private String cookies;
    private boolean isFirst = true;

    @Override
    public void loadUrl(String url) {
        String url_params = utils.getUrlParameter(url, getConfig().key, getConfig().userInfo.userName,
                getConfig().clientType, getConfig().userInfo.msData);
        String realUrl = utils.getRealUrl(url);

        if (realUrl.endsWith("/")) {
            realUrl = realUrl.substring(0, realUrl.length() - 1);
        }

        url_params = url_params + "&sid=" + cookies;
        realUrl = realUrl + "?" + url_params;
        // 只记录不带参数的地址，参数中含有会话信息
        LogUtil.d("weblib", "loadURL:" + realUrl.substring(0, realUrl.indexOf('?')));
        webView.loadUrl(realUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.d("weblib", "url:" + url);
        Uri uri = Uri.parse(url);
        if (url.startsWith("http")) {
            if (view != null){
                view.getHitTestResult();
            }

            String host = uri.getHost();
            // These hosts are opened by the WebView directly, without a sid parameter or a cookie
            // request.
            if (host.contains("guanaitong.com") || host.contains("passport.58corp.com")) {
                return false;
            }

            // A host whose host and port differ from the first page's, and that is not in the
            // white list, also loads natively; only the first host and white-listed hosts go
            // through loadUrlWithCookie.
            if (!TextUtils.equals(host + String.valueOf(uri.getPort()), firstHost)
                    && !WhiteListUtil.isInWhiteList(webView.getContext(), host)) {
                return false;
            }

            loadUrlWithCookie(url);
            return true;
        }

        if (TextUtils.equals(uri.getScheme(),Global.MIS_SCHEME)) {
            WebService service = WebServiceFactory.getInstance().createService(uri.getHost());
            if (service != null){
                service.execute(webView.getContext(), url.substring(url.indexOf("=")+1), getConfig());
            }
            return true;
        }

        //跳转其他app
        try {
            // Any remaining scheme is offered to other apps; if no app can open it, the exception
            // is only printed. True is returned either way, so the WebView never tries to open it.
            Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            webView.getContext().startActivity(mIntent);
        } catch (Exception e){
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void setWebSettings(WebSettings webSettings) {
        // Text zoom is fixed at 100 so the system font scale does not resize pages.
        webSettings.setTextZoom(100);
        super.setWebSettings(webSettings);
    }

    @Override
    public void initUrl(String url) {
        // Unlike the parent, the history list is taken as the config holds it, and nothing is
        // cleared or pushed.
        loadHistoryUrls = getConfig().loadHistoryUrls;
        utils.syncSSOCookies(webView, getConfig().dunCookie);
        Uri uri = Uri.parse(url);
        // Uses the same host-plus-port format as the cookieMap keys, so it can be compared in
        // shouldOverrideUrlLoading.
        firstHost = uri.getHost() + String.valueOf(uri.getPort());
        loadUrlWithCookie(url);
    }

    public void loadUrlWithCookie(final String url) {
        Uri uri = Uri.parse(url);
        final String host = uri.getHost();
        final String port = String.valueOf(uri.getPort());

        // A cached value means the page loads at once, on the calling thread.
        if (cookieMap.containsKey(host + port)) {
            cookies = cookieMap.get(host + port);
            loadUrl(url);
        } else {
            // When offline, nothing is requested or loaded.
            if (utils.isNetworkConnected(webView.getContext())) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A blocking request off the main thread, with the form body from getBody.
                        Response response = RequestManager.getInstance().executeForResponse(RequestBuilder.buildRequest(url, getBody(url)));
                        if (response != null) {
                            response.close();
                        }
                        // Success and failure both end in loadUrl on the main thread; on failure
                        // cookies keeps whatever value it had before.
                        if (response != null && response.isSuccessful()) {
                            //set-cookie:需要取值的头部信息
                            Headers header = response.headers();
                            // OkHttp's Headers.get returns only the last Set-Cookie value.
                            cookies = header.get("Set-Cookie");
                            cookieMap.put(host + port, cookies);

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadUrl(url);
                                }
                            });
                        } else {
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

    private ParamsArrayList getBody(String url){
        final DefaultConfig config = getConfig();
        ParamsArrayList params = new ParamsArrayList();
        params.addString("userName", config.userInfo.userName);
        params.addString("clientType", config.clientType);
        // The msKey value is computed by the config key for this particular url; msData is always
        // sent empty.
        params.addString("msKey", config.key.getRealMsKey(url), "");
        params.addString("msData", "");
        params.addString("account", config.userInfo.userName);
        return params;
    }


    /*****************************    Parcelable序列化    *****************************/

    public MyWelfareWebLogic() {
    }

    protected MyWelfareWebLogic(Parcel in) {
        super(in);
        // Fields are read in the same order writeToParcel writes them: cookies first, then isFirst
        // as one byte.
        cookies = in.readString();
        isFirst = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(cookies);
        dest.writeByte((byte) (isFirst ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MyWelfareWebLogic> CREATOR = new Parcelable.Creator<MyWelfareWebLogic>() {
        @Override
        public MyWelfareWebLogic createFromParcel(Parcel in) {
            return new MyWelfareWebLogic(in);
        }

        @Override
        public MyWelfareWebLogic[] newArray(int size) {
            return new MyWelfareWebLogic[size];
        }
    };

    @Override
    public void goBack() {
        pageError = false;
        // Walks the WebView's own history rather than loadHistoryUrls, and finishes the activity
        // without clearing cookies when no history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            mMainView.getContext().finish();
        }
    }
}
