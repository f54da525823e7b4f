package com.dortefen.loginsdk.thirdapi;

import static com.dortefen.loginsdk.LoginTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.dortefen.android.college.wxapi.WXEntryActivity;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.internal.LoginController;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.storage.UserPrefs;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.PassportOauthService;
import stubs.server.PassportService;
import stubs.server.StubServer;

/**
 * Third-party login, bind and unbind through LoginClient.launch, with WeChat answering through
 * its OpenSDK and QQ through the QQ Connect stand-in, against the passport stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdLoginTest {

    private static StubServer server;
    private static int counter;

    private Application app;
    private Result result;

    private static final class Result extends SimpleLoginCallback {
        String type;
        boolean success;
        String msg;

        private void set(String type, boolean success, String msg) {
            this.type = type;
            this.success = success;
            this.msg = msg;
        }

        @Override
        public void onLoginFinished(boolean success, String msg, LoginSDKBean bean) {
            set("login", success, msg);
        }

        @Override
        public void onSocialAccountBound(boolean success, String msg) {
            set("bind", success, msg);
        }

        @Override
        public void onUnbindThird(boolean success, String msg) {
            set("unbind", success, msg);
        }

        @Override
        public void onQQAuthCallback(boolean success, String msg) {
            set("qqinfo", success, msg);
        }

        @Override
        public void onWXAuthUploaded(boolean success, String msg) {
            set("wxweb", success, msg);
        }
    }

    @BeforeClass
    public static void startPassport() {
        server = StubServer.start(0);
        System.setProperty(LoginSdk.PASSPORT_HOST_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/passport/");
    }

    @AfterClass
    public static void stopPassport() {
        server.stop();
        System.clearProperty(LoginSdk.PASSPORT_HOST_PROPERTY);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        result = new Result();
        LoginClient.register(result);
    }

    @After
    public void tearDown() {
        LoginClient.unregister(result);
    }

    @Test
    public void weChatLoginThroughWeChatsAnswer() {
        install("com.tencent.mm");
        assertTrue(LoginClient.launch(app, new Request.Builder().setOperate(11).create()));
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());

        weChatAnswers(0, "wx-code-" + (++counter), "login");
        waitFor(() -> result.type != null);
        assertTrue(result.msg, result.success);
        assertTrue(LoginClient.isLogin());
        assertEquals(11, UserPrefs.getLoginType());
    }

    @Test
    public void weChatCancelOrMissingAppReportsAFailedLogin() {
        install("com.tencent.mm");
        LoginClient.launch(app, new Request.Builder().setOperate(11).create());
        weChatAnswers(-2, null, "login");
        waitFor(() -> result.type != null);
        assertFalse(result.success);
        assertEquals("登录取消", result.msg);

        uninstall("com.tencent.mm");
        result.type = null;
        LoginClient.launch(app, new Request.Builder().setOperate(11).create());
        waitFor(() -> result.type != null);
        assertFalse(result.success);
        assertEquals("未安装微信客户端", result.msg);
        assertFalse(LoginClient.isLogin());
    }

    @Test
    public void weChatWebAuthUploadsTheCode() {
        String phone = loginWithAccount();
        install("com.tencent.mm");
        LoginClient.launch(app, new Request.Builder().setOperate(10).create());
        String code = "wx-web-" + (++counter);
        weChatAnswers(0, code, "wx_auth");
        waitFor(() -> result.type != null);
        assertEquals("wxweb", result.type);
        assertTrue(result.success);
        assertEquals("0", result.msg);
        assertTrue(PassportOauthService.isBound("weixin", PassportOauthService.weixinOpenId(code), phone));
    }

    @Test
    public void qqBindThenUnbind() {
        String phone = loginWithAccount();
        install(Tencent.QQ_PACKAGE);
        String openId = "QQ" + (++counter);
        assertTrue(LoginClient.launch(app, new Request.Builder().setOperate(9).create()));
        qqAnswers(openId);
        waitFor(() -> result.type != null);
        assertEquals("bind", result.type);
        assertTrue(result.msg, result.success);
        assertTrue(UserPrefs.isBindQq());
        assertTrue(PassportOauthService.isBound("qq", openId, phone));

        result.type = null;
        assertTrue(LoginClient.launch(app, new Request.Builder().setOperate(27).create()));
        waitFor(() -> result.type != null);
        assertEquals("unbind", result.type);
        assertTrue(result.msg, result.success);
        assertFalse(UserPrefs.isBindQq());
        assertFalse(PassportOauthService.isBound("qq", openId, phone));
    }

    @Test
    public void qqBindNeedsALogin() {
        install(Tencent.QQ_PACKAGE);
        LoginClient.launch(app, new Request.Builder().setOperate(9).create());
        qqAnswers("QQ" + (++counter));
        waitFor(() -> result.type != null);
        assertEquals("bind", result.type);
        assertFalse(result.success);
        assertFalse(UserPrefs.isBindQq());
    }

    @Test
    public void qqAuthInfoJoinsOpenIdAndToken() {
        install(Tencent.QQ_PACKAGE);
        LoginClient.launch(app, new Request.Builder().setOperate(14).create());
        qqAnswers("QQINFO");
        waitFor(() -> result.type != null);
        assertEquals("qqinfo", result.type);
        assertTrue(result.success);
        assertEquals("QQINFO|token-QQINFO|nick|head.png", result.msg);
    }

    /** WeChat answers the app's sign-in request the way the WeChat app does. */
    private void weChatAnswers(int errCode, String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app, args));
        Intent answer = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    /** The QQ app answers the sign-in that ThirdAuthActivity asked it for. */
    private void qqAnswers(String openId) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        ThirdAuthActivity auth = Robolectric.buildActivity(ThirdAuthActivity.class, started).setup().get();
        Intent toQQ = shadowOf(auth).getNextStartedActivityForResult().intent;
        assertEquals(Tencent.QQ_PACKAGE, toQQ.getPackage());
        Intent answer = new Intent().putExtra("key_response", "{\"ret\":0,\"openid\":\"" + openId
                + "\",\"access_token\":\"token-" + openId + "\",\"nickname\":\"nick\",\"figureurl\":\"head.png\"}");
        shadowOf(auth).receiveResult(toQQ, Activity.RESULT_OK, answer);
        assertTrue(auth.isFinishing());
    }

    /** Logs a new account in; answers its phone. */
    private String loginWithAccount() {
        String name = "third" + (++counter) + System.nanoTime() % 100000;
        String phone = "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        PassportService.addAccount(name, phone, "pw");
        new LoginController(Robolectric.buildActivity(Activity.class).setup().get()).loginWithAccount(name, "pw");
        waitFor(() -> result.type != null);
        assertTrue(result.msg, result.success);
        result.type = null;
        return phone;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void uninstall(String packageName) {
        shadowOf(app.getPackageManager()).removePackage(packageName);
    }
}
