/*
 * Static wrappers that post, delay or remove Runnables on one Handler bound to the main Looper, so
 * they run on the UI thread.
 */
package com.dortefen.loginsdk.task;

import android.os.Handler;
import android.os.Looper;

// 主线程消息提交
final class MainThreadHandler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    static void post(Runnable task) {
        handler.post(task);
    }

    static void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable,delay);
    }

    static void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
