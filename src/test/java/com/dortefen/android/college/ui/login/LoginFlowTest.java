package com.dortefen.android.college.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.dortefen.android.college.R;
import com.dortefen.android.college.data.UserManager;
import com.dortefen.android.college.ui.SplashActivity;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.mobile.base.app.AppConstant;
import com.dortefen.mobile.base.app.AppEnvironmentSetting;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;
import com.dortefen.wmda.api.WMDA;
import com.dortefen.wmda.storage.EventStore;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import stubs.server.PassportService;
import stubs.server.StubServer;

/**
 * The native phone login and logout, from the web page's calls, against the passport stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    private static final String PHONE = "13800138000";
    private static StubServer server;

    private ActivityController<WebActivity> webScreen;
    private WebActivity web;
    private Intent loginIntent;
    private LoginActivity login;
    private ActivityController<LoginActivity> loginScreen;

    @BeforeClass
    public static void startPassport() {
        server = StubServer.start(0);
        System.setProperty(LoginSdk.PASSPORT_HOST_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/passport/");
    }

    @AfterClass
    public static void stopPassport() {
        server.stop();
    }

    /** The web main page runs the update check, which needs WorkManager (in memory here). */
    @Before
    public void setUp() {
        SpHelper.getInstance(RuntimeEnvironment.getApplication()).put("token", "", false);
        WorkManagerImpl.setDelegate(new WorkManagerImpl(RuntimeEnvironment.getApplication(), new Configuration.Builder().build(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), true));
    }

    @After
    public void tearDownWorkManager() {
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void loginFromThePageCall() {
        String code = openCodeScreen();
        typeCode(code);
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        String token = token();
        assertEquals(LoginClient.getTicket(".corp.example", "PPU"), token);
        assertTrue(PassportService.isLoggedIn(PHONE));
        // The tickets reach the WebView cookies, and the login is tracked.
        assertTrue(CookieManager.getInstance().getCookie("https://corp.example").contains("PPU=\"" + token));
        assertTrue(storedEvents().contains("\"event_id\":10186"));

        shadowOf(web).receiveResult(loginIntent, Activity.RESULT_OK, null);
        loginScreen.pause().stop().destroy();
        backToWebMain();
        assertTrue(CookieManager.getInstance().getCookie("https://learning.example/").contains(token));
        assertTrue(CookieManager.getInstance().getCookie("https://corp.example").contains("PPU=\"" + token));
        assertPageAnswers();
    }

    @Test
    public void aLoginFetchesTheWhitelistAgainAndHoldsThePhone() {
        SpHelper.getInstance(RuntimeEnvironment.getApplication()).put(AppConstant.SPConfig.NET_HOST, "http://127.0.0.1:" + server.getPort(), true);
        AppEnvironmentSetting.init(RuntimeEnvironment.getApplication());
        typeCode(openCodeScreen());
        waitFor(login::isFinishing);
        // The app server's stand-in lists the host it was asked on; before the login it refused.
        waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("mis_security", Context.MODE_PRIVATE)
                .getString("white_list", "").equals(",127.0.0.1,"));
        assertEquals(PHONE, UserManager.getInstance().getCurrentUser().userName);
    }

    @Test
    public void theLoginScreenSurvivesARecreate() {
        openLoginScreen();
        login = loginScreen.recreate().get();
        ((EditText) login.findViewById(R.id.et_input_phone)).setText(PHONE);
        login.findViewById(R.id.btn_get_sms).performClick();
        waitFor(() -> login.findViewById(R.id.tv_sms_code) != null);
        // The phone step and the code step, with no second phone step.
        assertEquals(2, login.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void wrongCodeKeepsTheCodeScreen() {
        String code = openCodeScreen();
        typeCode(code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNotNull(login.findViewById(R.id.tv_sms_code));
        assertEquals("", token());
    }

    @Test
    public void aLeftCodeScreenNoLongerAnswersLoginOrLogout() {
        String code = openCodeScreen();
        typeCode(code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        loginScreen.pause().stop().destroy();

        typeCode(openCodeScreen());
        waitFor(login::isFinishing);
        // Each logout opens the web main page once.
        for (int call = 2; call <= 3; call++) {
            while (shadowOf(web).getNextStartedActivity() != null) {
                // what was started before this call
            }
            web.getWebView().handlerReturnData("meishi://login/logout?identifier=" + call);
            waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
            int webMains = 0;
            for (Intent started; (started = shadowOf(web).getNextStartedActivity()) != null; ) {
                webMains += started.getComponent() != null && WebActivity.class.getName().equals(started.getComponent().getClassName()) ? 1 : 0;
            }
            assertEquals(1, webMains);
        }
    }

    @Test
    public void logoutClearsTheToken() {
        typeCode(openCodeScreen());
        waitFor(login::isFinishing);
        loginScreen.pause().stop().destroy();
        web.getWebView().handlerReturnData("meishi://login/logout?identifier=2");
        assertEquals("", token());
        assertFalse(LoginClient.isLogin());
        waitFor(() -> !PassportService.isLoggedIn(PHONE));
        assertFalse(web.isFinishing());
        WebView loggedInPage = web.getWebView();
        backToWebMain();
        // The page that was replaced is released.
        assertTrue(shadowOf(loggedInPage).wasDestroyCalled());
        assertPageAnswers();
    }

    @Test
    public void getCodeNeedsElevenDigits() {
        openLoginScreen();
        EditText phone = login.findViewById(R.id.et_input_phone);
        phone.setText(PHONE.substring(1));
        assertFalse(login.findViewById(R.id.btn_get_sms).isEnabled());
        phone.setText(PHONE);
        assertTrue(login.findViewById(R.id.btn_get_sms).isEnabled());
    }

    @Test
    public void resendCountsDown() {
        openCodeScreen();
        TextView countDown = login.findViewById(R.id.tv_sms_count_down);
        assertEquals("60秒后重新获取", countDown.getText().toString());
        assertFalse(countDown.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", countDown.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新获取验证码", countDown.getText().toString());
        assertTrue(countDown.isEnabled());
    }

    /** Starts the app and lets its web main page ask for the native login. */
    private void openLoginScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        webScreen = Robolectric.buildActivity(WebActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        web = webScreen.get();
        web.getWebView().handlerReturnData("meishi://login/loginPage?identifier=1");
        loginIntent = shadowOf(web).getNextStartedActivityForResult().intent;
        loginScreen = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup();
        login = loginScreen.get();
    }

    /** Android brings back the web main page for goToWebMain's intent (CLEAR_TOP, SINGLE_TOP). */
    private void backToWebMain() {
        Intent main = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
        webScreen.newIntent(main);
    }

    private void assertPageAnswers() {
        web.getWebView().handlerReturnData("meishi://app/isPrivacyAgreed?identifier=9&callback=cb");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(web.getWebView()).getLastEvaluatedJavascript().startsWith("cb("));
    }

    /** Asks for a code for PHONE and waits for the code screen; returns the code "sent". */
    private String openCodeScreen() {
        openLoginScreen();
        ((EditText) login.findViewById(R.id.et_input_phone)).setText(PHONE);
        login.findViewById(R.id.btn_get_sms).performClick();
        waitFor(() -> login.findViewById(R.id.tv_sms_code) != null);
        return PassportService.lastCode(PHONE);
    }

    /** Types the code digit by digit into the six boxes. */
    private void typeCode(String code) {
        EditText input = login.findViewById(R.id.et_code);
        for (char digit : code.toCharArray()) {
            input.setText(String.valueOf(digit));
        }
    }

    private static String token() {
        return SpHelper.getInstance(RuntimeEnvironment.getApplication()).getString("token");
    }

    private static String storedEvents() {
        StringBuilder all = new StringBuilder();
        for (EventStore.EventRecord record : new EventStore(RuntimeEnvironment.getApplication()).getEvents(WMDA.EVENT_TABLE, 100)) {
            all.append(new String(record.data, StandardCharsets.UTF_8));
        }
        return all.toString();
    }

    /** Runs the main looper until done holds (the SDK's requests answer on other threads). */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
