// Stand-in for the Android device that hosts the app: runs the Application and the launcher under Robolectric, with the servers' stand-ins, and prints the first screen.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.dortefen.android.college.h5.CollegeLogic;
import com.dortefen.android.college.ui.SplashActivity;
import com.dortefen.mobile.base.app.AppConstant;
import com.dortefen.mobile.base.app.AppEnvironmentSetting;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.plugin.weblib.R;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;
import com.dortefen.xxzl.deviceid.net.PostBaseProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stubs.server.StubServer;

public class Start {

    /** The system property that hands the stand-ins' address into Robolectric's sandbox. */
    static final String HOST = "stubs.host";

    public static void main(String[] args) {
        StubServer server = StubServer.start(0);
        String host = "http://127.0.0.1:" + server.getPort();
        System.setProperty(HOST, host);
        // Read by LoginSdk.init in the Application.
        System.setProperty("loginsdk.passport.host", host + "/passport/");
        System.setProperty("loginsdk.wos.host", host + "/wos/");
        System.setProperty("loginsdk.captcha.host", host + "/");
        System.setProperty("wlog.server", host);
        System.out.println("servers' stand-ins: " + host);
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Device {

        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            String host = System.getProperty(HOST);
            // The app's settings that point each server at the stand-ins.
            SpHelper sp = SpHelper.getInstance(app);
            sp.put(AppConstant.SPConfig.NET_HOST, host, true);
            sp.put("updateCheckUrl", host + "/update/check", true);
            AppEnvironmentSetting.init(app);
            PostBaseProvider.server = host;
            runStartedServices(app);

            Activity launcher = Robolectric.buildActivity(SplashActivity.class).setup().get();
            System.out.println("launcher: " + launcher.getClass().getName() + (launcher.isFinishing() ? " (finished)" : ""));
            Intent next = shadowOf(launcher).getNextStartedActivity();
            WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().visible().get();
            TextView title = web.findViewById(R.id.app_common_title_bar_title_txt);
            System.out.println("screen: " + web.getClass().getName());
            System.out.println("title: " + title.getText());
            System.out.println("web logic: " + web.mWebConfig.mWebLogic.getClass().getName());
            System.out.println("loaded: " + shadowOf(web.getWebView()).getLastLoadedUrl());
            System.out.println("cookies for " + CollegeLogic.baseUrl + ": " + CookieManager.getInstance().getCookie(CollegeLogic.baseUrl));
        }

        /** Runs the services the app started, as the device would. */
        private static void runStartedServices(Application app) throws Exception {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                Class<? extends android.app.Service> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(android.app.Service.class);
                ServiceController<? extends android.app.Service> service = Robolectric.buildService(type, intent);
                service.create().startCommand(0, 1);
            }
        }
    }
}
