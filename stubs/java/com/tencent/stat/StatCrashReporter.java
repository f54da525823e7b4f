// Stand-in for Tencent MTA analytics (not served by the registry): while Java crash capture is on, hands uncaught exceptions to the callbacks, then to the previous handler; native crashes are never seen.
package com.tencent.stat;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatCrashReporter {
    private static final StatCrashReporter INSTANCE = new StatCrashReporter();

    private final List<StatCrashCallback> callbacks = new CopyOnWriteArrayList<>();
    private volatile boolean javaCrashEnabled;
    private boolean handlerInstalled;

    public static StatCrashReporter getStatCrashReporter(Context context) {
        return INSTANCE;
    }

    public void setEnableInstantReporting(boolean enable) {
    }

    public void setJniNativeCrashStatus(boolean enable) {
    }

    public void addCrashCallback(StatCrashCallback callback) {
        callbacks.add(callback);
    }

    public synchronized void setJavaCrashHandlerStatus(boolean enable) {
        javaCrashEnabled = enable;
        if (enable && !handlerInstalled) {
            handlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread t, Throwable e) {
                    if (javaCrashEnabled) {
                        for (StatCrashCallback callback : callbacks) {
                            callback.onJavaCrash(t, e);
                        }
                    }
                    if (previous != null) {
                        previous.uncaughtException(t, e);
                    }
                }
            });
        }
    }
}
