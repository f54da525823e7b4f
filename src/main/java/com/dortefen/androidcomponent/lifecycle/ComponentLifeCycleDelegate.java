package com.dortefen.androidcomponent.lifecycle;

import android.app.Application;
import android.content.res.Configuration;

/**
 * A component's share of the Application's lifecycle. Implementations are listed for
 * java.util.ServiceLoader (META-INF/services) and called by ComponentLifeCycleDispatcher.
 */
public interface ComponentLifeCycleDelegate {

    void onAppCreate(Application app, String processName);

    void onTerminate(Application app, String processName);

    void onLowMemory(Application app, String processName);

    void onTrimMemory(Application app, String processName, int level);

    void onConfigurationChanged(Application app, String processName, Configuration newConfig);

    String getKey();

    String getTag();
}
