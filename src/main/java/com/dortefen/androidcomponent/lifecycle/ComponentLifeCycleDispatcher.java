package com.dortefen.androidcomponent.lifecycle;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.dortefen.androidcomponent.core.ProcessAnnotation;
import com.dortefen.mobile.base.app.initialization.AbsAppLifecycleCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Hands the Application's lifecycle to every ComponentLifeCycleDelegate listed for ServiceLoader
 * whose ProcessAnnotation names the current process (or that has none). The delegates are loaded
 * once, on app create.
 */
public class ComponentLifeCycleDispatcher extends AbsAppLifecycleCallback {

    private final List<ComponentLifeCycleDelegate> delegates = new ArrayList<>();

    @Override
    public void onAppCreate(Application application, String processName) {
        delegates.clear();
        for (ComponentLifeCycleDelegate delegate : ServiceLoader.load(ComponentLifeCycleDelegate.class,
                ComponentLifeCycleDelegate.class.getClassLoader())) {
            ProcessAnnotation process = delegate.getClass().getAnnotation(ProcessAnnotation.class);
            if (process == null || TextUtils.equals(process.processName(), processName)) {
                delegates.add(delegate);
            }
        }
        for (ComponentLifeCycleDelegate delegate : delegates) {
            delegate.onAppCreate(application, processName);
        }
    }

    @Override
    public void onConfigurationChanged(Application application, String processName, Configuration newConfig) {
        for (ComponentLifeCycleDelegate delegate : delegates) {
            delegate.onConfigurationChanged(application, processName, newConfig);
        }
    }

    @Override
    public void onTerminate(Application application, String processName) {
        for (ComponentLifeCycleDelegate delegate : delegates) {
            delegate.onTerminate(application, processName);
        }
    }

    @Override
    public void onLowMemory(Application application, String processName) {
        for (ComponentLifeCycleDelegate delegate : delegates) {
            delegate.onLowMemory(application, processName);
        }
    }

    @Override
    public void onTrimMemory(Application application, String processName, int level) {
        for (ComponentLifeCycleDelegate delegate : delegates) {
            delegate.onTrimMemory(application, processName, level);
        }
    }
}
