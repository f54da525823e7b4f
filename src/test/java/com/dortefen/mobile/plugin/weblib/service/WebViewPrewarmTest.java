package com.dortefen.mobile.plugin.weblib.service;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web plug-in's lifecycle delegate warms a WebView in ToolProcessService when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPrewarmTest {

    @Test
    public void theAppStartStartsThePrewarmService() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> started = new ArrayList<>();
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(service.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(ToolProcessService.class.getName()));
    }
}
