/*
 * Hosts a single web page in a WebView and swaps between the page and an error panel as loading
 * succeeds or fails. start() launches it with the URL in EXTRA_URL, and onCreate() builds the
 * views before reading that URL, because loadUrl() uses the views. The WebView reports back
 * through dispatchError() and dispatchFinish(), which show or hide the error panel and copy the
 * page title into the header. Back navigation first walks the WebView history and finishes the
 * activity only when there is none left.
 */
package com.dortefen.loginsdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginH5ProtocolHandler;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.task.TaskHelper;
import com.dortefen.loginsdk.utils.NetworkUtil;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.webview.LoginWebView;
import com.dortefen.loginsdk.webview.LoginWebViewClient;

/**
 * @Description: 通用的 web 加载的 WebActivity
 */
public class CommonWebActivity extends Activity implements LoginWebViewClient.WebViewCallback {

    private static final String TAG = "CommonWebActivity";

    public static final String EXTRA_URL = "CommonWebActivity_URL";

    protected ImageButton mTitleLeftBtn;

    protected TextView mTitleText;

    protected LoginWebView mLoginWebView;

    protected RequestLoadingView mLoadingView;

    Button mWebErrorBtn;

    private String mUrl;

    private RelativeLayout mWebErrorLayout;

    /**
     * Returns without launching when context is null or url is empty. Any exception from
     * startActivity is caught and logged, so callers get no signal that the launch failed.
     */
    public static void start(Context context,String url) {
        LOGGER.d(TAG, "startActivity: url" + url);
        if (null == context || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra(CommonWebActivity.EXTRA_URL, url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   //兼容在非activity的context中打开此activity
        try{
            context.startActivity(intent);
        }catch(Exception e){
            LOGGER.d(TAG, "startActivity:", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView() looks up its views, and initView() must run
        // before loadUrlFromIntent(), since loading touches mLoginWebView and mWebErrorLayout.
        setContentView(R.layout.activity_common_web);

        initView();

        loadUrlFromIntent();
    }

    private void initView() {
        //返回按钮
        mTitleLeftBtn = (ImageButton) findViewById(R.id.title_left_btn);
        mTitleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();

            }
        });

        mLoadingView = (RequestLoadingView)findViewById(R.id.loginsdk_request_loading);
        // The loading view is handed to the WebView below, which drives its display while pages
        // load.
        mLoadingView.setOnButClickListener(null);

        mLoginWebView = (LoginWebView)findViewById(R.id.loginsdk_webview);
        mLoginWebView.setRequestLoadingView(mLoadingView);
        // Passes this activity to the WebView as its callback, so the page's load results reach
        // dispatchError() and dispatchFinish().
        mLoginWebView.setH5ProtocolHandler(new LoginH5ProtocolHandler(mLoginWebView, null));

        mTitleText = (TextView) findViewById(R.id.title);

        mWebErrorLayout = (RelativeLayout) findViewById(R.id.loginsdk_weberror);
        mWebErrorBtn = (Button) findViewById(R.id.loginsdk_wb_retry);
        mWebErrorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads the URL saved from the intent, not the page the user had navigated
                // to.
                loadUrl(mUrl);
            }
        });
        mLoginWebView.requestFocus();
        mLoginWebView.setFocusableInTouchMode(true);
        mLoginWebView.setFocusable(true);

        mLoginWebView.setWebCallback(this);
    }

    /**
     * Finishes at once when there is no intent or the URL extra is empty. So whenever a load
     * starts, mUrl is non-empty and the retry button has something to reload.
     */
    private void loadUrlFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra(EXTRA_URL);
            if (!TextUtils.isEmpty(url)) {
                mUrl = url;

                loadUrl(url);
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // onBack() returns true only after it has already called finish(). When it stepped back in
        // the WebView history it returns false, so the activity stays open.
        if(onBack()) {
            super.onBackPressed();
        }
    }

    private boolean onBack(){
        if(mLoginWebView.canGoBack()){
            mLoginWebView.goBack();
        }else{
            finish();
            return true;
        }
        return false;
    }

    /**
     * Posted to the main thread, so it may run after the activity has started finishing; the
     * isFinishing() check drops the load in that case. With no network, nothing is loaded and only
     * the error panel is shown.
     */
    private void loadUrl(final String url) {
        TaskHelper.postToMain(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }

                if(NetworkUtil.isNetworkAvailable()){
                    mLoginWebView.loadUrl(url);
                }else{
                    mWebErrorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void dispatchError() {
        if(isFinishing()) {
            return;
        }

        // With the network up, the error is left for dispatchFinish() to handle. This method only
        // reveals the panel when the device is offline.
        if(NetworkUtil.isNetworkAvailable()){
            //do nothing
        }else{
            mWebErrorLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void dispatchFinish(boolean isError) {
        if(isFinishing()) {
            return;
        }

        // Example: isError false and network up shows the WebView and hides the panel. isError
        // true, or no network, does the reverse. The null checks cover calls after onDestroy() has
        // cleared mLoginWebView.
        if(!isError && NetworkUtil.isNetworkAvailable()){
            if(mWebErrorLayout != null) {
                mWebErrorLayout.setVisibility(View.GONE);
            }
            if(mLoginWebView != null) {
                mLoginWebView.setVisibility(View.VISIBLE);
            }
        }else{
            if(mWebErrorLayout != null) {
                mWebErrorLayout.setVisibility(View.VISIBLE);
            }
            if(mLoginWebView != null) {
                mLoginWebView.setVisibility(View.GONE);
            }
        }

        //显示标题
        String title = null;
        if(mLoginWebView != null){
            title = mLoginWebView.getTitle();
        }
        // An empty title leaves the header as it was, so a titled page's name stays until another
        // titled page loads.
        if(!TextUtils.isEmpty(title)) {
            showTitle(title);
        }
    }

    private void showTitle(String titleText){
        mTitleText.setText(titleText);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The WebView is detached from its parent before destroy(). The field is cleared so later
        // callbacks see null and skip it.
        if(mLoginWebView != null) {
            ((ViewGroup) mLoginWebView.getParent()).removeView(mLoginWebView);//移除布局中的WebView
            mLoginWebView.destroy();
            mLoginWebView = null;
        }
    }
}
