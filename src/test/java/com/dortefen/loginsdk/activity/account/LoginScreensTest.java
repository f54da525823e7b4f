package com.dortefen.loginsdk.activity.account;

import static com.dortefen.loginsdk.LoginTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.internal.LoginController;
import com.dortefen.loginsdk.login.LoginImageVerifyHelper;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.views.AuthenticationDialog;
import com.dortefen.loginsdk.views.widget.VerifyInputView;
import com.dortefen.xxzl.vcode.view.CaptchaViewsTest;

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
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.server.PassportService;
import stubs.server.StubServer;

/**
 * The login SDK's screens, each opened by its operate code through LoginClient.launch and run
 * against the passport stand-in, with what they report to the registered callback.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    private static StubServer server;
    private static int counter;

    private Application app;
    private Result result;

    /** The last result the SDK reported, by callback. */
    private static final class Result extends SimpleLoginCallback {
        String type;
        boolean success;
        String msg;
        LoginSDKBean bean;

        private void set(String type, boolean success, String msg, LoginSDKBean bean) {
            this.type = type;
            this.success = success;
            this.msg = msg;
            this.bean = bean;
        }

        @Override
        public void onLoginFinished(boolean success, String msg, LoginSDKBean bean) {
            set("login", success, msg, bean);
        }

        @Override
        public void onResetPasswordFinished(boolean success, String msg) {
            set("reset", success, msg, null);
        }

        @Override
        public void onAjkSwapTicketFinished(boolean success, String msg, LoginSDKBean bean) {
            set("swap", success, msg, bean);
        }

        @Override
        public void onAuthFinished(boolean success, String msg, LoginSDKBean bean) {
            set("auth", success, msg, bean);
        }

        @Override
        public void onSocialAccountBound(boolean success, String msg) {
            set("social", success, msg, null);
        }
    }

    @BeforeClass
    public static void startPassport() {
        server = StubServer.start(0);
        System.setProperty(LoginSdk.PASSPORT_HOST_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/passport/");
        System.setProperty(LoginImageVerifyHelper.CAPTCHA_HOST_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/");
    }

    @AfterClass
    public static void stopPassport() {
        server.stop();
        System.clearProperty(LoginSdk.PASSPORT_HOST_PROPERTY);
        System.clearProperty(LoginImageVerifyHelper.CAPTCHA_HOST_PROPERTY);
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
    public void phoneLoginCodeScreenCountsDownResendsAndSendsAVoiceCode() {
        String phone = newPhone();
        PhoneDynamicLoginActivity entry = launch(21, null, PhoneDynamicLoginActivity.class);
        ((EditText) entry.findViewById(R.id.phone_input)).setText(phone);
        entry.findViewById(R.id.get_code_button).performClick();
        VerifyCodeActivity sms = next(VerifyCodeActivity.class);
        TextView resend = sms.findViewById(R.id.getVerifyCode);
        assertEquals("60秒后重新获取", resend.getText().toString());
        assertEquals(View.INVISIBLE, sms.findViewById(R.id.voiceVerifyLayout).getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", resend.getText().toString());
        assertEquals(View.VISIBLE, sms.findViewById(R.id.voiceVerifyLayout).getVisibility());
        resend.performClick();
        waitFor(() -> !resend.isEnabled());

        sms.findViewById(R.id.getVoiceVerify).performClick();
        VerifyCodeActivity voice = next(VerifyCodeActivity.class);
        assertEquals("输入语音验证码", ((TextView) voice.findViewById(R.id.verifyCodeTip)).getText().toString());
        typeCode(voice, PassportService.lastCode(phone));
        waitFor(() -> "login".equals(result.type));
        assertTrue(result.msg, result.success);
        assertTrue(PassportService.isLoggedIn(phone));
        assertTrue(voice.isFinishing());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void phoneLoginWrongCodeStaysAndBackCancels() {
        String phone = newPhone();
        PhoneDynamicLoginActivity entry = launch(21, null, PhoneDynamicLoginActivity.class);
        ((EditText) entry.findViewById(R.id.phone_input)).setText(phone);
        entry.findViewById(R.id.get_code_button).performClick();
        VerifyCodeActivity sms = next(VerifyCodeActivity.class);
        typeCode(sms, "000000".equals(PassportService.lastCode(phone)) ? "111111" : "000000");
        waitFor(() -> "login".equals(result.type));
        assertFalse(result.success);
        assertEquals("验证码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(sms.isFinishing());

        entry.onBackPressed();
        assertFalse(result.success);
        assertEquals("取消手机登录", result.msg);
    }

    @Test
    public void accountLoginRejectsAWrongPasswordThenLogsInAndRemembersTheAccount() {
        String name = newName();
        PassportService.addAccount(name, newPhone(), "pw-right");
        UserAccountFragmentActivity screen = launch(35, null, UserAccountFragmentActivity.class);
        submitLogin(screen, name, "pw-wrong");
        waitFor(() -> "login".equals(result.type));
        assertFalse(result.success);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        result.type = null;
        submitLogin(screen, name, "pw-right");
        waitFor(() -> "login".equals(result.type));
        assertTrue(result.msg, result.success);
        assertNotNull(result.bean.ppu);
        assertTrue(LoginClient.isLogin());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void accountListShowsTheRememberedAccountsAndOpensTheLoginOfOne() {
        String name = newName();
        PassportService.addAccount(name, newPhone(), "pw");
        submitLogin(launch(35, null, UserAccountFragmentActivity.class), name, "pw");
        waitFor(() -> "login".equals(result.type));

        UserAccountListActivity list = launch(23, null, UserAccountListActivity.class);
        ListView accounts = list.findViewById(R.id.account_list);
        waitFor(() -> accounts.getAdapter().getCount() > 0 && name.equals(accounts.getAdapter().getItem(0)));
        accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.user_close).performClick();
        for (int i = 0; i < accounts.getAdapter().getCount(); i++) {
            assertFalse(name.equals(accounts.getAdapter().getItem(i)));
        }
        list.findViewById(R.id.other_account).performClick();
        assertEquals("", ((EditText) next(UserAccountFragmentActivity.class).findViewById(R.id.account_input)).getText().toString());

        PassportService.addAccount(name + "b", newPhone(), "pw");
        result.type = null;
        submitLogin(launch(35, null, UserAccountFragmentActivity.class), name + "b", "pw");
        waitFor(() -> "login".equals(result.type));
        UserAccountListActivity again = launch(23, null, UserAccountListActivity.class);
        ListView shown = again.findViewById(R.id.account_list);
        waitFor(() -> shown.getAdapter().getCount() > 0 && (name + "b").equals(shown.getAdapter().getItem(0)));
        shown.getAdapter().getView(0, null, shown).findViewById(R.id.user_account).performClick();
        UserAccountFragmentActivity login = next(UserAccountFragmentActivity.class);
        assertEquals(name + "b", ((EditText) login.findViewById(R.id.account_input)).getText().toString());
        assertTrue(again.isFinishing());
    }

    @Test
    public void registerLogsTheNewAccountIn() {
        String phone = newPhone();
        UserAccountFragmentActivity screen = launch(2, null, UserAccountFragmentActivity.class);
        requestCode(screen, phone);
        ((EditText) screen.findViewById(R.id.code_input)).setText(PassportService.lastCode(phone));
        ((EditText) screen.findViewById(R.id.password_input)).setText("new-pw");
        screen.findViewById(R.id.submit_button).performClick();
        waitFor(() -> "login".equals(result.type));
        assertTrue(result.msg, result.success);
        assertTrue(PassportService.passwordOf(phone, "new-pw"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void retrievePasswordSetsTheNewPasswordAndReportsFailures() {
        String name = newName();
        String phone = newPhone();
        PassportService.addAccount(name, phone, "old-pw");
        PhoneRetrievePasswordActivity screen = launch(20, null, PhoneRetrievePasswordActivity.class);
        requestCode(screen, phone);
        ((EditText) screen.findViewById(R.id.password_input)).setText("new-pw");

        // No answer from the passport: the failure is reported and the screen stays.
        String host = PassportSettings.passportHost;
        PassportSettings.passportHost = "http://127.0.0.1:1/passport/";
        ((EditText) screen.findViewById(R.id.code_input)).setText(PassportService.lastCode(phone));
        screen.findViewById(R.id.submit_button).performClick();
        waitFor(() -> "reset".equals(result.type));
        PassportSettings.passportHost = host;
        assertFalse(result.success);
        assertFalse(screen.isFinishing());

        result.type = null;
        screen.findViewById(R.id.submit_button).performClick();
        waitFor(() -> "reset".equals(result.type));
        assertTrue(result.msg, result.success);
        assertTrue(PassportService.passwordOf(name, "new-pw"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void highRiskLoginIsReleasedByTheSmsCheck() {
        String name = newName();
        String phone = newPhone();
        PassportService.addAccount(name, phone, "pw");
        PassportService.holdLogin(name, "sms");
        submitLogin(launch(35, null, UserAccountFragmentActivity.class), name, "pw");
        UserPhoneFragmentActivity check = next(UserPhoneFragmentActivity.class);
        assertEquals(15, check.getRequest().getOperate());
        assertFalse(result.success);
        requestCode(check, phone);
        ((EditText) check.findViewById(R.id.code_input)).setText(PassportService.lastCode(phone));
        result.type = null;
        check.findViewById(R.id.submit_button).performClick();
        waitFor(() -> "login".equals(result.type));
        assertTrue(result.msg, result.success);
        assertTrue(PassportService.isLoggedIn(phone));
    }

    @Test
    public void forcedPhoneBindBindsThePhoneThenLogsIn() {
        String name = newName();
        String phone = newPhone();
        PassportService.addAccount(name, newPhone(), "pw");
        PassportService.holdLogin(name, "bind");
        submitLogin(launch(35, null, UserAccountFragmentActivity.class), name, "pw");
        UserPhoneFragmentActivity bind = next(UserPhoneFragmentActivity.class);
        assertEquals(16, bind.getRequest().getOperate());
        requestCode(bind, phone);
        ((EditText) bind.findViewById(R.id.code_input)).setText(PassportService.lastCode(phone));
        result.type = null;
        bind.findViewById(R.id.submit_button).performClick();
        waitFor(() -> "login".equals(result.type));
        assertTrue(result.msg, result.success);
        assertTrue(PassportService.isLoggedIn(phone));
    }

    @Test
    public void passwordChallengeIsReleasedByTheRightPasswordOnly() {
        String name = newName();
        PassportService.addAccount(name, newPhone(), "pw");
        PassportService.holdLogin(name, "ressure");
        submitLogin(launch(35, null, UserAccountFragmentActivity.class), name, "pw");
        UserPhoneFragmentActivity confirm = next(UserPhoneFragmentActivity.class);
        EditText password = confirm.findViewById(R.id.password_input);
        password.setText("other");
        confirm.findViewById(R.id.submit_button).performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        result.type = null;
        password.setText("pw");
        confirm.findViewById(R.id.submit_button).performClick();
        waitFor(() -> "login".equals(result.type));
        assertTrue(result.msg, result.success);
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void repeatedWrongPasswordsAskForTheImageCode() {
        String name = newName();
        PassportService.addAccount(name, newPhone(), "pw");
        UserAccountFragmentActivity screen = launch(35, null, UserAccountFragmentActivity.class);
        for (int i = 0; i < 3; i++) {
            result.type = null;
            submitLogin(screen, name, "wrong");
            waitFor(() -> "login".equals(result.type));
        }
        submitLogin(screen, name, "pw");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthenticationDialog);
        AuthenticationDialog dialog = (AuthenticationDialog) ShadowDialog.getLatestDialog();
        String key = result.bean.vcodekey;
        dialog.getPhoneEdit().setText(PassportService.imageCode(key));
        result.type = null;
        dialog.findViewById(R.id.positiveButton).performClick();
        waitFor(() -> "login".equals(result.type) && result.success);
    }

    @Test
    public void phoneAndPasswordLoginPassesTheSliderCheck() {
        String phone = newPhone();
        Dialog captcha = captcha(phone);
        CaptchaViewsTest.touch(captcha.findViewById(R.id.img_touch), MotionEvent.ACTION_UP, 40, 60);
        result.type = null;
        captcha.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "login".equals(result.type));
        assertTrue(result.msg, result.success);
        assertTrue(PassportService.isLoggedIn(phone));
    }

    @Test
    public void aWrongCaptchaAnswerIsRefusedAndCancelEndsTheLogin() {
        String phone = newPhone();
        Dialog captcha = captcha(phone);
        captcha.findViewById(R.id.btn_ok).performClick();
        TextView message = captcha.findViewById(R.id.txt_msg);
        waitFor(() -> "验证失败，请按顺序点击文字".equals(message.getText().toString()));
        captcha.cancel();
        waitFor(() -> "取消登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PassportService.isLoggedIn(phone));
    }

    @Test
    public void anUnreachableCaptchaServerEndsTheLogin() {
        String phone = newPhone();
        PassportService.addAccount(newName(), phone, "pw");
        System.setProperty(LoginImageVerifyHelper.CAPTCHA_HOST_PROPERTY, "http://127.0.0.1:1/");
        try {
            submitLogin(launch(35, null, UserAccountFragmentActivity.class), phone, "pw");
            waitFor(() -> "取消登录".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty(LoginImageVerifyHelper.CAPTCHA_HOST_PROPERTY, "http://127.0.0.1:" + server.getPort() + "/");
        }
        assertFalse(PassportService.isLoggedIn(phone));
    }

    @Test
    public void ticketExchangeAnswersWithALogin() {
        LoginController controller = new LoginController();
        controller.requestAjkSwapTicket("m-1", "bad", "imei", "mac", "app", "1.0");
        waitFor(() -> "swap".equals(result.type));
        assertFalse(result.success);
        assertEquals("票据无效", result.msg);

        result.type = null;
        controller.requestAjkSwapTicket("m-1", PassportService.memberToken("m-1"), "imei", "mac", "app", "1.0");
        waitFor(() -> "swap".equals(result.type));
        assertTrue(result.msg, result.success);
        assertTrue(result.bean.ppu.startsWith("UID="));
    }

    @Test
    public void platformAuthGivesTheAskingAppACodeOrReportsTheRefusal() {
        String name = newName();
        PassportService.addAccount(name, newPhone(), "pw");
        submitLogin(launch(35, null, UserAccountFragmentActivity.class), name, "pw");
        waitFor(() -> "login".equals(result.type));
        Bundle params = authParams();
        AuthLoginActivity auth = launch(34, params, AuthLoginActivity.class);
        waitFor(() -> auth.findViewById(R.id.auth_confirm).isEnabled());
        assertTrue(((TextView) auth.findViewById(R.id.auth_desc)).getText().toString().contains("demo-app"));
        auth.findViewById(R.id.auth_confirm).performClick();
        waitFor(() -> "auth".equals(result.type));
        assertTrue(result.msg, result.success);
        assertTrue(result.bean.data.contains("authcode"));

        result.type = null;
        AuthLoginActivity refused = launch(38, params, AuthLoginActivity.class);
        refused.findViewById(R.id.auth_cancel).performClick();
        assertEquals("auth", result.type);
        assertFalse(result.success);
        assertTrue(refused.isFinishing());
    }

    @Test
    public void platformAuthIsRefusedWithoutALogin() {
        LoginClient.logoutAccount();
        AuthLoginActivity auth = launch(34, authParams(), AuthLoginActivity.class);
        waitFor(() -> "auth".equals(result.type));
        assertFalse(result.success);
        assertEquals("请先登录", result.msg);
        assertTrue(auth.isFinishing());
    }

    @Test
    public void socialBindReportsItIsNoLongerSupported() {
        launch(12, null, SocialBindActivity.class);
        assertEquals("social", result.type);
        assertFalse(result.success);
    }

    private <T extends Activity> T launch(int operate, Bundle params, Class<T> screen) {
        assertTrue(LoginClient.launch(app, new Request.Builder().setOperate(operate).setExtra(params).create()));
        return next(screen);
    }

    /** The next screen started, set up. */
    private <T extends Activity> T next(Class<T> screen) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** Logs a new account in with its phone number and password; answers the slider check's dialog. */
    private Dialog captcha(String phone) {
        PassportService.addAccount(newName(), phone, "pw");
        submitLogin(launch(35, null, UserAccountFragmentActivity.class), phone, "pw");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.img_touch) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static Bundle authParams() {
        Bundle params = new Bundle();
        params.putString(AuthLoginActivity.KEY_AUTH_SOURCE, "demo-app");
        params.putString(AuthLoginActivity.KEY_APP_TOKEN, "app-token-1");
        return params;
    }

    private void submitLogin(UserAccountFragmentActivity screen, String name, String password) {
        ((EditText) screen.findViewById(R.id.account_input)).setText(name);
        ((EditText) screen.findViewById(R.id.password_input)).setText(password);
        screen.findViewById(R.id.login_button).performClick();
    }

    private void requestCode(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.phone_input)).setText(phone);
        screen.findViewById(R.id.get_code_button).performClick();
        waitFor(() -> PassportService.lastCode(phone) != null && !screen.findViewById(R.id.get_code_button).isEnabled()
                && ((TextView) screen.findViewById(R.id.get_code_button)).getText().toString().contains("秒"));
    }

    private static void typeCode(VerifyCodeActivity screen, String code) {
        VerifyInputView input = screen.findViewById(R.id.verifyInput);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) input.getChildAt(i)).setText(String.valueOf(code.charAt(i)));
        }
    }

    private static String newPhone() {
        return String.format("1370000%04d", ++counter);
    }

    private static String newName() {
        return "user" + (++counter);
    }
}
