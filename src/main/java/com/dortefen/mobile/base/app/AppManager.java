package com.dortefen.mobile.base.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the live activities in the order they were created; the last one is the current one.
 */
public class AppManager {

    private final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every activity, which closes the app's screens.
     */
    public synchronized void AppExit(Context context) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    private static class InstanceHolder {
        private static final AppManager instance = new AppManager();
    }
}
