package com.dortefen.android.college.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.dortefen.android.college.h5.CollegeLogic;
import com.dortefen.mobile.plugin.weblib.ui.WebActivity;
import com.dortefen.mobile.plugin.weblib.webview.commonconfig.DefaultConfig;

public class RouterUtils {

    /**
     * Opens the web main page (CollegeLogic at its base URL, or at path when one is given). An
     * existing web page below or at the top is brought back and rebuilt (WebActivity.onNewIntent)
     * rather than replaced, so no page is torn down after the new one set its cookies. Any other
     * calling activity finishes.
     */
    public static void goToWebMain(Activity activity, String path) {
        // DefaultConfig, not SimpleConfig: SimpleConfig's constructor replaces the web logic.
        DefaultConfig config = new DefaultConfig.Builder()
                .setUrl(TextUtils.isEmpty(path) ? CollegeLogic.baseUrl : path)
                .setWebLogic(new CollegeLogic())
                .build();
        // The page shows its back button while it has history, unless its URL asks to hide it
        // (CollegeBaseWebLogic.getGoBackAbility).
        config.uiConfig.canGoBack = true;
        Intent intent = WebActivity.newIntent(activity, config);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        if (!(activity instanceof WebActivity)) {
            activity.finish();
        }
    }
}
