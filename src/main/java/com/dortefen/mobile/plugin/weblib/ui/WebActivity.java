/*
 * Hosts a BridgeWebView page whose behaviour comes from a DefaultConfig taken from the intent.
 * onCreate and onNewIntent both resolve the config and apply full screen. Both then call
 * webLibInit, which publishes the config to ConfigCache, inflates the layout, binds the views in
 * initView and passes control to the config in initData (settings, clients, URL load) before
 * enabling location assistance. Title bar clicks, the back key, activity results and permission
 * results are forwarded to the config. onDestroy clears the cache entry and cookies and releases
 * the web view and the config.
 */
package com.dortefen.mobile.plugin.weblib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import cn.sharesdk.framework.ShareSDK;

import com.google.android.material.appbar.AppBarLayout;
import com.dortefen.mobile.annotation.Route;
import com.dortefen.mobile.base.app.BaseActivity;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.app.permission.PermissionsHelper;
import com.dortefen.mobile.base.misandroidjslibrary.BridgeWebView;
import com.dortefen.mobile.lib.mapapi.utils.LocationService;
import com.dortefen.mobile.loadingview.LoadingView;
import com.dortefen.mobile.plugin.weblib.R;
import com.dortefen.mobile.plugin.weblib.exception.NoWebConfigException;
import com.dortefen.mobile.plugin.weblib.utils.utils;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;
import com.dortefen.mobile.plugin.weblib.webview.configcache.ConfigCache;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

@Route(path = "mis://web/WebActivity")
public class WebActivity extends BaseActivity implements View.OnClickListener, MainView, EasyPermissions.PermissionCallbacks {

    private FrameLayout mFrameLayoutWebView;
    private FrameLayout mFlVideoContainer;
    private BridgeWebView mWebView;
    private LoadingView mErrorMessageView;

    private TextView mTitleTV;
    private ImageButton mShareImageButton;
    private ImageButton mAiCustomerImageButton;
    private ImageButton mCloseIB;
    private ProgressBar mProgressBar;
    private RelativeLayout mTitleBarLayout;

    private AppBarLayout mAppBarLayout;
    private Toolbar toolbar;
    private ImageButton mGoBackBtn;

    /**
     * 定位Service
     */
    private LocationService service;

    /**
     * Set in onCreate and onNewIntent before any view is built, and set to null in onDestroy.
     */
    public DefaultConfig mWebConfig;

    /**
     * Empty override: the listener passed in is never called from here. Permission results come in
     * through the EasyPermissions callbacks below.
     */
    @Override
    protected void checkPermissions(String[] permissions, PermissionsHelper.onAllNeedPermissionsGrantedListener listener) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 必须在setContentView之前，除外setFlag
        useMisStyle();
        // 初始化SDK
        ShareSDK.initSDK(this);
        // An explicit config put in by newIntent under "webConfig" wins. Otherwise DefaultConfig
        // builds one from the intent's plain extras.
        if (null != getIntent().getParcelableExtra("webConfig")) {
            mWebConfig = getIntent().getParcelableExtra("webConfig");
        } else {
            mWebConfig = DefaultConfig.withCommonConfig(getIntent());
        }
        // Without a config the page cannot be built, so creation stops with NoWebConfigException.
        if (mWebConfig == null) {
            throw new NoWebConfigException();
        }
        // 是否全屏
        if (mWebConfig.uiConfig.fullScreen) {
            utils.fullScreen(this);
        }
        // super.onCreate runs only after the style and full-screen window setup. webLibInit needs
        // the config resolved above.
        super.onCreate(savedInstanceState);
        webLibInit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 初始化SDK
        ShareSDK.initSDK(this);
        // setIntent must come first so that the getIntent calls below read the new extras rather
        // than the old ones.
        setIntent(intent);
        // The page being replaced is released as onDestroy does, its cookies aside.
        mWebView.stopLoading();
        mWebView.destroy();
        mWebConfig.onDestroy();
        // Location assistance is turned off for the old web view. initData creates a new
        // LocationService and enables it on the new web view.
        service.disableAssistantLocation();
        if (null != getIntent().getParcelableExtra("webConfig")) {
            mWebConfig = getIntent().getParcelableExtra("webConfig");
        } else {
            mWebConfig = DefaultConfig.withCommonConfig(getIntent());
        }

        if (mWebConfig == null) {
            throw new NoWebConfigException();
        }
        // 是否全屏
        if (mWebConfig.uiConfig.fullScreen) {
            utils.fullScreen(this);
        }

