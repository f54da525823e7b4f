package com.dortefen.android.college.ui;

import android.text.TextUtils;

import com.dortefen.android.college.base.BaseActivityV1;
import com.dortefen.android.college.h5.CollegeLogic;
import com.dortefen.android.college.ui.utils.RouterUtils;
import com.dortefen.android.college.update.ui.H5SettingDialog;
import com.dortefen.mobile.base.app.AppConstant;

/**
 * Launcher: opens the web main page and finishes.
 */
public class SplashActivity extends BaseActivityV1 {

    @Override
    public boolean needPermissinCheck() {
        return false;
    }

    @Override
    protected void initData() {
        if ("release".equals(AppConstant.BuildType)) {
            RouterUtils.goToWebMain(this, "");
            return;
        }
        // Outside release builds a tester may first point the web main page at another URL; the
        // dialog's close, which follows its confirm, opens the page.
        new H5SettingDialog.Builder(this)
                .setPositiveButton(null, url -> {
                    if (!TextUtils.isEmpty(url)) {
                        CollegeLogic.baseUrl = url;
                    }
                })
                .setCancelListener(() -> RouterUtils.goToWebMain(this, ""))
                .create().show();
    }
}
