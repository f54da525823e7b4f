/*
 * Fans application lifecycle events out to registered listeners. Both listener lists are static,
 * so every wrapper instance shares the same registrations. Each dispatch method walks the
 * synchronous list in registration order and forwards the event to every listener in it. The
 * asynchronous list is filled by registerAsynLifecycleCallbacks and handed out by its static
 * getter rather than dispatched here.
 */
package com.dortefen.mobile.base.app.initialization;

import android.app.Application;
import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

public class AppLifecycleWrapper {

	/**
	 * Plain ArrayList: registering from inside a dispatch loop, or from another thread during one,
	 * can make the loop's iterator throw ConcurrentModificationException.
	 */
	private static List<AbsAppLifecycleCallback> appLifeCycleCallBacks = new ArrayList<AbsAppLifecycleCallback>();
	private static List<IAppLifecycleCallback> asynAppLifeCycleCallBacks = new ArrayList<IAppLifecycleCallback>();


	public void registerLifecycleCallbacks(AbsAppLifecycleCallback callback) {
		appLifeCycleCallBacks.add(callback);
	}

	public void registerAsynLifecycleCallbacks(IAppLifecycleCallback callback) {
		asynAppLifeCycleCallBacks.add(callback);
	}


	public void onAppCreate(Application application, String processName) {
		for (AbsAppLifecycleCallback callBack : appLifeCycleCallBacks) {
			callBack.onAppCreate(application, processName);
		}
	}

	public void onConfigurationChanged(Application application, String processName, Configuration newConfig) {
		for (AbsAppLifecycleCallback callBack : appLifeCycleCallBacks) {
			callBack.onConfigurationChanged(application, processName, newConfig);
		}
	}

	public void onTerminate(Application application, String processName) {
		for (AbsAppLifecycleCallback callBack : appLifeCycleCallBacks) {
			callBack.onTerminate(application, processName);
		}
	}

	public void onLowMemory(Application application, String processName) {
		for (AbsAppLifecycleCallback callBack : appLifeCycleCallBacks) {
			callBack.onLowMemory(application, processName);
		}
	}

	public void onTrimMemory(Application application, String processName, int level) {
		for (AbsAppLifecycleCallback callBack : appLifeCycleCallBacks) {
			callBack.onTrimMemory(application, processName, level);
		}
	}

	public static List<AbsAppLifecycleCallback> getAppLifeCycleCallBacks() {
		return appLifeCycleCallBacks;
	}

	/**
	 * Replaces the shared list outright, dropping earlier registrations; a null list makes the
	 * next register or dispatch throw.
	 */
	public static void setAppLifeCycleCallBacks(List<AbsAppLifecycleCallback> appLifeCycleCallBacks) {
		AppLifecycleWrapper.appLifeCycleCallBacks = appLifeCycleCallBacks;
	}

	public static List<IAppLifecycleCallback> getAsynAppLifeCycleCallBacks() {
		return asynAppLifeCycleCallBacks;
	}

	public static void setAsynAppLifeCycleCallBacks(List<IAppLifecycleCallback> asynAppLifeCycleCallBacks) {
		AppLifecycleWrapper.asynAppLifeCycleCallBacks = asynAppLifeCycleCallBacks;
	}
}
