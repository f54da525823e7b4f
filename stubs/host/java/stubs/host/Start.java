// Stand-in for the Android device that hosts the app: runs the Application and the launcher under Robolectric and prints the first screen.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.dortefen.android.college.h5.CollegeLogic;
import com.dortefen.android.college.ui.SplashActivity;
import com.dortefen.mobile.plugin.weblib.R;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Device.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Device {

        @Test
        public void start() {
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
    }
}
