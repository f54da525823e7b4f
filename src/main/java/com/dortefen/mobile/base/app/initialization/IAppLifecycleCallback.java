/*
 * Listener with a single creation hook, kept in AppLifecycleWrapper's asynchronous list.
 */
package com.dortefen.mobile.base.app.initialization;

import android.app.Application;

/**
 * 用于异步初始化回调
 */
public interface IAppLifecycleCallback {

	void onAppCreate(Application application, String processName);
}
