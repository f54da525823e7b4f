package com.dortefen.android.college.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.dortefen.android.college.ui.SplashActivity;
import com.dortefen.android.college.ui.login.smscode.SMSCodeFragment;
import com.dortefen.mobile.middle.mis.base.route.Router;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Page calls of the app, fired by the web main page and answered through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class PageCallTest {

    private WebActivity web;
    private WebView view;

    @Before
    public void startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        web = Robolectric.buildActivity(WebActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        view = web.getWebView();
    }

    /** Fires a call as the page does and returns the JavaScript the page got back. */
    private String call(String targetAction, String data) {
        String url = "meishi://" + targetAction + "?identifier=7&callback=cb"
                + (data == null ? "" : "&data=" + Uri.encode(data));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    @Test
    public void agreePrivacyThenIsPrivacyAgreed() {
        assertTrue(call("app/isPrivacyAgreed", null).contains("\"isAgreed\":\"false\""));
        call("app/agreePrivacy", null);
        String answer = call("app/isPrivacyAgreed", null);
        assertTrue(answer, answer.startsWith("cb(") && answer.contains("\"isAgreed\":\"true\""));
    }

    @Test
    public void setPrivacyCheckedThenIsCheckedPrivacy() {
        call("login/setPrivacyChecked", "true");
        assertTrue(call("login/isCheckedPrivacy", null).contains("\"isChecked\":\"true\""));
        call("login/setPrivacyChecked", "false");
        assertTrue(call("login/isCheckedPrivacy", null).contains("\"isChecked\":\"false\""));
    }

    @Test
    public void browserOpensHttpAndRefusesOtherSchemes() {
        call("wb_college/browser", "{\"url\":\"https://campus.example/news\"}");
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://campus.example/news", browser.getDataString());

        call("wb_college/browser", "{\"url\":\"ftp://campus.example/news\"}");
        assertEquals("跳转浏览器地址出错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedSecondPageLeavesTheMainPageAnswering() {
        DefaultConfig second = new DefaultConfig.Builder().setUrl("https://campus.example/news").build();
        Robolectric.buildActivity(WebActivity.class, WebActivity.newIntent(web, second)).setup().pause().stop().destroy();
        assertTrue(call("app/isPrivacyAgreed", null).startsWith("cb("));
    }

    @Test
    public void exitFinishesTheActivities() {
        call("app/exit", null);
        assertTrue(web.isFinishing());
    }

    @Test
    public void smsCodeRouteBuildsTheFragmentWithItsArguments() {
        Bundle args = new Bundle();
        args.putString("phone", "13800000000");
        Object fragment = Router.build("meishi://login/sms_code").with(args).getFragment(web);
        assertTrue(fragment instanceof SMSCodeFragment);
        assertEquals("13800000000", ((Fragment) fragment).getArguments().getString("phone"));
    }

    @Test
    public void unknownTargetTakesTheFallback() {
        String answer = call("nowhere/none", null);
        assertNotNull(answer);
        assertTrue(answer, answer.startsWith("cb(") && answer.contains("\"code\":\"ERROR\""));
    }
}