        super.onNewIntent(intent);
        // The whole layout, config and location service are rebuilt for the new intent.
        webLibInit();
    }

    private void webLibInit() {

        // The config is published to ConfigCache before the layout is inflated. onDestroy sets the
        // cache back to null.
        ConfigCache.getInstance().setConfig(mWebConfig);

        setContentView(R.layout.wuba_act_web_layout_white_title);

        // initView must run before initData, because initData uses mTitleTV,
        // mAiCustomerImageButton, mWebView and the frame views it binds.
        initView();

        initData();
    }

    private void initView() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar just installed the toolbar, so getSupportActionBar returns it here.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        //这里一定要设置为左、右都不设边距
        toolbar.setContentInsetsAbsolute(0, 0); //设置左、右的内边距为0
        // initToolBar has to finish before the listeners below are set on mCloseIB,
        // mShareImageButton and mAiCustomerImageButton, which it looks up.
        initToolBar();
        mWebView = findViewById(R.id.plugin_web_view);
        mGoBackBtn = findViewById(R.id.app_common_title_bar_goback_btn);
        mProgressBar = findViewById(R.id.progressbar);
        mFrameLayoutWebView = findViewById(R.id.framelayout_webview);
        mErrorMessageView = findViewById(R.id.error_layout);
        mErrorMessageView.setFreshListener(new LoadingView.OnFreshListener() {
            @Override
            public void onFresh() {
                // A retry from the error view is handed to the config, which decides how to
                // reload.
                mWebConfig.onReload();
            }
        });
        mErrorMessageView.hideAll();
        mCloseIB.setOnClickListener(this);
        mShareImageButton.setOnClickListener(this);
        mAiCustomerImageButton.setOnClickListener(this);
        // The share button is only ever made visible here. Without a shareBean it keeps its layout
        // visibility.
        showShareBtn();
        mGoBackBtn.setOnClickListener(this);
        supportCloseWeb();
        supportSwipeBack(mWebConfig.uiConfig.canSwipeBack);
        mFlVideoContainer = findViewById(R.id.fl_video_container);
    }

    private void initToolBar() {
        mTitleTV = toolbar.findViewById(R.id.app_common_title_bar_title_txt);
        mCloseIB = toolbar.findViewById(R.id.app_common_title_bar_close_btn);
        mTitleBarLayout = toolbar.findViewById(R.id.plugin_web_title_bar);

        mAppBarLayout = findViewById(R.id.appbar);
        mShareImageButton = toolbar.findViewById(R.id.app_common_title_bar_right_share_image_btn);
        // Unlike the other title bar views, the AI button is looked up on the whole activity
        // rather than inside the toolbar.
        mAiCustomerImageButton = findViewById(R.id.app_common_title_bar_right_ai_customer);
    }

    @Override
    public void supportCloseWeb() {
        boolean isCloseWeb = mWebConfig.uiConfig.canCloseWeb;
        mCloseIB.setVisibility(isCloseWeb ? View.VISIBLE : View.GONE);
    }

    @Override
    public void supportGoBack(boolean isFirstPage) {
        if (isFirstPage) {
            mGoBackBtn.setVisibility(View.GONE);
        } else {
            // The back button needs both the config's permission and actual back history in the
            // web view. For example, canGoBack=true with an empty history still hides it.
            boolean canGoBack = mWebConfig.uiConfig.canGoBack && getWebView().canGoBack();
            mGoBackBtn.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void supportSwipeBack(boolean swipeBack) {
        setSwipeBackEnable(swipeBack);
    }

    @Override
    public FrameLayout getVideoContainer() {
        return mFlVideoContainer;
    }

    @Override
    public void rotateScreen() {
        // Portrait switches to landscape. Any other orientation, including undefined, switches to
        // portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void initData() {
        // 处理aiCustomer
        if (utils.isHideAiCustomer(
                mWebConfig.url,
                mWebConfig.aiCustomerUrl)) {
            mAiCustomerImageButton.setVisibility(View.GONE);
        } else {
            mAiCustomerImageButton.setVisibility(View.VISIBLE);
        }

        // setMainView runs before the config's onCreate, so the config's hooks can already reach
        // the views through MainView.
        mWebConfig.setMainView(this);
        // 不管什么情况，default_title不为空就要设置
        if (!TextUtils.isEmpty(mWebConfig.defaultTitle)) {
            mTitleTV.setText(mWebConfig.defaultTitle);
        }
        mWebConfig.onCreate();

        // 设置setting参数
        mWebConfig.setWebViewInit();
        // 设置WebViewClient
        mWebConfig.setWebViewClient();
        // 设置WebChromeClient
        mWebConfig.setWebChromeClient();
        // 加载url
        mWebConfig.initUrl(mWebConfig.url);
        // 获取Service
        service = new LocationService(BaseApplication.getAppContext());
        // 为WebView启用辅助定位
        service.enableAssistantLocation(mWebView);

        if (mWebConfig.uiConfig.titleBarTransparent) {
            // In transparent mode the web view frame gets match-parent layout params with zero
            // margins, replacing its current layout params, and the title bar background is
            // cleared.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(0, 0, 0, 0);
            mFrameLayoutWebView.setLayoutParams(layoutParams);
            mTitleBarLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.app_common_title_bar_close_btn) {
            // Cookies are cleared before finishing. onDestroy clears them again.
            utils.clearCookies(this);
            finish();
        } else if (i == R.id.app_common_title_bar_right_share_image_btn) {
            share();
        } else if (i == R.id.app_common_title_bar_right_ai_customer) {
            // The AI URL is passed through utils.getMisUrl with the config, and the result is
            // loaded in the config's web view.
            mWebConfig.mWebView.loadUrl(utils.getMisUrl(mWebConfig.aiCustomerUrl, mWebConfig));
        } else if (i == R.id.app_common_title_bar_goback_btn) {
            mWebConfig.goBack();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the config after the base class has handled it.
        mWebConfig.onActivityResult(requestCode, resultCode, data);
    }

    private void share() {
        // Without a shareBean, tapping share does nothing.
        if (mWebConfig.shareBean != null) {
            utils.showShare(mWebConfig.shareBean, mWebView.getContext());
        }
    }

    @Override
    public Activity getContext() {
        return WebActivity.this;
    }

    @Override
    public ImageButton getCloseButton() {
        return mCloseIB;
    }

    @Override
    public TextView getTitleTV() {
        return mTitleTV;
    }

    @Override
    public LoadingView getErrorMessageView() {
        return mErrorMessageView;
    }

    @Override
    public ProgressBar getProgressBar() {
        return mProgressBar;
    }

    @Override
    public AppBarLayout getAppBarLayout() {
        return mAppBarLayout;
    }

    @Override
    public BridgeWebView getWebView() {
        return mWebView;
    }

    private void showShareBtn() {
        if (mWebConfig != null && mWebConfig.shareBean != null) {
            mShareImageButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showRightBtn() {
        // The AI button is shown only when an AI URL is set. This method never hides it.
        if (!TextUtils.isEmpty(mWebConfig.aiCustomerUrl)) {
            mAiCustomerImageButton.setVisibility(View.VISIBLE);
        }
        showShareBtn();
    }

    @Override
    public void hideAiBtn() {
        mAiCustomerImageButton.setVisibility(View.GONE);
    }

    @Override
    public void hideShareBtn() {
        mShareImageButton.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here. The config decides how to navigate, and the
        // activity finishes only when no config remains.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebConfig != null) {
                mWebConfig.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mWebView.onResume();
        // Landscape is forced either by the config or by the URL parameter ms_orientation equal to
        // "0". For example, a URL ending in "?ms_orientation=0" opens horizontally even when
        // screenHorizontal is false.
        if (mWebConfig != null && mWebConfig.uiConfig.screenHorizontal) {
            utils.setScreenOrientationHorizontal(this);
        }

        // url参数要求横屏时直接横屏展示
        if (mWebConfig != null && TextUtils.equals(utils.parseUrlParams(mWebConfig.url, "ms_orientation"), "0")) {
            utils.setScreenOrientationHorizontal(this);
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The cache entry is cleared first, so nothing reads the config while it is being torn
        // down.
        ConfigCache.getInstance().setConfig(null);
        // 清除Cookies
        utils.clearCookies(this);
        if (mWebView != null) {
            // 释放WebView
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        if (mWebConfig != null) {
            mWebConfig.onDestroy();
            mWebConfig = null;
        }
        utils.clearScreenOn(this);
        super.onDestroy();
    }

    public static Intent newIntent(Context context, DefaultConfig config) {
        Intent i = new Intent(context, WebActivity.class);
        // The config is stored under "webConfig", the key onCreate checks first.
        i.putExtra("webConfig", config);
        return i;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions calls back into onPermissionsGranted or onPermissionsDenied below. The
        // config also receives the raw result directly.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        mWebConfig.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (mWebConfig != null) {
            mWebConfig.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // For a permanent denial, a dialog leading to the system settings page is shown. The toast
        // below appears on every denial, permanent or not.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            //权限被永久拒绝时，引导去设置页
            new AppSettingsDialog.Builder(this)
                    .setTitle(R.string.request_permission)
                    .setRationale(R.string.permanent_denied_camera_permission)
                    .build()
                    .show();
        }
        Toast.makeText(BaseApplication
                .getAppContext(), R.string.permanent_denied_camera_permission, Toast.LENGTH_SHORT).show();
    }

    /**
     * 屏幕旋转后的回调
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // 全屏模式
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // 非全屏模式
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            default:
                break;
        }
    }
}
