package com.dortefen.mobile.plugin.weblib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.dortefen.android.college.ui.SplashActivity;
import com.dortefen.android.college.wxapi.WXPayEntryActivity;
import com.dortefen.mobile.base.app.AppConstant;
import com.dortefen.mobile.base.common.utils.AES;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

/** The web pages' mis:// services, fired by the web main page. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {

    private static final String SEC = "k3y-of-the-user";

    private Application app;
    private WebActivity web;
    private WebView view;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        SpHelper sp = SpHelper.getInstance(app);
        sp.put("loginName", "stu01", true);
        sp.put("token", "tok-1", true);
        sp.put("sec", SEC, true);
        sp.put("userTag", "bsp-9", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        web = Robolectric.buildActivity(WebActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        view = web.getWebView();
    }

    /** The preferences store and the pay result URL outlive the test's application. */
    @After
    public void cleanUp() throws Exception {
        com.dortefen.mobile.plugin.weblib.sdk.service.wxpayservice.Global.PayResURL = null;
        SharedPreferences.Editor editor = SpHelper.getInstance(app).getSP().edit();
        for (String key : new String[]{"loginName", "token", "sec", "userTag"}) {
            editor.remove(key);
        }
        editor.commit();
    }

    /** The page opens a mis:// link. */
    private void open(String url) {
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** WeChat as far as the pay SDK looks at it (no signature check: WXPayService turns it off). */
    private void installWeChat(int openSdkVersion) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", openSdkVersion);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    private String payOrder() {
        String order = "{\"appid\":\"wx-app\",\"partnerid\":\"p-1\",\"prepayid\":\"wx-prepay-1\",\"noncestr\":\"n-1\","
                + "\"timestamp\":\"1700000000\",\"sign\":\"s-1\",\"transferUrl\":\"https://learning.example/pay/result?order=9\"}";
        return "mis://wechatPay?x=" + AES.encrypt(order, SEC);
    }

    @Test
    public void shareOpensTheShareSheet() {
        open("mis://share?x={\"title\":\"" + Uri.encode("Week 3") + "\",\"siteUrl\":\""
                + Uri.encode("https://learning.example/c/3") + "\",\"description\":\"Notes\",\"imageUrl\":\"\"}");
        Intent chooser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Week 3", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Notes\nhttps://learning.example/c/3", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithoutAllFieldsOpensNothing() {
        open("mis://share?x={\"title\":\"Week 3\"}");
        assertNull(shadowOf(web).getNextStartedActivity());
    }

    @Test
    public void webviewShotSwitchesOrientationAndTheTitleBar() {
        open("mis://webviewshot?x={\"status\":\"0\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, web.getRequestedOrientation());
        assertEquals(View.GONE, web.getAppBarLayout().getVisibility());
        open("mis://webviewshot?x={\"status\":\"1\"}");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, web.getRequestedOrientation());
        assertEquals(View.VISIBLE, web.getAppBarLayout().getVisibility());
    }

    @Test
    public void scanStartsTheAppsScannerWithTheUser() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open("mis://ScanRQCode?x=1");
        Intent scan = shadowOf(web).getNextStartedActivity();
        assertEquals("mis.intent.action.QRCode", scan.getAction());
        assertEquals(app.getPackageName(), scan.getPackage());
        assertEquals(AppConstant.NetConfig.IP, scan.getStringExtra("host"));
        assertEquals("stu01", scan.getStringExtra("userName"));
        assertEquals("tok-1", scan.getStringExtra("token"));
        assertEquals(SEC, scan.getStringExtra("sec"));
        assertEquals("bsp-9", scan.getStringExtra("userTag"));
    }

    @Test
    public void scanAsksForTheCameraOrItsSettings() {
        open("mis://ScanRQCode?x=1");
        assertEquals(1002, shadowOf(web).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(web).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_CAMERA, app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        open("mis://ScanRQCode?x=1");
        assertEquals(AppSettingsDialogHolderActivity.class.getName(),
                shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatPaySendsTheOrderToWeChat() {
        installWeChat(0x7fffffff);
        open(payOrder());
        shadowOf(Looper.getMainLooper()).idle();
        Intent toWeChat = shadowOf(web).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        PayReq sent = new PayReq();
        sent.fromBundle(toWeChat.getExtras());
        assertEquals("wx-prepay-1", sent.prepayId);
        assertEquals("Sign=WXPay", sent.packageValue);
        assertEquals("https://learning.example/pay/result?order=9",
                com.dortefen.mobile.plugin.weblib.sdk.service.wxpayservice.Global.PayResURL);
    }

    @Test
    public void wechatPayNeedsACurrentWeChat() {
        open(payOrder());
        assertEquals("请先安装微信,再充值!", ShadowToast.getTextOfLatestToast());
        installWeChat(1);
        open(payOrder());
        assertEquals("支付启动失败,微信版本过低,请升级微信客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatPayResultLoadsTheResultPage() {
        installWeChat(0x7fffffff);
        open(payOrder());
        // WeChat answers the payment through the app's pay entry screen.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        entry.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        String loaded = shadowOf(view).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("https://learning.example/pay/result?order=9&payResultCode=0"));
        assertTrue(entry.isFinishing());
    }
}
