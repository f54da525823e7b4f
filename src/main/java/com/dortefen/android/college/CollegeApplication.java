package com.dortefen.android.college;

import android.content.res.Configuration;
import android.os.Build;

import androidx.annotation.NonNull;

import com.dortefen.android.college.data.UserManager;
import com.dortefen.androidcomponent.lifecycle.ComponentLifeCycleDispatcher;
import com.dortefen.loginsdk.external.LoginSdk;
import com.dortefen.mobile.base.app.AppEnvironmentSetting;
import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.app.initialization.AppLifecycleWrapper;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.lib.analysis.AnalysisCenter;
import com.dortefen.mobile.middle.mis.base.route.Router;
import com.dortefen.mobile.plugin.weblib.secure.WhiteListRequestCenter;
import com.dortefen.wblog.WLog;
import com.dortefen.xxzl.deviceid.DeviceIdSDK;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * The app's Application: sets up what the screens need before the launcher runs.
 */
public class CollegeApplication extends BaseApplication implements androidx.work.Configuration.Provider {

    private final AppLifecycleWrapper lifecycleWrapper = new AppLifecycleWrapper();

    static {
        // The components' own start-up (the web plug-in's WebView pre-warm), once per process.
        new AppLifecycleWrapper().registerLifecycleCallbacks(new ComponentLifeCycleDispatcher());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SpHelper.getInstance() without a context relies on this first call.
        SpHelper.getInstance(this);
        // Restores the app server host a tester chose.
        AppEnvironmentSetting.init(this);
        // Loads the route tables; page calls and router fragments need it.
        Router.init(this);
        // The login SDK: passport host, request fingerprint, WMDA, the server config.
        LoginSdk.init(this, LoginSdk.Environment.ENVIRONMENT_ONLINE);
        AnalysisCenter.initApp(this);
        AnalysisCenter.addCrashCallback(this);
        // File logs per category; its crash handler hands on to the analytics one.
        WLog.init(this);
        // The device id that every server request carries (DeviceUtil.getTegDeviceId).
        DeviceIdSDK.init(this, getPackageName(), "");
        FileDownloader.setup(this);
        UserManager.getInstance().init();
        // The hosts that get the user's credentials in page URLs (needs the host and device id).
        WhiteListRequestCenter.getInstance().getWhiteList("whiteList", "whiteList", null);
        lifecycleWrapper.onAppCreate(this, processName());
    }

    private String processName() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? getProcessName() : getApplicationInfo().processName;
    }

    /** WorkManager starts on first use with this configuration (the app update's work). */
    @NonNull
    @Override
    public androidx.work.Configuration getWorkManagerConfiguration() {
        return new androidx.work.Configuration.Builder().build();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lifecycleWrapper.onConfigurationChanged(this, processName(), newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        lifecycleWrapper.onTerminate(this, processName());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        lifecycleWrapper.onLowMemory(this, processName());
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        lifecycleWrapper.onTrimMemory(this, processName(), level);
    }
}
