/*
 * Base class for work run by BaseAsyncTask. BaseAsyncTask calls start(), which checks the cancel
 * flag before calling the subclass's run(). The class also holds the lifecycle state that
 * BaseAsyncTask writes.
 */
package com.dortefen.mobile.base.common.task;

public abstract class MyRunnable implements Runnable {

    protected AsyncTaskState state;
    protected boolean isCancel = false;
    protected String tag;

    public MyRunnable(String tag) {
        this.tag = tag;
    }

    @Override
    public abstract void run();

    /**
     * If cancel() is called after run() has begun, run() is not stopped; the subclass has to check
     * isCancel itself.
     */
    public void start() { // 已取消则不执行
        if (isCancel) {
            return;
        }
        run();
    }

    public boolean cancel() {
        isCancel = true;
        return true;
    }

    /**
     * Pausing is not supported, so this always returns false.
     */
    public boolean pause() {
        return false;
    }

    public void setState(AsyncTaskState curState) {
        this.state = curState;
    }

    public AsyncTaskState getState() {
        return state;
    }

    public void onPause() {

    }

    public void onCancelled() {

    }
}
