/*
 * Plugs into the component framework's application lifecycle and starts ToolProcessService when
 * the application is created. It is registered through AutoService as a
 * ComponentLifeCycleDelegate, so a service loader can discover it without explicit registration.
 * Every other callback is empty, and getKey and getTag both return null.
 */
package com.dortefen.mobile.plugin.weblib;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.google.auto.service.AutoService;
import com.dortefen.androidcomponent.core.ProcessAnnotation;
import com.dortefen.androidcomponent.lifecycle.ComponentLifeCycleDelegate;
import com.dortefen.mobile.plugin.weblib.service.ToolProcessService;

@ProcessAnnotation(processName = "com.dortefen.android.college")
@AutoService(ComponentLifeCycleDelegate.class)
public class WebPluginLifecycleCallback implements ComponentLifeCycleDelegate {

    @Override
    public void onAppCreate(Application app, String processName) {
        // Runs on each onAppCreate call, so each process that invokes this delegate issues its own
        // start request.
        app.startService(new Intent(app,ToolProcessService.class));
    }

    @Override
    public void onTerminate(Application app, String processName) {

    }

    @Override
    public void onLowMemory(Application app, String processName) {

    }

    @Override
    public void onTrimMemory(Application app, String processName, int level) {

    }

    @Override
    public void onConfigurationChanged(Application app, String processName, Configuration newConfig) {

    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public String getTag() {
        return null;
    }
}
