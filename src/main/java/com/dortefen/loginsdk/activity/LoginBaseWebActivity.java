/*
 * Base screen for showing a web page inside the login flow. onCreate inflates the layout and wires
 * the back button, loading view, web view and retry button. It also registers two listeners that
 * close the screen after a successful code-0 login event or a successful password reset. The URL
 * and title arrive through onMatchPage, which loads the page when the network is up and otherwise
 * shows the error layout. The web view client then reports back through dispatchError and
 * dispatchFinish, which switch between the error layout and the web view. onDestroy tears down the
 * web view and removes both listeners, matching the registrations made in onCreate.
 */
package com.dortefen.loginsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.actionlog.LoginActionLog;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.internal.LoginEventAdapter;
import com.dortefen.loginsdk.internal.LoginEventDispatcher;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.task.TaskHelper;
import com.dortefen.loginsdk.utils.NetworkUtil;
import com.dortefen.loginsdk.utils.StringUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.webview.LoginWebView;
import com.dortefen.loginsdk.webview.LoginWebViewClient;

@Keep
public abstract class LoginBaseWebActivity extends LoginBaseFragmentActivity implements View.OnClickListener,
        IWebPageAction, LoginWebViewClient.WebViewCallback {
    private static final String TAG = "LoginBaseWebActivity";

    public static final String URL = "URL";

    public static final String TITLE = "TITLE";

    protected ImageButton mTitleLeftBtn;

    protected LoginWebView mLoginWebView;

    protected RequestLoadingView mLoadingView;

    protected TextView mTitleText;

    protected String mUrl;

    protected String mTitle;

    private RelativeLayout mWebErrorLayout;

    Button mWebErrorBtn;

    /**
     * Closes the page when a successful code-0 event arrives, unless the activity is already
     * finishing or destroyed. It is added in onCreate and removed in onDestroy.
     */
    private LoginEventAdapter mLoginEventCallback = new LoginEventAdapter() {
        @Override
        public void onEventCode0(boolean success, String reason, PassportCommonBean aInfo) {
            super.onEventCode0(success, reason, aInfo);
            if (success && !isFinishing() && !isDestroyed()) {
                finish();
            }
        }
    };

    /**
     * Same pattern for password reset: a successful reset finishes this screen. It is registered
     * with LoginClient in onCreate and unregistered in onDestroy.
     */
    private SimpleLoginCallback mSimpleLoginCallback = new SimpleLoginCallback() {
        @Override
        public void onResetPasswordFinished(boolean isSuccess, String msg) {
            super.onResetPasswordFinished(isSuccess, msg);
            if (isSuccess && !isFinishing() && !isDestroyed()) {
                finish();
            }
        }
    };


    @Override
    protected void hideSoftInput() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_account_dangerlogin_webview);
        initView();
        // Listeners are registered only after initView, so a callback that calls finish always
        // finds the views in place.
        LoginEventDispatcher.addListener(mLoginEventCallback);
        LoginClient.register(mSimpleLoginCallback);

    }

    private void initView() {

        mTitleLeftBtn = (ImageButton) findViewById(R.id.title_left_btn);
        mTitleLeftBtn.setOnClickListener(this);
        mLoadingView = (RequestLoadingView) findViewById(R.id.loginsdk_request_loading);
        mLoadingView.setOnButClickListener(null);
        // Web view setup is guarded. If the lookup, cast or setup throws, the error is logged and
        // initView continues. mLoginWebView may then be null, which the later null checks allow
        // for.
        try {
            mLoginWebView = (LoginWebView) findViewById(R.id.loginsdk_webview);
            mLoginWebView.setRequestLoadingView(mLoadingView);

            mLoginWebView.requestFocus();
            mLoginWebView.setFocusableInTouchMode(true);
            mLoginWebView.setFocusable(true);
        } catch (Throwable e) {
            LOGGER.d(TAG, "webview发生异常！：" + e.toString());
            e.printStackTrace();
        }
        mTitleText = (TextView) findViewById(R.id.title);
        mWebErrorLayout = (RelativeLayout) findViewById(R.id.loginsdk_weberror);
        mWebErrorBtn = (Button) findViewById(R.id.loginsdk_wb_retry);
        mWebErrorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the URL last stored by onMatchPage.
                loadUrl();
                LoginActionLog.writeClientLog(LoginBaseWebActivity.this, "nonetwork", "reload");
            }
        });
    }

    @Override
    public void onMatchPage(String url, String title) {
        mUrl = url;
        mTitle = title;
        // A title supplied by the caller takes priority. When it is blank, dispatchFinish falls
        // back to the page's own title.
        if (!TextUtils.isEmpty(mTitle)) {
            setActivityTitle(mTitle);
        }
        if (NetworkUtil.isNetworkAvailable()) {
            loadUrl();
        } else {
            mWebErrorLayout.setVisibility(View.VISIBLE);
        }

    }

    private void loadUrl() {
        // The load is posted to the main thread. By the time it runs, the activity may be closing,
        // so the check below drops the load in that case.
        TaskHelper.postToMain(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                if (mLoginWebView != null) {
                    // The callback is set just before loading so that dispatchError and
                    // dispatchFinish reach this activity.
                    mLoginWebView.setWebCallback(LoginBaseWebActivity.this);
                    LOGGER.d(TAG, "loadUrl:" + mUrl);
                    mLoginWebView.loadUrl(mUrl);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLoginWebView != null) {
            // The web view is removed from its parent before destroy and then set to null, so
            // later callbacks skip it through their null checks.
            ViewGroup parent = (ViewGroup) mLoginWebView.getParent();
            parent.removeView(mLoginWebView);
            mLoginWebView.destroy();
            mLoginWebView = null;
        }
        LoginEventDispatcher.removeListener(mLoginEventCallback);
        LoginClient.unregister(mSimpleLoginCallback);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            // Back button: plays the dialog-style close transition, sets the pending request on
            // UserCenter to null, then finishes.
            ActivityUtils.closeDialogAcitvityTrans(this);
            UserCenter.getInstance().setPendingRequest(null);
            finish();
        }
    }

    @Override
    public void dispatchError() {
        if (isFinishing()) {
            return;
        }
        // Here only an offline device shows the error layout. Whether the web view is hidden is
        // decided in dispatchFinish.
        if (!NetworkUtil.isNetworkAvailable()) {
            mWebErrorLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void dispatchFinish(boolean error) {
        if (isFinishing()) {
            return;
        }
        // Example: if the load finished with error set to false but the network has dropped, the
        // error layout is shown and the web view hidden. With error false and the network up, the
        // reverse happens.
        if (error || !NetworkUtil.isNetworkAvailable()) {

            if (mWebErrorLayout != null) {
                mWebErrorLayout.setVisibility(View.VISIBLE);
            }

            if (mLoginWebView != null) {
                mLoginWebView.setVisibility(View.GONE);
            }
        } else {
            if (mWebErrorLayout != null) {
                mWebErrorLayout.setVisibility(View.GONE);
            }
            if (mLoginWebView != null) {
                mLoginWebView.setVisibility(View.VISIBLE);
            }
        }
        if (mLoginWebView != null) {
            {
                // The page's title is used only when no title came through onMatchPage.
                if (StringUtils.isBlank(mTitle) && !TextUtils.isEmpty(mLoginWebView.getTitle())) {
                    setActivityTitle(mLoginWebView.getTitle());
                }

            }

        }
    }

}
