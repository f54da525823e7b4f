package com.dortefen.loginsdk.login;

import static com.dortefen.loginsdk.LoginTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.text.TextUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.internal.LoginController;
import com.dortefen.loginsdk.login.soter.RemoteUploadAsk;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.storage.UserInfoManager;
import com.tencent.soter.wrapper.wrap_core.SoterDataCenter;
import com.tencent.soter.wrapper.wrap_net.IWrapUploadKeyNet;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import stubs.server.PassportFingerService;
import stubs.server.PassportService;
import stubs.server.StubServer;

/**
 * Fingerprint login through LoginClient over the SOTER stand-in, with the device's fingerprint
 * sensor as Robolectric's shadow sets it, against the passport stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerLoginTest {

    private static StubServer server;
    private static int counter;

    private Application app;
    private Activity host;
    private FingerprintManager sensor;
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
        host = Robolectric.buildActivity(Activity.class).setup().get();
        sensor = app.getSystemService(FingerprintManager.class);
        fingers().setIsHardwareDetected(true);
        fingers().setDefaultFingerprints(1);
        SoterDataCenter.getInstance().setInit(false);
        result = new Result();
        LoginClient.register(result);
    }

    @After
    public void tearDown() {
        LoginClient.unregister(result);
        SoterDataCenter.getInstance().setInit(false);
    }

    @Test
    public void turnedOnFingerprintLogsInAfterLogout() {
        String user = loginWithAccount();
        assertTrue(LoginClient.requestFingerVerify(host, 28));
        touchSensor();
        waitFor(() -> result.login != null);
        assertTrue(result.msg, result.login);
        waitFor(() -> !TextUtils.isEmpty(UserInfoManager.getInstance().getToken()));

        LoginClient.logoutAccount();
        assertFalse(LoginClient.isLogin());
        result.login = null;
        LoginClient.requestFingerVerify(host, 30);
        touchSensor();
        waitFor(() -> result.login != null);
        assertTrue(result.msg, result.login);
        assertTrue(LoginClient.isLogin());
        assertEquals(user, LoginClient.getUserID());

        // Turning it off closes the finger token at the passport.
        String token = UserInfoManager.getInstance().getToken();
        result.login = null;
        LoginClient.requestFingerVerify(host, 29);
        waitFor(() -> result.login != null);
        assertTrue(result.msg, result.login);
        assertFalse(PassportFingerService.isOpen(token));
    }

    @Test
    public void fingerprintLoginWithoutAFingerTokenOfTheDeviceFails() {
        LoginClient.requestFingerVerify(host, 30);
        touchSensor();
        waitFor(() -> result.login != null);
        assertFalse(result.login);
        assertFalse(TextUtils.isEmpty(result.msg));
        assertFalse(LoginClient.isLogin());
    }

    @Test
    public void cancelStopsTheSensorAndLogsNobodyIn() {
        loginWithAccount();
        LoginClient.requestFingerVerify(host, 28);
        waitFor(this::dialogShowing);
        // A mismatch leaves the sensor listening, so the cancel after it must still stop it.
        fingers().authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogShowing());
        try {
            fingers().authenticationSucceeds();
            fail("the sensor still waits for a finger");
        } catch (IllegalStateException expected) {
            // no fingerprint authentication is running any more
        }
        assertEquals(null, result.login);
    }

    @Test
    public void anAppKeyThePassportRejectsIsNotUploaded() {
        RemoteUploadAsk ask = new RemoteUploadAsk(app);
        ask.setRequest(new IWrapUploadKeyNet.UploadRequest("{}", ""));
        IWrapUploadKeyNet.UploadResult[] uploaded = new IWrapUploadKeyNet.UploadResult[1];
        ask.setCallback(result -> uploaded[0] = result);
        ask.execute();
        waitFor(() -> uploaded[0] != null);
        assertFalse(uploaded[0].mIsKeyValid);
    }

    @Test
    public void noFingerprintHardwareStartsNoVerification() {
        fingers().setIsHardwareDetected(false);
        LoginClient.requestFingerVerify(host, 30);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SoterDataCenter.getInstance().isInit());
        assertFalse(dialogShowing());
    }

    /** Logs a new account in with its password; answers its user id. */
    private String loginWithAccount() {
        String name = "finger" + (++counter) + System.nanoTime() % 100000;
        PassportService.addAccount(name, "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000), "pw");
        new LoginController(host).loginWithAccount(name, "pw");
        waitFor(() -> result.login != null);
        assertTrue(result.msg, result.login);
        result.login = null;
        return LoginClient.getUserID();
    }

    /** Waits for the fingerprint dialog, then puts an enrolled finger on the sensor. */
    private void touchSensor() {
        waitFor(this::dialogShowing);
        fingers().authenticationSucceeds();
    }

    private ShadowFingerprintManager fingers() {
        return Shadow.extract(sensor);
    }

    private boolean dialogShowing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.fingerverify_title) != null;
    }
}
