/*
 * Base for lifecycle listeners that AppLifecycleWrapper calls synchronously. Subclasses must
 * implement onAppCreate, while the configuration, terminate, low-memory and trim-memory hooks
 * default to doing nothing, so a subclass overrides only the ones it needs.
 */
package com.dortefen.mobile.base.app.initialization;

import android.app.Application;
import android.content.res.Configuration;

/**
 * 用于同步初始化回调
 */
public abstract class AbsAppLifecycleCallback implements IAppLifecycleCallback {

	@Override
    public abstract void onAppCreate(Application application, String processName);

	public void onConfigurationChanged(Application application, String processName, Configuration newConfig) {
	}

	public void onTerminate(Application application, String processName) {
	}

	public void onLowMemory(Application application, String processName) {
	}

	public void onTrimMemory(Application application, String processName, int level) {
	}
}
