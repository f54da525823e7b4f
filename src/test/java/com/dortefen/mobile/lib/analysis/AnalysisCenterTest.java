package com.dortefen.mobile.lib.analysis;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dortefen.android.college.ui.SplashActivity;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The analytics the app's start joins: screens, page-call events and crashes. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisCenterTest {

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void screensAndPageCallsAreReported() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityController<WebActivity> web = Robolectric.buildActivity(WebActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        assertTrue(logged("StatService", "resume WebActivity"));

        web.get().getWebView().handlerReturnData("meishi://app/isPrivacyAgreed?identifier=1&callback=cb");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("StatService", "event android_js_api_call"));

        web.pause();
        assertTrue(logged("StatService", "pause WebActivity"));
    }

    @Test
    public void aCrashReachesTheCrashHandler() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        }, "worker");
        crashing.start();
        crashing.join();
        assertTrue(logged("CrashHandler", "crash in thread worker"));
    }
}
