package com.dortefen.android.college.ui;

import com.dortefen.android.college.base.BaseActivityV1;
import com.dortefen.android.college.ui.utils.RouterUtils;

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
        RouterUtils.goToWebMain(this, "");
    }
}
