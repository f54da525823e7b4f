/*
 * Base activity that builds each screen in a fixed order in onCreate: the layout from getLayoutId
 * is set if it is not -1, then initView runs, then initData, so views exist before data is bound.
 * It also sends the toolbar home button to back navigation, runs permission checks through a
 * helper that reports to a listener, and applies a default configuration whenever resources are
 * fetched.
 */
package com.dortefen.android.college.base;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;

import com.dortefen.mobile.base.app.BaseActivity;
import com.dortefen.mobile.base.app.permission.PermissionsChecker;
import com.dortefen.mobile.base.app.permission.PermissionsHelper;

@SuppressLint("Registered")
public class BaseActivityV1 extends BaseActivity {
    private boolean animEnabled = true;
    private boolean ready = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // -1 means no layout, so a subclass that keeps the default sets no content view here and
        // its views come from elsewhere.
        if (layoutId != -1) {
            setContentView(layoutId);
        }
        initView();
        initData();
    }

    @Override
    protected void disableActivityAnim() {
        super.disableActivityAnim();
        animEnabled = false;
    }

    protected void markReady() {
        ready = true;
    }

    protected int getLayoutId() {
        return -1;
    }

    protected void initView() {

    }

    protected void initData() {

    }

    @Override
    protected void checkPermissions(String[] permissions, PermissionsHelper.onAllNeedPermissionsGrantedListener listener) {
        // When no runtime check is needed, the listener fires at once and no helper is created.
        if (!new PermissionsChecker(this).shouldCheckPermission()) {
            if (listener != null) {
                listener.onAllNeedPermissionsGranted();
            }
            return;
        }
        permissionsHelper = new PermissionsHelper(this, permissions);
        // If everything is already granted, the listener is notified now and the helper is
        // released; otherwise the helper asks the user, and the listener set below is the one it
        // reports back to.
        if (permissionsHelper.checkAllPermissions(permissions)) {
            if (listener != null) {
                listener.onAllNeedPermissionsGranted();
            }
            permissionsHelper.onDestroy();
        } else {
            permissionsHelper.startRequestNeedPermissions();
        }
        permissionsHelper.setonAllNeedPermissionsGrantedListener(listener);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A fresh default configuration, with a font scale of 1, is applied on every fetch, so
        // text sizing does not follow the system font setting.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }

}
