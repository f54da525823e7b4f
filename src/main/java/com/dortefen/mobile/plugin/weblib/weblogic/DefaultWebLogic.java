/*
 * Drives a WebView page flow on top of AbsWebLogic. Every http(s) navigation is turned into a POST
 * of the address returned by utils.getRealUrl, with a parameter string built from the shared
 * DefaultConfig as the body. A manual back stack in loadHistoryUrls replaces the WebView's own
 * history. shouldOverrideUrlLoading pushes onto that stack and hands custom-scheme links to a
 * WebService picked by host, while goBack, reLoad and serviceCallBack pop or trim the stack and
 * reload through loadUrl. Page callbacks switch the error view, title and header buttons, and the
 * progress callbacks tween the bar and then fade it out at 100. onCreate must run before the other
 * lifecycle forwards, because it creates the jsBridgeProcessor they call.
 */
package com.dortefen.mobile.plugin.weblib.weblogic;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.dortefen.mobile.plugin.weblib.sdk.Global;
import com.dortefen.mobile.plugin.weblib.sdk.factory.WebServiceFactory;
import com.dortefen.mobile.plugin.weblib.sdk.service.WebService;
import com.dortefen.mobile.plugin.weblib.utils.utils;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;
import com.dortefen.mobile.plugin.weblib.webview.core.MisJsBridgeProcessor;

import java.util.ArrayList;

/**
 * H5外投webview逻辑adapter
 */

public class DefaultWebLogic extends AbsWebLogic {
    /**
     * Set when the main page fails to load, so that onPageFinished leaves the refresh view
     * showing; goBack and reLoad clear it before navigating again.
     */
    boolean pageError;
    /**
     * Top of the history stack as it stood at the latest loadUrl call; reLoad posts this address
     * again.
     */
    public String reloadUrl = null;
    /**
     * Last http(s) address seen starting or being intercepted; shouldOverrideUrlLoading only
     * records an address in the history when it differs from this one.
     */
    public String startUrl = null;

    //请求失败时的url
    public String failingUrl;
    /**
     * 加载历史url
     */
    protected ArrayList<String> loadHistoryUrls;

    /**
     * True while the fade-out runs, so that repeated 100 progress reports do not start more fades;
     * onAnimationEnd clears it.
     */
    public boolean isAnimStart = false;
    private MisJsBridgeProcessor jsBridgeProcessor;

    @Override
    public void onCreate() {
        // The bridge binds to webView here, so webView must already be set when onCreate runs.
        jsBridgeProcessor = new MisJsBridgeProcessor();
        jsBridgeProcessor.onCreate(webView);
    }

