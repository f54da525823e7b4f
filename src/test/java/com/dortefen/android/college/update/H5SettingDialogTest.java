package com.dortefen.android.college.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dortefen.android.college.R;
import com.dortefen.android.college.h5.CollegeLogic;
import com.dortefen.android.college.ui.SplashActivity;
import com.dortefen.mobile.base.app.AppConstant;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Outside release builds the launcher asks for the web main page's URL first.
 */
@RunWith(RobolectricTestRunner.class)
public class H5SettingDialogTest {

    private final String defaultUrl = CollegeLogic.baseUrl;

    @After
    public void tearDown() {
        AppConstant.BuildType = "release";
        CollegeLogic.baseUrl = defaultUrl;
    }

    @Test
    public void theTypedUrlOpensAsTheWebMainPage() {
        AppConstant.BuildType = "debug";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_h5_url)).setText("https://h5.example/test");
        dialog.findViewById(R.id.confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("https://h5.example/test", CollegeLogic.baseUrl);
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/test", ((DefaultConfig) web.getParcelableExtra("webConfig")).url);
        assertTrue(splash.isFinishing());
    }
}
