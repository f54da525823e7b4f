// Stand-in for Tencent MTA analytics (not served by the registry): receives the crashes that StatCrashReporter catches.
package com.tencent.stat;

public interface StatCrashCallback {
    void onJavaCrash(Thread thread, Throwable throwable);

    void onJniNativeCrash(String tag);
}
