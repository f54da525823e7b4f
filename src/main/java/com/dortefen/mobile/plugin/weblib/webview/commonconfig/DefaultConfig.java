/*
 * Holds what one web page screen needs: target URL, title, user credentials, cookies, UI flags and
 * share data. It forwards the page's lifecycle, WebView client, activity result and permission
 * callbacks to an AbsWebLogic that does the real work. A config is normally made by Builder, which
 * seeds user and key data from shared preferences; initParams can then overlay intent extras.
 * setMainView must come before any forwarding method, because it supplies the view and makes sure
 * a web logic exists. The instance is Parcelable, but its view references are not written to the
 * parcel.
 */
package com.dortefen.mobile.plugin.weblib.webview.commonconfig;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.app.request.BaseRequest;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.base.misandroidjslibrary.BridgeWebView;
import com.dortefen.mobile.plugin.weblib.MsKey;
import com.dortefen.mobile.plugin.weblib.bean.DunCookie;
import com.dortefen.mobile.plugin.weblib.bean.UIConfig;
import com.dortefen.mobile.plugin.weblib.bean.UserInfo;
import com.dortefen.mobile.plugin.weblib.ui.MainView;
import com.dortefen.mobile.plugin.weblib.utils.utils;
import com.dortefen.mobile.plugin.weblib.weblogic.AbsWebLogic;
import com.dortefen.mobile.plugin.weblib.weblogic.DefaultWebLogic;
import com.dortefen.mobile.plugin.weblib.weblogic.SimpleWebLogic;

import java.util.ArrayList;
import java.util.List;

public class DefaultConfig implements Parcelable {
    public String defaultTitle = "";

    public String url;
    /**
     * Zero until the Builder copies BaseRequest.time or an intent "time" extra sets it; it is one
     * of the three inputs of key.
     */
    public long time = 0;
    public String aes = "";
    public String clientType = "mobile";
    public String aiCustomerUrl;
    /**
     * Not written to the parcel, so an unparcelled config starts with an empty list.
     */
    public ArrayList<String> loadHistoryUrls = new ArrayList<>();
    public DunCookie dunCookie;
    public UserInfo userInfo;
    /**
     * Target of every forwarding method below. It stays null until setMainView, setWebLogic,
     * withCommonConfig or unparcelling supplies one, and a forwarding call made before then throws
     * NullPointerException.
     */
    public AbsWebLogic mWebLogic;
    public UIConfig uiConfig;
    public ShareBean shareBean;

    /**
     * Derived from token, time and aes; initParams rebuilds it so it matches the values left after
     * intent overrides.
     */
    public MsKey key;

    /**
     * Live view references set only through setMainView and never parcelled, so they are null on
     * an unparcelled config until setMainView is called again.
     */
    public MainView mMainView;
    public BridgeWebView mWebView;

