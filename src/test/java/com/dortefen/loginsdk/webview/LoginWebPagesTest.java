package com.dortefen.loginsdk.webview;

import static com.dortefen.loginsdk.LoginTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.OfflineAlertActivity;
import com.dortefen.loginsdk.activity.account.UploadUserInfoController;
import com.dortefen.loginsdk.activity.account.UserCommonWebActivity;
import com.dortefen.loginsdk.common.CommonWebActivity;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.LoginH5ProtocolHandler;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.internal.upload.WosUploader;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.model.VerifyMsgBean;
import com.dortefen.loginsdk.model.ticket.TicketManager;
import com.dortefen.loginsdk.profile.PhotoPicker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsPromptResult;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Random;

import javax.imageio.ImageIO;

import stubs.server.PassportProfileService;
import stubs.server.PassportService;
import stubs.server.StubServer;

/**
 * The login SDK's web pages and their JS bridge, the session (PPU) check with the offline alert,
 * and the avatar, nickname and WOS uploads, against the passport and upload stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWebPagesTest {

    private static StubServer server;

    private Application app;
    private Results results;

    private static final class Results extends SimpleLoginCallback {
        String tokenCode;
        Boolean ppuChecked;
        String ppuMessage;
        int logouts;

        @Override
        public void onSMSCodeSendFinished(boolean success, String msg, VerifyMsgBean bean) {
            tokenCode = bean != null ? bean.getTokenCode() : null;
        }

        @Override
        public void onCheckPPUFinished(boolean success, String msg, LoginSDKBean bean) {
            ppuChecked = success;
            ppuMessage = msg;
        }

        @Override
        public void onLogoutFinished(boolean success, String msg) {
            logouts++;
        }
    }

    @BeforeClass
    public static void startServers() {
        server = StubServer.start(0);
        System.setProperty(LoginSdk.PASSPORT_HOST_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/passport/");
        System.setProperty(WosUploader.WOS_HOST_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/wos/");
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        System.clearProperty(LoginSdk.PASSPORT_HOST_PROPERTY);
        System.clearProperty(WosUploader.WOS_HOST_PROPERTY);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LoginSdk.init(app, LoginSdk.Environment.ENVIRONMENT_ONLINE);
        results = new Results();
        LoginClient.register(results);
    }

    @After
    public void tearDown() {
        LoginClient.unregister(results);
        if (LoginClient.isLogin()) {
            LoginClient.logoutAccount();
        }
    }

    @Test
    public void pageCallsAreAnsweredThroughTheBridge() throws Exception {
        login();
        String pageUrl = PassportSettings.passportHost + "sec/58/security/app/index";
        UserCommonWebActivity page = openPage(pageUrl, "安全中心");
        WebView web = page.findViewById(R.id.loginsdk_webview);
        assertEquals(pageUrl, shadowOf(web).getLastLoadedUrl());
        assertEquals("安全中心", ((TextView) page.findViewById(R.id.title)).getText().toString());

        prompt(web, "modifyPageProperty", new JSONObject().put("title", "账号安全"), null);
        assertEquals("账号安全", ((TextView) page.findViewById(R.id.title)).getText().toString());

        // doRequest sends the page's request to the passport and hands its answer back.
        prompt(web, "doRequest", new JSONObject().put("url", PassportSettings.passportHost + "58/ppu/validate")
                .put("method", "POST").put("cleardata", new JSONObject().put("from", "page")), "onValidated");
        JSONObject answer = answer(web, "onValidated");
        assertEquals(0, answer.getInt("code"));
        assertEquals(LoginClient.getUserID(), answer.getJSONObject("data").getString("userid"));
        assertEquals("2.2.4.0", answer.getString("version"));

        prompt(web, "noSuchFunction", new JSONObject(), "onUnknown");
        assertEquals(-1, answer(web, "onUnknown").getInt("code"));

        prompt(web, "loadWebUrl", new JSONObject().put("url", pageUrl + "?more=1"), null);
        assertEquals(pageUrl + "?more=1", next(CommonWebActivity.class).getStringExtra(CommonWebActivity.EXTRA_URL));

        prompt(web, "pageClose", new JSONObject(), null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void ticketsFromThePageReachTheStoreAndTheCookies() throws Exception {
        UserCommonWebActivity page = openPage(PassportSettings.passportHost + "sec/58/bindmobile/app/ui", null);
        WebView web = page.findViewById(R.id.loginsdk_webview);
        JSONArray tickets = new JSONArray().put(new JSONObject().put("domain", ".corp.example").put("name", "PPU")
                .put("value", "UID=42&TT=page").put("expire", 3600).put("path", "/"));
        JSONObject request = new JSONObject().put("reqFunction", "setTickets")
                .put("reqParams", new JSONObject().put("ticket", tickets));
        // A page call can also come as a URL the page loads.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web,
                LoginH5ProtocolHandler.PROTOCOL + "?request=" + Uri.encode(request.toString()));

        assertEquals("UID=42&TT=page", TicketManager.getInstance().getTicket(".corp.example", "PPU"));
        waitFor(() -> String.valueOf(CookieManager.getInstance().getCookie("https://corp.example")).contains("UID=42&TT=page"));
    }

    @Test
    public void logoutClearsThePpuCookie() {
        String ppu = login();
        LoginClient.logoutAccount();
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie("https://corp.example")).contains(ppu));
    }

    @Test
    public void ppuCheckOfAValidAndAnExpiredSession() throws Exception {
        String ppu = login();
        LoginClient.checkPPU(false);
        waitFor(() -> results.ppuChecked != null);
        assertTrue(results.ppuChecked);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Without the network the check fails, but nobody is logged out.
        String host = PassportSettings.passportHost;
        PassportSettings.passportHost = "http://127.0.0.1:1/passport/";
        results.ppuChecked = null;
        LoginClient.checkPPU(false);
        waitFor(() -> results.ppuChecked != null);
        PassportSettings.passportHost = host;
        assertFalse(results.ppuChecked);
        assertTrue(LoginClient.isLogin());
        assertNull(shadowOf(app).getNextStartedActivity());

        PassportProfileService.endSession(ppu);
        results.ppuChecked = null;
        LoginClient.checkPPU(false);
        waitFor(() -> results.ppuChecked != null);
        assertFalse(results.ppuChecked);
        assertFalse(LoginClient.isLogin());
        assertEquals(1, results.logouts);
        Intent alert = next(OfflineAlertActivity.class);
        assertEquals(results.ppuMessage, alert.getStringExtra("offline_msg"));

        // The alert's confirm logs in again.
        Robolectric.buildActivity(OfflineAlertActivity.class, alert).setup();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(results.ppuMessage, ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.positiveButton).performClick();
        Intent relogin = shadowOf(app).getNextStartedActivity();
        assertNotNull(relogin);
        assertTrue(relogin.getComponent().getClassName().startsWith("com.dortefen.loginsdk.activity.account."));
    }

    @Test
    public void avatarAndNicknameUpload() throws Exception {
        login();
        NameAvatarResponse[] response = new NameAvatarResponse[1];
        UploadUserInfoController controller = new UploadUserInfoController();
        controller.setCallback(r -> response[0] = r);
        controller.uploadNickname(LoginClient.getUserID(), "小明");
        waitFor(() -> response[0] != null);
        assertEquals(0, response[0].getCode());
        assertEquals("小明", response[0].getFaceInfo().nickname);

        byte[] picture = png();
        File avatar = new File(app.getCacheDir(), "avatar.png");
        Files.write(avatar.toPath(), picture);
        response[0] = null;
        controller.uploadAvatar(LoginClient.getUserID(), avatar);
        waitFor(() -> response[0] != null);
        assertEquals(response[0].getMsg(), 0, response[0].getCode());
        assertEquals("小明", response[0].getFaceInfo().nickname);
        assertArrayEquals(picture, download(response[0].getFaceInfo().faceUrl));

        // Nothing to save is refused before any request.
        response[0] = null;
        controller.uploadNickname(null, "");
        assertEquals(-10, response[0].getCode());
    }

    @Test
    public void pagePicksAnAvatarFromTheAlbumAndUploadsIt() throws Exception {
        login();
        UserCommonWebActivity page = openPage(PassportSettings.passportHost + "usr/58/profile", "个人资料");
        WebView web = page.findViewById(R.id.loginsdk_webview);
        prompt(web, "doOpenAlbum", new JSONObject().put("diam", 16).put("entranceId", "e1"), "onAvatar");

        pickFromAlbum(png());
        JSONObject answer = answer(web, "onAvatar");
        assertEquals(0, answer.getInt("code"));
        assertTrue(answer.getJSONObject("data").getString("FACE").contains("/passport/face/"));
    }

    @Test
    public void pageUploadsAPictureToWos() throws Exception {
        UserCommonWebActivity page = openPage(PassportSettings.passportHost + "sec/58/complainv2/app/index", null);
        WebView web = page.findViewById(R.id.loginsdk_webview);
        prompt(web, "uploadImageWos", new JSONObject().put("selectType", 0).put("appId", "loginsdk")
                .put("bucket", "avatar").put("tokenApi", "http://127.0.0.1:" + server.getPort() + "/wos/token"), "onWos");

        byte[] picture = new byte[3 * 1024 * 1024 / 2];
        new Random(7).nextBytes(picture);
        pickFromAlbum(picture);
        JSONObject answer = answer(web, "onWos");
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        String url = answer.getJSONObject("data").getJSONObject("wos_data").getString("url");
        assertArrayEquals(picture, download(url));
    }

    /** Logs in with a new phone through the SDK's headless API; the session's PPU. */
    private String login() {
        String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(LoginClient.requestPhoneCodeForLogin(host, phone));
        waitFor(() -> results.tokenCode != null && PassportService.lastCode(phone) != null);
        assertTrue(LoginClient.requestLoginWithPhone(host, phone, PassportService.lastCode(phone), results.tokenCode));
        waitFor(LoginClient::isLogin);
        return LoginClient.getTicket(PassportSettings.cookieDomain, "PPU");
    }

    private UserCommonWebActivity openPage(String url, String title) {
        assertTrue(LoginClient.launch(app, new Request.Builder().setOperate(22).setJumpLoginUrl(url)
                .setJumpLoginTitle(title).create()));
        UserCommonWebActivity page = Robolectric.buildActivity(UserCommonWebActivity.class,
                next(UserCommonWebActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The page calls function through prompt(). */
    private static void prompt(WebView web, String function, JSONObject params, String callback) throws Exception {
        JSONObject request = new JSONObject().put("reqFunction", function).put("reqParams", params);
        if (callback != null) {
            request.put("jsCallback", callback);
        }
        shadowOf(web).getWebChromeClient().onJsPrompt(web, shadowOf(web).getLastLoadedUrl(), request.toString(), "",
                ShadowJsPromptResult.newInstance());
    }

    /** The JSON the SDK handed to the page's callback. */
    private static JSONObject answer(WebView web, String callback) throws Exception {
        String prefix = "javascript:" + callback + "(";
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(prefix));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        return new JSONObject(js.substring(prefix.length(), js.length() - 2));
    }

    /** The album answers the picker with a file holding bytes. */
    private void pickFromAlbum(byte[] bytes) throws Exception {
        Intent start = next(PhotoPicker.PickActivity.class);
        PhotoPicker.PickActivity picker = Robolectric.buildActivity(PhotoPicker.PickActivity.class, start).setup().get();
        Intent album = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        File file = new File(app.getCacheDir(), "album.png");
        Files.write(file.toPath(), bytes);
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(picker.isFinishing());
    }

    private Intent next(Class<?> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static byte[] png() throws Exception {
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(3, 4, 0xff0000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private static void assertArrayEquals(byte[] expected, byte[] actual) {
        org.junit.Assert.assertArrayEquals(expected, actual);
    }
}
