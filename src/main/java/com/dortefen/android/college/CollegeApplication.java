package com.dortefen.android.college;

import com.dortefen.mobile.base.app.BaseApplication;
import com.dortefen.mobile.base.common.utils.SpHelper;
import com.dortefen.mobile.lib.analysis.AnalysisCenter;

/**
 * The app's Application: sets up what the screens need before the launcher runs.
 */
public class CollegeApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // SpHelper.getInstance() without a context relies on this first call.
        SpHelper.getInstance(this);
        AnalysisCenter.initApp(this);
        AnalysisCenter.addCrashCallback(this);
    }
}