    /**
     * userInfo and uiConfig are created here so initParams and the Builder setters can write into
     * their fields without null checks.
     */
    public DefaultConfig() {
        this.userInfo = new UserInfo();
        this.uiConfig = new UIConfig();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method and not the other shifts every later read.
     */
    protected DefaultConfig(Parcel in) {
        clientType = in.readString();
        defaultTitle = in.readString();
        time = in.readLong();
        aes = in.readString();
        url = in.readString();
        key = in.readParcelable(MsKey.class.getClassLoader());
        shareBean = in.readParcelable(ShareBean.class.getClassLoader());
        dunCookie = in.readParcelable(DunCookie.class.getClassLoader());
        userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        mWebLogic = in.readParcelable(AbsWebLogic.class.getClassLoader());
        uiConfig = in.readParcelable(UIConfig.class.getClassLoader());
        aiCustomerUrl = in.readString();
    }

    /**
     * Copies references, not contents, so the new instance shares userInfo, uiConfig, key and the
     * web logic with the builder's config. mWebView is not copied and stays null, and
     * loadHistoryUrls starts as a fresh empty list.
     */
    @Deprecated
    public DefaultConfig(Builder builder){
        this.mMainView = builder.defaultConfig.mMainView;
        this.clientType = builder.defaultConfig.clientType;
        this.defaultTitle = builder.defaultConfig.defaultTitle;
        this.time = builder.defaultConfig.time;
        this.aes = builder.defaultConfig.aes;
        this.key = builder.defaultConfig.key;
        this.url = builder.defaultConfig.url;
        this.shareBean = builder.defaultConfig.shareBean;
        this.dunCookie = builder.defaultConfig.dunCookie;
        this.aiCustomerUrl = builder.defaultConfig.aiCustomerUrl;
        this.userInfo = builder.defaultConfig.userInfo;
        this.mWebLogic = builder.defaultConfig.mWebLogic;
        this.uiConfig = builder.defaultConfig.uiConfig;
    }

    /**
     * mMainView must be non-null, because its WebView is fetched at once. An existing logic, such
     * as the SimpleWebLogic from withCommonConfig, is kept, and DefaultWebLogic is created only
     * when none was set. The logic is then bound to the same view.
     */
    public DefaultConfig setMainView(MainView mMainView) {
        this.mMainView = mMainView;
        this.mWebView = mMainView.getWebView();
        if(mWebLogic == null){
            mWebLogic = new DefaultWebLogic();
        }
        mWebLogic.setMainView(mMainView);
        return this;
    }

    /**
     * Each extra overrides a value only when it is present, so absent extras keep what the Builder
     * read from preferences; userInfo must be non-null here.
     */
    public DefaultConfig initParams(Intent intent) {
        if (intent.hasExtra("url")) {
            this.url = intent.getStringExtra("url");
        }
        if (intent.hasExtra("userName")) {
            this.userInfo.userName = intent.getStringExtra("userName");
        }
        if (intent.hasExtra("token")) {
            this.userInfo.token = intent.getStringExtra("token");
        }
        if (intent.hasExtra("msData")) {
            this.userInfo.msData = intent.getStringExtra("msData");
        }
        if (intent.hasExtra("title")) {
            this.defaultTitle = intent.getStringExtra("title");
        }
        if (intent.hasExtra("aes")) {
            this.aes = intent.getStringExtra("aes");
        }
        if (intent.hasExtra("time")) {
            // The default of 0 applies only when the "time" extra exists but does not hold a long.
            this.time = intent.getLongExtra("time", 0);
        }
        // Rebuilt even when no extras were present. For example, with only a "token" extra of t1,
        // key becomes MsKey(t1, BaseRequest.time as copied by the Builder, stored aes).
        this.key = new MsKey(userInfo.token, time, aes);
        return this;
    }

    public void setWebViewInit() {

    }

    /**
     * This method and the callbacks below are one-line pass-throughs to mWebLogic; the config adds
     * no behaviour of its own.
     */
    public void goBack() {
        mWebLogic.goBack();
    }

    public void initUrl(String url) {
        mWebLogic.initUrl(url);
    }

    public void loadURL(String url) {
        mWebLogic.loadUrl(url);
    }

    public void onProgressChanged(WebView webView, int newProgress) {
        mWebLogic.onProgressChanged(webView, newProgress);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mWebLogic.onReceivedError(view, errorCode, description, failingUrl);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return mWebLogic.shouldOverrideUrlLoading(view, url);
    }

    public void onPageFinished(WebView view, String url) {
        mWebLogic.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mWebLogic.onPageStarted(view, url, favicon);
    }

    public void onReceivedTitle(WebView view, String title) {
        mWebLogic.onReceivedTitle(view, title);
    }

    public void setWebViewClient() {
        mWebLogic.setWebViewClient();
    }

    public void setWebChromeClient() {
        mWebLogic.setWebChromeClient();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mWebLogic.onActivityResult(requestCode, resultCode, data);
    }


    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mWebLogic.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        mWebLogic.onPermissionsGranted(requestCode, perms);
    }

    public void onCreate() {
        mWebLogic.onCreate();
    }

    public void onDestroy() {
        mWebLogic.onDestroy();
    }

    public void onReload() {
        mWebLogic.reLoad();
    }

