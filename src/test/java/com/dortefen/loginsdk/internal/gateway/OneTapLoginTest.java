package com.dortefen.loginsdk.internal.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginActivity;
import com.dortefen.loginsdk.activity.account.gatewaylogin.GatewayLoginActivity;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.GatewayInfoBean;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.utils.LazyValue;
import com.dortefen.xxzl.ianus.fastlogin.operator.OperatorManager;
import com.dortefen.xxzl.ianus.fastlogin.request.HttpClient;
import com.dortefen.xxzl.ianus.fastlogin.util.Md5Util;
import com.dortefen.xxzl.ianus.fastlogin.util.SdkInitializer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.IanusConfigService;
import stubs.server.PassportService;
import stubs.server.StubServer;

/**
 * One-tap carrier login from LoginClient: the carrier SDK stand-ins answer from the SIM state that
 * Robolectric's TelephonyManager shadow holds, the carrier config and the passport from the
 * stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
public class OneTapLoginTest {

    private static StubServer server;
    private static int counter;

    private Application app;
    private TelephonyManager telephony;
    private Result result;

    private static final class Result extends SimpleLoginCallback {
        Boolean login;
        String msg;

        @Override
        public void onLoginFinished(boolean success, String msg, LoginSDKBean bean) {
            login = success;
            this.msg = msg;
        }
    }

    @BeforeClass
    public static void startServers() {
        server = StubServer.start(0);
        System.setProperty(LoginSdk.PASSPORT_HOST_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/passport/");
        HttpClient.server = "http://127.0.0.1:" + server.getPort();
    }

    @AfterClass
    public static void stopServers() {
        server.stop();
        System.clearProperty(LoginSdk.PASSPORT_HOST_PROPERTY);
        HttpClient.server = null;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app is signed, and registered with the carrier config server.
        PackageInfo self = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        self.signatures = new Signature[]{new Signature("308201a0300d06092a864886f70d01010b0500")};
        shadowOf(app.getPackageManager()).installPackage(self);
        IanusConfigService.registerApp(app.getPackageName(), Md5Util.md5(self.signatures[0].toByteArray()));
        // The carrier SDK keeps its state in singletons; each test starts with a fresh device.
        reset(SdkInitializer.class, "instance", new SdkInitializer());
        reset(OperatorManager.class, "instance", null);
        reset(LazyValue.class, "cachedValue", GatewayManagerHolder.get(), null);
        telephony = app.getSystemService(TelephonyManager.class);
        result = new Result();
        LoginClient.register(result);
    }

    @After
    public void tearDown() {
        LoginClient.unregister(result);
        PassportSettings.clientKey = null;
        GatewayManager.getInstance().init(null);
        GatewayManager.getInstance().clearCache();
    }

    @Test
    public void oneTapLoginWithTheSimsNumber() {
        String phone = newPhone();
        insertSim("46000", phone);
        startSdk();
        waitFor(GatewayManager::canGatewayLogin);
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), GatewayManager.getInstance().getPhone());

        assertTrue(LoginClient.launch(app, new Request.Builder().setOperate(1).create()));
        GatewayLoginActivity screen = next(GatewayLoginActivity.class);
        assertEquals(GatewayManager.getInstance().getPhone(), ((TextView) screen.findViewById(R.id.gateway_phone)).getText().toString());
        assertEquals("中国移动提供认证服务", ((TextView) screen.findViewById(R.id.gateway_operator)).getText().toString());
        screen.findViewById(R.id.gateway_login_button).performClick();
        waitFor(() -> result.login != null);
        assertTrue(result.msg, result.login);
        assertTrue(LoginClient.isLogin());
        assertTrue(PassportService.isLoggedIn(phone));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unicomAndTelecomSimsPrefetchTheirNumber() {
        String phone = newPhone();
        insertSim("46001", phone);
        startSdk();
        waitFor(GatewayManager::canGatewayLogin);
        assertEquals(3, GatewayManager.getInstance().getOperator());

        reset(SdkInitializer.class, "instance", new SdkInitializer());
        reset(OperatorManager.class, "instance", null);
        GatewayManager.getInstance().clearCache();
        insertSim("46011", phone);
        GatewayManager.prefetchPhoneIfNeeded();
        waitFor(GatewayManager::canGatewayLogin);
        assertEquals(1, GatewayManager.getInstance().getOperator());
    }

    @Test
    public void withoutTheSimsNumberLoginFallsBackToThePhoneCode() {
        insertSim("46000", null);
        startSdk();
        waitFor(() -> GatewayManager.getInstance().getGatewayInfo() != null);
        assertFalse(GatewayManager.canGatewayLogin());
        LoginClient.launch(app, new Request.Builder().setOperate(1).create());
        next(PhoneDynamicLoginActivity.class);
        LoginClient.launch(app, new Request.Builder().setOperate(33).create());
        next(PhoneDynamicLoginActivity.class);
    }

    @Test
    public void aSimGoneBeforeTheLoginFallsBackToThePhoneCode() {
        insertSim("46000", newPhone());
        startSdk();
        waitFor(GatewayManager::canGatewayLogin);
        LoginClient.launch(app, new Request.Builder().setOperate(33).create());
        GatewayLoginActivity screen = next(GatewayLoginActivity.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        screen.findViewById(R.id.gateway_login_button).performClick();
        next(PhoneDynamicLoginActivity.class);
        assertTrue(screen.isFinishing());
        assertFalse(LoginClient.isLogin());
        assertFalse(GatewayManager.canGatewayLogin());
    }

    @Test
    public void withoutAClientKeyOneTapLoginStaysOff() {
        insertSim("46000", newPhone());
        LoginSdk.init(app, LoginSdk.Environment.ENVIRONMENT_ONLINE);
        GatewayManager.prefetchPhoneIfNeeded();
        int[] code = new int[1];
        GatewayManager.getInstance().fetchGatewayInfo(bean -> code[0] = bean.getCode());
        assertEquals(-132, code[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GatewayManager.canGatewayLogin());
    }

    /**
     * The SDK starts with the app's client key, which is the one-tap login's app id; the number is
     * prefetched after the app config fetch, which runs once in a process (so again here).
     */
    private void startSdk() {
        PassportSettings.clientKey = "college-client-key";
        LoginSdk.init(app, LoginSdk.Environment.ENVIRONMENT_ONLINE);
        GatewayManager.prefetchPhoneIfNeeded();
    }

    private void insertSim(String operator, String phone) {
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator(operator);
        shadowOf(telephony).setLine1Number(phone);
    }

    private <T> T next(Class<T> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        @SuppressWarnings("unchecked")
        T activity = (T) Robolectric.buildActivity((Class<? extends android.app.Activity>) screen, started[0]).setup().get();
        return activity;
    }

    /** GatewayManager's singleton holder (its clock and handler belong to one test's main looper). */
    private static final class GatewayManagerHolder {
        static Object get() {
            try {
                Field field = GatewayManager.class.getDeclaredField("instanceHolder");
                field.setAccessible(true);
                return field.get(null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static String newPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + ++counter) % 100000000);
    }

    private static void reset(Class<?> type, String name, Object value) {
        reset(type, name, null, value);
    }

    private static void reset(Class<?> type, String name, Object owner, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                GatewayInfoBean info = GatewayManager.getInstance().getGatewayInfo();
                fail("timed out" + (info == null ? "" : ", prefetch: " + info.getCode() + " " + info.getMsg()));
            }
            // GatewayManager spaces its SDK calls 200 ms apart on the main looper's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