    @Override
    public void onDestroy() {
        jsBridgeProcessor.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        jsBridgeProcessor.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        jsBridgeProcessor.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setWebSettings(WebSettings webSettings) {
        super.setWebSettings(webSettings);
        // Appends to the agent that the parent settings leave, so super must run first; every call
        // appends the suffix once more.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + utils.UA_APPEND_STR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets media start without a tap; this setter only exists from API 17.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
    }

    @Override
    public void initUrl(String url) {
        // The list is the config's own instance, so clearing it and adding url changes the
        // config's list too; the history restarts with url as its only entry.
        loadHistoryUrls = getConfig().loadHistoryUrls;
        loadHistoryUrls.clear();
        loadHistoryUrls.add(url);
        loadUrl(url);
    }

    @Override
    public void loadUrl(String url) {
        // After shouldOverrideUrlLoading has pushed a new link, the stack top is that link; when
        // the link was not pushed, reloadUrl stays on the older top entry.
        if (loadHistoryUrls.size() > 0){
            reloadUrl = loadHistoryUrls.get(loadHistoryUrls.size() - 1);
        }
        final DefaultConfig config = getConfig();
        // The url is split into its real address and a parameter string signed from the config;
        // the string is sent as the POST body using the platform's default charset.
        String params = utils.getUrlParameter(url, config.key, config.userInfo.userName, config.clientType, config.userInfo.msData);
        String realMisUrl = utils.getRealUrl(url);
        webView.postUrl(realMisUrl, params.getBytes());
    }

    @Override
    public void goBack() {
        pageError = false;
        // Example: with stack [A, B, C], C is removed and B is loaded, and B stays on top. With
        // stack [A], the stack is emptied, cookies are cleared and the activity finishes.
        int size = loadHistoryUrls.size();
        if (size > 1){
            loadHistoryUrls.remove(size - 1);
            loadUrl(loadHistoryUrls.get(size -2));
        }else {
            loadHistoryUrls.clear();
            utils.clearCookies(webView.getContext());
            mMainView.getContext().finish();
        }
    }

    @Override
    public void reLoad() {
        pageError = false;
        // When offline nothing is loaded, and the refresh view is shown instead.
        if (utils.isNetworkConnected(webView.getContext())) {
            loadUrl(reloadUrl);
            mMainView.getErrorMessageView().showLoading();
        } else {
            mMainView.getErrorMessageView().showFresh();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix test also matches https. Returning true stops the WebView from opening the
        // link itself, because loadUrl posts it instead.
        if (url.startsWith("http")) {
            WebView.HitTestResult hit = null;
            if (view != null){
                hit = view.getHitTestResult();
            }
            // The address is only recorded when the hit test result exists and it is not the
            // address just seen.
            if (!TextUtils.equals(startUrl, url) && hit != null){
                // The address is pushed only if it is not already in the stack, the stack is not
                // empty, and its getRealUrl result differs from that of the top entry. This keeps
                // the same page reached with different parameters from stacking up.
                if (!loadHistoryUrls.contains(url) && loadHistoryUrls.size() > 0 && !utils.getRealUrl(loadHistoryUrls.get(loadHistoryUrls.size() - 1)).equals(utils.getRealUrl(url))){
                    loadHistoryUrls.add(url);
                }
                startUrl = url;
            }
            loadUrl(url);
            return true;
        }

        final Uri uri = Uri.parse(url);
        if (TextUtils.equals(uri.getScheme(),Global.MIS_SCHEME)) {
            // The URI host selects the service. The argument is everything after the first "=";
            // when the url has no "=", indexOf gives -1 and the whole url is passed.
            WebService service = WebServiceFactory.getInstance().createService(uri.getHost());
            if (service != null){
                service.execute(webView.getContext(), url.substring(url.indexOf("=")+1), getConfig());
            }
            return true;
        }
        // Other schemes are left for the WebView to handle.
        return false;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Only a failure of the address the WebView is showing switches to the refresh view;
        // errors for other addresses are ignored.
        if (TextUtils.equals(failingUrl, webView.getUrl())) {
            // 这里存放的是网络请求失败时候的url
            this.failingUrl = failingUrl;
            pageError = true;
            mMainView.getErrorMessageView().showFresh();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        if (mMainView != null) {
            if (utils.isAiCustomerUrl(url, getConfig().aiCustomerUrl)) {
                mMainView.hideShareBtn();
            }
            if (utils.isHideAiCustomer(url, getConfig().aiCustomerUrl)) {
                mMainView.hideAiBtn();
            }else {
                mMainView.showRightBtn();
            }
        }

        mMainView.getProgressBar().setVisibility(View.VISIBLE);
        mMainView.getProgressBar().setAlpha(1.0f);

        // Only http and https addresses update startUrl; other schemes leave it as it was.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            startUrl = url;
        }
    }

    /**
     * 页面加载结束
     *
     * @param view
     * @param url
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        // Online with no recorded error hides every error view; offline shows the refresh view
        // even if the page finished.
        if (utils.isNetworkConnected(webView.getContext())) {
            if (!pageError) {
                mMainView.getErrorMessageView().hideAll();
            }
        } else {
            // 无网络时显示刷新页
            mMainView.getErrorMessageView().showFresh();
        }

        // The back button's state follows getGoBackAbility for the finished url.
        mMainView.supportGoBack(getGoBackAbility(url));
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        String newTitle = "";
        if (!TextUtils.isEmpty(title)) {
            if ((title.startsWith("http")) && Patterns.WEB_URL.matcher(title).matches()) {
                newTitle = getConfig().defaultTitle;
            } else {
                // host 匹配时，设置为  defaultTitle
                boolean hostMatch = Patterns.WEB_URL.matcher("http://" + title).matches()
                        || Patterns.WEB_URL.matcher("https://" + title).matches();
                newTitle = hostMatch ? getConfig().defaultTitle : title;
            }
        } else {
            newTitle = getConfig().defaultTitle;
        }

        // With no defaultTitle configured, the raw title is shown unchanged, including empty
        // titles and addresses.
        if (TextUtils.isEmpty(getConfig().defaultTitle)) {
            newTitle = title;
        }

        // One specific title text is always displayed as a different fixed text.
        if ("在线客服".equals(newTitle)) {
            mMainView.getTitleTV().setText("自助服务");
        } else {
            mMainView.getTitleTV().setText(newTitle);
        }
    }

    /**
     * 支付状态回调
     * @param resultCode
     */
    @Override
    public void serviceCallBack(int resultCode) {
        // Runs only while a pay result address is pending. On code 0 the stack collapses to its
        // first entry, and from then on the field holds a new list separate from the config's; any
        // other code drops the top entry. Example: [A, B, C] becomes [A] on code 0 and [A, B] on
        // code -1.
        if (!TextUtils.isEmpty(com.dortefen.mobile.plugin.weblib.sdk.service.wxpayservice.Global.PayResURL)){
            if (resultCode == 0 && loadHistoryUrls.size() > 1){
                ArrayList<String> tempUrls = new ArrayList<>();
                tempUrls.add(loadHistoryUrls.get(0));
                loadHistoryUrls = tempUrls;
            }

            if (resultCode != 0 && loadHistoryUrls.size() > 1){
                loadHistoryUrls.remove(loadHistoryUrls.size() - 1);
            }
            loadUrl(com.dortefen.mobile.plugin.weblib.sdk.service.wxpayservice.Global.PayResURL + "&payResultCode=" + resultCode);
            // The pending address is cleared after loading, so a second callback does nothing.
            com.dortefen.mobile.plugin.weblib.sdk.service.wxpayservice.Global.PayResURL = null;
        }
    }

    /**
     * Value the bar showed when the latest progress report arrived; it is the start point of the
     * next tween.
     */
    public int currentProgress ;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        currentProgress = mMainView.getProgressBar().getProgress();
        // The first report of 100 or more sets the bar to its value and starts the fade; reports
        // during the fade fall through to an ordinary tween.
        if (newProgress >= 100 && !isAnimStart) {
            // 防止调用多次动画
            isAnimStart = true;
            mMainView.getProgressBar().setProgress(newProgress);
            startDismissAnimation(mMainView.getProgressBar().getProgress());
        } else {
            if (mMainView.getProgressBar().getVisibility() == View.INVISIBLE){
            }else {
                mMainView.getProgressBar().setVisibility(View.VISIBLE);
            }

            startProgressAnimation(newProgress);
        }
    }

    /**
     * progressBar递减动画
     */
    public void startDismissAnimation(final int progress) {
        // Alpha goes from 1 to 0 over 1500 ms while the update listener sweeps progress up to 100.
        // Example: starting at 60, the offset is 40, so at fraction 0.5 the bar shows 80.
        ObjectAnimator anim = ObjectAnimator.ofFloat(mMainView.getProgressBar(), "alpha", 1.0f, 0.0f);
        anim.setDuration(1500);  // 动画时长
        anim.setInterpolator(new DecelerateInterpolator());     // 减速
        // 关键, 添加动画进度监听器
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float fraction = valueAnimator.getAnimatedFraction();      // 0.0f ~ 1.0f
                int offset = 100 - progress;
                mMainView.getProgressBar().setProgress((int) (progress + offset * fraction));
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The bar resets to 0 and is hidden, and the flag is cleared so the next page can
                // fade again.
                mMainView.getProgressBar().setProgress(0);
                mMainView.getProgressBar().setVisibility(View.GONE);
                isAnimStart = false;
            }
        });
        anim.start();
    }

    /**
     * 设置进度，实现动画过渡
     */
    public void startProgressAnimation(int newProgress) {
        // Tweens from currentProgress to newProgress over 300 ms; each report starts a new
        // animator.
        ObjectAnimator anim = ObjectAnimator.ofInt(mMainView.getProgressBar(), "progress", currentProgress, newProgress);
        anim.setDuration(300);
        anim.setInterpolator(new MyInperpolator());
        anim.start();
    }

    class MyInperpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            // The square root runs the tween fast at first and slows it near the end: input 0.25
            // gives 0.5.
            return (float) Math.sqrt(input);
        }
    }

    /*****************************    Parcelable序列化    *****************************/

    public DefaultWebLogic() {
    }

    /**
     * Reads nothing from the parcel, so a rebuilt instance starts with default field values.
     */
    public DefaultWebLogic(Parcel in) {
    }

    public static final Parcelable.Creator<DefaultWebLogic> CREATOR = new Parcelable.Creator<DefaultWebLogic>() {
        @Override
        public DefaultWebLogic createFromParcel(Parcel in) {
            return new DefaultWebLogic(in);
        }

        @Override
        public DefaultWebLogic[] newArray(int size) {
            return new DefaultWebLogic[size];
        }
    };
}