    /**
     * Reached from ServiceCallBackReceiver through ConfigCache with the broadcast's extraData
     * code, or -1 when that extra was missing.
     */
    public void serviceCallBack(int code){mWebLogic.serviceCallBack(code);}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(clientType);
        dest.writeString(defaultTitle);
        dest.writeLong(time);
        dest.writeString(aes);
        dest.writeString(url);
        dest.writeParcelable(key, flags);
        dest.writeParcelable(shareBean, flags);
        dest.writeParcelable(dunCookie, flags);
        dest.writeParcelable(userInfo, flags);
        dest.writeParcelable(mWebLogic, flags);
        dest.writeParcelable(uiConfig, flags);
        dest.writeString(aiCustomerUrl);
    }

    /**
     * Android uses this static field to rebuild the object from a Parcel; SimpleConfig declares
     * its own so that it comes back as its own type.
     */
    public static final Creator<DefaultConfig> CREATOR = new Creator<DefaultConfig>() {
        @Override
        public DefaultConfig createFromParcel(Parcel in) {
            return new DefaultConfig(in);
        }

        @Override
        public DefaultConfig[] newArray(int size) {
            return new DefaultConfig[size];
        }
    };

    public String getAes() {
        return aes;
    }

    public void setAes(String aes) {
        this.aes = aes;
    }

    /**
     * Starts from a config already filled with the default UI config and the user's stored
     * credentials, so callers set only what differs. build returns that same instance, so setter
     * calls made on the builder afterwards still change it.
     */
    public static class Builder {
        public DefaultConfig defaultConfig;

        public Builder() {
            defaultConfig = new DefaultConfig();
            // Replaces the plain UIConfig from the DefaultConfig constructor before readParams and
            // the UI setters run.
            defaultConfig.uiConfig = new UIConfig.Builder().buildDefaultConfig();
            readParams();
        }

        public Builder setUserInfo(UserInfo userInfo) {
            defaultConfig.userInfo = userInfo;
            return this;
        }

        public Builder setMainView(MainView mainView) {
            defaultConfig.mMainView = mainView;
            return this;
        }

        /**
         * 已废弃，调用后无任何效果
         */
        @Deprecated
        public Builder setisTitleBlack(boolean isTitlebarBlack) {
            return this;
        }

        public Builder setUserName(String userName) {
            defaultConfig.userInfo.userName = userName;
            return this;
        }

        public Builder setBspId(String bspId) {
            defaultConfig.userInfo.bspId = bspId;
            return this;
        }

        public Builder setClientType(String clientType) {
            defaultConfig.clientType = clientType;
            return this;
        }

        public Builder setToken(String token) {
            defaultConfig.userInfo.token = token;
            return this;
        }


        public Builder setMsData(String msData) {
            defaultConfig.userInfo.msData = msData;
            return this;
        }

        public Builder setTitle(String defaultTitle) {
            defaultConfig.defaultTitle = defaultTitle;
            return this;
        }

        /**
         * Returns nothing, unlike the other setters, so it can only end a chain, as it does in
         * readParams.
         */
        public void setDunCookie(DunCookie dunCookie) {
            defaultConfig.dunCookie = dunCookie;
        }


        public Builder setTime(long time) {
            defaultConfig.time = time;
            return this;
        }

        public Builder setAes(String aes) {
            defaultConfig.aes = aes;
            return this;
        }

        public Builder setKey(MsKey key) {
            defaultConfig.key = key;
            return this;
        }

        public Builder setUrl(String url) {
            defaultConfig.url = url;
            return this;
        }

        /**
         * The UI setters write into the shared uiConfig object, which already holds the default
         * settings from the constructor.
         */
        public Builder setScreenHorizontal(boolean screenHorizontal) {
            defaultConfig.uiConfig.screenHorizontal = screenHorizontal;
            return this;
        }

        public Builder setFullScreen(boolean fullScreen) {
            defaultConfig.uiConfig.fullScreen = fullScreen;
            return this;
        }

        public Builder setTitleBarTransparent(boolean titleBarTransparent) {
            defaultConfig.uiConfig.titleBarTransparent = titleBarTransparent;
            return this;
        }

        public Builder setCanSwipeBack(boolean canSwipeBack) {
            defaultConfig.uiConfig.canSwipeBack = canSwipeBack;
            return this;
        }

        public Builder setNeedClose(boolean canCloseWeb) {
            defaultConfig.uiConfig.canCloseWeb = canCloseWeb;
            return this;
        }

        public Builder setShareBean(ShareBean shareBean) {
            defaultConfig.shareBean = shareBean;
            return this;
        }

        public Builder setWebLogic(AbsWebLogic absWebLogic) {
            defaultConfig.mWebLogic = absWebLogic;
            return this;
        }

        /**
         * Missing preference keys read as empty strings, so the user fields are filled even when
         * nothing is stored. Any exception is only printed and can leave the config partly filled,
         * but the Builder stays usable.
         */
        private void readParams() {
            try {
                SpHelper helper = SpHelper.getInstance(BaseApplication.getAppContext());
                String account = helper.getString("loginName", "");
                String aes = helper.getString("sec", "");
                String token = helper.getString("token", "");
                String bsp = helper.getString("userTag", "");

                String ssoCookie = helper.getString("ssoCookie", "");
                String dunCookie = helper.getString("dunCookie", "");
                String dunXxzlsid = helper.getString("dunDeviceId", "");

                // Each entry is pre-formatted as name=value; for example, a stored ssoCookie of
                // abc gives TGC=abc.
                String TGC = "TGC=" + ssoCookie;
                String dunCookieEntry = "dunCookie=" + dunCookie;
                String dunXxzlsidEntry = "dunXxzlsid=" + dunXxzlsid;
                String _58oaname = "58oaname" + "=" + account;
                DunCookie cookies = new DunCookie(TGC, dunCookieEntry, _58oaname, dunXxzlsidEntry);
                // setKey and setTime both read BaseRequest.time directly, so key and time hold the
                // same value even though key is set first.
                this.setAes(aes)
                        .setUserName(account)
                        .setToken(token)
                        .setKey(new MsKey(token, BaseRequest.time, aes))
                        .setTime(BaseRequest.time)
                        .setBspId(bsp)
                        .setDunCookie(cookies);
                // Set last, so an exception in any earlier step leaves it null.
                defaultConfig.aiCustomerUrl = utils.getAiCustomerUrl();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public DefaultConfig build() {
            return defaultConfig;
        }

        public DefaultConfig build(DefaultConfig mDefaultConfig) {
            return mDefaultConfig;
        }
    }

    /**
     * Order matters. Builder defaults and stored credentials come first, then intent extras
     * override them and recompute key. SimpleWebLogic is installed last and replaces any logic, so
     * a later setMainView keeps it instead of creating DefaultWebLogic.
     */
    public static DefaultConfig withCommonConfig(Intent intent) {
        DefaultConfig defaultConfig = new DefaultConfig.Builder()
                .build();
        defaultConfig.initParams(intent);
        defaultConfig.mWebLogic = new SimpleWebLogic();
        return defaultConfig;
    }

}
