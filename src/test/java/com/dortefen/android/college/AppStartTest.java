package com.dortefen.android.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.dortefen.android.college.h5.CollegeLogic;
import com.dortefen.android.college.ui.SplashActivity;
import com.dortefen.mobile.base.app.AppConstant;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.plugin.weblib.R;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;
import com.dortefen.mobile.plugin.weblib.weblogic.DefaultWebLogic;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Runs the launcher and opens the screen it starts, as the system would. */
    private WebActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(WebActivity.class, next).setup().get();
    }

    @Test
    public void launcherOpensTheWebMainPage() {
        WebActivity web = startApp();
        DefaultConfig config = web.mWebConfig;
        assertTrue(config.mWebLogic instanceof CollegeLogic);
        assertEquals(CollegeLogic.baseUrl, config.url);
        assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().startsWith(CollegeLogic.baseUrl));
    }

    @Test
    public void onlyTheAppsOwnHostsGetTheCamera() {
        WebChromeClient chrome = shadowOf(startApp().getWebView()).getWebChromeClient();
        String ip = AppConstant.NetConfig.IP;
        // The official app server, where only white-listed hosts count as the app's own.
        AppConstant.NetConfig.IP = "https://app.example";
        try {
            assertEquals("granted", askCamera(chrome, "https://learning.example"));
            assertEquals("granted", askCamera(chrome, "https://portal.example"));
            assertEquals("denied", askCamera(chrome, "https://other.example"));
        } finally {
            AppConstant.NetConfig.IP = ip;
        }
    }

    /** What the page's host is answered when it asks for the camera. */
    private static String askCamera(WebChromeClient chrome, String origin) {
        String[] answer = new String[1];
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override
            public Uri getOrigin() {
                return Uri.parse(origin);
            }

            @Override
            public String[] getResources() {
                return new String[]{RESOURCE_VIDEO_CAPTURE};
            }

            @Override
            public void grant(String[] resources) {
                answer[0] = "granted";
            }

            @Override
            public void deny() {
                answer[0] = "denied";
            }
        });
        return answer[0];
    }

    @Test
    public void storedTokenBecomesTheCookie() {
        SpHelper.getInstance(RuntimeEnvironment.getApplication()).put("token", "PPU=abc", true);
        startApp();
        assertTrue(CookieManager.getInstance().getCookie("https://learning.example/").contains("PPU=abc"));
    }

    @Test
    public void noTokenClearsTheCookies() {
        CookieManager.getInstance().setCookie("https://learning.example/", "PPU=old");
        startApp();
        assertNull(CookieManager.getInstance().getCookie("https://learning.example/"));
    }

    @Test
    public void backGoesBackInThePageHistory() {
        WebActivity web = startApp();
        WebView view = web.getWebView();
        String first = shadowOf(view).getLastLoadedUrl();
        // The WebView keeps the history of what it showed; Robolectric's WebView records it here.
        shadowOf(view).pushEntryToHistory(first);
        shadowOf(view).pushEntryToHistory("https://learning.example/app/course");
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(first, view.getUrl());
        assertFalse(web.isFinishing());
    }

    @Test
    public void defaultLogicKeepsItsOwnHistory() {
        DefaultConfig config = new DefaultConfig.Builder().setUrl("https://learning.example/a")
                .setWebLogic(new DefaultWebLogic()).build();
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                WebActivity.newIntent(RuntimeEnvironment.getApplication(), config)).setup().get();
        WebView view = web.getWebView();
        shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "b"));
        web.mWebConfig.shouldOverrideUrlLoading(view, "https://learning.example/b");
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Collections.singletonList("https://learning.example/a"), web.mWebConfig.loadHistoryUrls);
        assertFalse(web.isFinishing());
    }

    @Test
    public void hideBackFlagHidesTheBackButton() {
        WebActivity web = startApp();
        WebView view = web.getWebView();
        shadowOf(view).pushEntryToHistory(CollegeLogic.baseUrl);
        shadowOf(view).pushEntryToHistory("https://learning.example/app/course");
        View back = web.findViewById(R.id.app_common_title_bar_goback_btn);
        web.mWebConfig.onPageFinished(view, "https://learning.example/app/course");
        assertEquals(View.VISIBLE, back.getVisibility());
        web.mWebConfig.onPageFinished(view, "https://learning.example/app/course?hideback=true");
        assertEquals(View.GONE, back.getVisibility());
    }
}
