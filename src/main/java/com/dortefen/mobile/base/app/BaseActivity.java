/*
 * Base activity that adds shared behaviour on top of the swipe-back activity: custom open and
 * close animations, an optional white status bar, and a runtime permission check on API 23 and
 * later. It also registers with AppManager for the activity's lifetime and calls analytics on
 * resume and pause. Subclasses tune it through disableActivityAnim, useMisStyle and
 * needPermissinCheck, and receive permission outcomes through the two listener callbacks.
 */
package com.dortefen.mobile.base.app;

import android.Manifest.permission;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.dortefen.mobile.base.app.permission.PermissionsChecker;
import com.dortefen.mobile.base.app.permission.PermissionsHelper;
import com.dortefen.mobile.base.app.support.swipebacklayout.SwipeBackActivity;
import com.dortefen.mobile.base.app.util.StatusBarUtil;
import com.dortefen.mobile.lib.analysis.AnalysisCenter;

public class BaseActivity extends SwipeBackActivity implements PermissionsHelper.onAllNeedPermissionsGrantedListener {

    protected PermissionsHelper permissionsHelper;

    /**
     * Both flags are read in onCreate, so a subclass must call disableActivityAnim or useMisStyle
     * before super.onCreate for them to take effect. customerAnim is also read again in finish.
     */
    private boolean customerAnim = true;
    private boolean misStyleToggle = false;

    protected void disableActivityAnim() {
        customerAnim = false;
    }

    protected void useMisStyle(){
        misStyleToggle = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (customerAnim) {
            overridePendingTransition(R.anim.activity_enter, 0);
        }
        if(misStyleToggle){
            StatusBarUtil.setStatusColor(this, false, true, R.color.white);
        }
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M&&needPermissinCheck()) {
            checkPermissions();
        }
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalysisCenter.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisCenter.onPause(this);
    }

    @Override
    public void finish() {
        super.finish();
        if (customerAnim) {
            overridePendingTransition(0, R.anim.activity_exit);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().removeActivity(this);
    }

    public boolean needPermissinCheck(){
        return true;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkPermissions() {
        // The default set is requested by every subclass whose needPermissinCheck still returns
        // true. This activity is passed as the listener, so the empty callbacks below receive the
        // outcome.
        String[] permissions = new String[]{permission.ACCESS_FINE_LOCATION,permission.READ_PHONE_STATE,permission.WRITE_EXTERNAL_STORAGE};
        checkPermissions(permissions, this);
    }

    protected void checkPermissions(String[] permissions, PermissionsHelper.onAllNeedPermissionsGrantedListener listener) {
        // When the checker says no check is needed, the listener is told that all permissions are
        // granted and no helper is created, so permissionsHelper keeps its previous value.
        if (!new PermissionsChecker(this).shouldCheckPermission()) {
            if (listener != null) {
                listener.onAllNeedPermissionsGranted();
            }
            return;
        }
        permissionsHelper = new PermissionsHelper(this, permissions);
        if (permissionsHelper.checkAllPermissions(permissions)) {
            if (listener != null) {
                listener.onAllNeedPermissionsGranted();
            }
            // Everything is already granted: the helper is released right after the callback, but
            // it stays referenced and still receives the listener below.
            permissionsHelper.onDestroy();
        } else {
            permissionsHelper.startRequestNeedPermissions();
        }
        // The listener is set after the request starts, which still works because results arrive
        // later through onRequestPermissionsResult.
        permissionsHelper.setonAllNeedPermissionsGrantedListener(listener);
    }

    /**
     * 所有必须权限被授予后的回调方法
     */
    @Override
    public void onAllNeedPermissionsGranted() {

    }

    /**
     * 权限申请拒绝回调方法
     */
    @Override
    public void onPermissionsDenied() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results only when checkPermissions has created a helper; otherwise this class
        // ignores the result after the superclass call.
        if (null != permissionsHelper)permissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Adds an "isSave" flag before the superclass saves its state, so every bundle saved by
        // this class carries it.
        outState.putBoolean("isSave", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        // Every call resets the configuration to defaults, for example a font scale of 1.0, and
        // applies it to the shared Resources. As a result, user display settings such as text size
        // do not change this app's layouts.
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
