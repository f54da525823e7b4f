package com.dortefen.mobile.plugin.weblib.weblogic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dortefen.mobile.base.app.AppConstant;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The site web logics chosen through DefaultConfig.Builder.setWebLogic, each loading its page in WebActivity. */
@RunWith(RobolectricTestRunner.class)
public class SiteWebLogicTest {

    private static final String PARAMS = "&userName=alice&clientType=mobile&msKey=";
    private final List<String> forms = new ArrayList<>();
    private HttpServer site;
    private String site0;
    private String ip;

    @Before
    public void setUp() throws Exception {
        ip = AppConstant.NetConfig.IP;
        // Not the official app server, so every host gets the credential parameters.
        AppConstant.NetConfig.IP = "http://test.app.example";
        SpHelper sp = SpHelper.getInstance(RuntimeEnvironment.getApplication());
        sp.put("loginName", "alice", true);
        sp.put("ssoCookie", "tgc1", true);
        // A site that opens a session for a form POST carrying the user's credentials.
        site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/", ex -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(body);
            }
            String form = URLDecoder.decode(body.toString(StandardCharsets.UTF_8), "UTF-8");
            forms.add(ex.getRequestMethod() + " " + form);
            if (form.contains("userName=alice") && form.contains("msKey=") && !form.contains("msKey=&")) {
                ex.getResponseHeaders().add("Set-Cookie", "s" + Integer.toHexString(form.hashCode()));
            }
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        site.start();
        site0 = "http://127.0.0.1:" + site.getAddress().getPort();
    }

    @After
    public void tearDown() {
        site.stop(0);
        AppConstant.NetConfig.IP = ip;
    }

    private WebActivity open(AbsWebLogic logic, String url) {
        DefaultConfig config = new DefaultConfig.Builder().setUrl(url).setWebLogic(logic).build();
        return Robolectric.buildActivity(WebActivity.class,
                WebActivity.newIntent(RuntimeEnvironment.getApplication(), config)).setup().get();
    }

    private static String loaded(WebActivity web) throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(web.getWebView()).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(web.getWebView()).getLastLoadedUrl();
    }

    private static void assertOpensOtherApp(WebActivity web, String url) {
        assertTrue(web.mWebConfig.shouldOverrideUrlLoading(web.getWebView(), url));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
    }

    @Test
    public void oaPostsTheCredentialsAndLoadsWithTheSessionId() throws Exception {
        WebActivity web = open(new OaWebLogic(), site0 + "/oa/home?x=1");
        String url = loaded(web);
        assertEquals(1, forms.size());
        assertTrue(forms.get(0), forms.get(0).startsWith("POST userName=alice&clientType=mobile&msKey="));
        String sid = "s" + Integer.toHexString(forms.get(0).substring(5).hashCode());
        assertTrue(url, url.startsWith(site0 + "/oa/home?x=1" + PARAMS));
        assertTrue(url, url.endsWith("&account=alice&sid=" + sid));
        // Another host loads plainly, other schemes go to another app.
        assertTrue(web.mWebConfig.shouldOverrideUrlLoading(web.getWebView(), "https://other.example/p"));
        assertEquals("https://other.example/p", shadowOf(web.getWebView()).getLastLoadedUrl());
        assertOpensOtherApp(web, "tel:10086");
    }

    @Test
    public void welfareOpensASessionOnlyForItsOwnHosts() throws Exception {
        WebActivity web = open(new MyWelfareWebLogic(), site0 + "/welfare/");
        String url = loaded(web);
        assertEquals(1, forms.size());
        assertTrue(url, url.startsWith(site0 + "/welfare?" + PARAMS));
        assertTrue(url, url.contains("&sid=s"));
        assertFalse(web.mWebConfig.shouldOverrideUrlLoading(web.getWebView(), "https://www.guanaitong.com/a"));
        // On the official server a link to a host off the white list gets no session post.
        AppConstant.NetConfig.IP = "https://app.example";
        assertFalse(web.mWebConfig.shouldOverrideUrlLoading(web.getWebView(), "https://outside.example/a"));
        assertOpensOtherApp(web, "weixin://pay");
    }

    @Test
    public void ssoSetsTheSignInCookiesAndLoadsThePagePlainly() {
        WebActivity web = open(new SSOWebLogic(), "https://sso.example/a?x=1");
        assertEquals("https://sso.example/a?x=1", shadowOf(web.getWebView()).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("https://login-a.example/").contains("TGC=tgc1"));
    }

    @Test
    public void simpleCheckLoadsWithTheCredentialParameters() {
        WebActivity web = open(new SimpleCheckWebLogic(), "https://check.example/a?x=1");
        assertTrue(shadowOf(web.getWebView()).getLastLoadedUrl().startsWith("https://check.example/a?x=1" + PARAMS));
        assertTrue(CookieManager.getInstance().getCookie("https://login-b.example/").contains("TGC=tgc1"));
    }

    @Test
    public void icodeLoadsWithoutCacheAndReloadsLinksWithTheParameters() {
        WebActivity web = open(new IcodeWebLogic(), "https://icode.example/a");
        WebView view = web.getWebView();
        assertEquals(WebSettings.LOAD_NO_CACHE, view.getSettings().getCacheMode());
        assertTrue(web.mWebConfig.shouldOverrideUrlLoading(view, "https://icode.example/b?y=2"));
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("https://icode.example/b?y=2" + PARAMS));
    }

    @Test
    public void topicAddsTheParametersOnceAndLeavesLinksToTheWebView() {
        WebActivity web = open(new TopicWebLogic(), "https://topic.example/t?id=7");
        WebView view = web.getWebView();
        assertEquals(WebSettings.LOAD_DEFAULT, view.getSettings().getCacheMode());
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("https://topic.example/t?id=7" + PARAMS));
        assertFalse(web.mWebConfig.shouldOverrideUrlLoading(view, "https://topic.example/u"));
        assertOpensOtherApp(web, "mailto:a@b.example");
    }
}
