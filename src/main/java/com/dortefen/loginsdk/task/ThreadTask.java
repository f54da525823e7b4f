/*
 * Base class for pool tasks: subclasses supply run(), and an atomic state moves through IDLE,
 * RUNNING, CANCEL and FINISH, set by the pool code in this package. Cancelling only changes the
 * state and calls handleCancel; it does not stop run().
 */
package com.dortefen.loginsdk.task;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程抽象类
 */
public abstract class ThreadTask implements Runnable {

    /**
     * 默认名称
     */
    private static final String DEFAULT_NAME = "NoName";

    public static final int IDLE = 0;

    public static final int RUNNING = 1;

    public static final int CANCEL = 2;

    public static final int FINISH = 3;

    private String threadName = DEFAULT_NAME;

    private final AtomicInteger state = new AtomicInteger(IDLE);

    public ThreadTask() {
        this(DEFAULT_NAME);
    }

    public ThreadTask(String name) {
        threadName = name;
        setState(IDLE);
    }

    /**
     * 由调用者决定是否取消
     */
    void cancel() {
        setState(CANCEL);
        handleCancel();
    }

    /**
     * Called from cancel() on the caller's thread; it does nothing unless a subclass overrides it.
     */
    public void handleCancel() {

    }

    public boolean isCancel() {
        return (state.get() == CANCEL);
    }
    public boolean isRunning() {
        return (state.get() == RUNNING);
    }
    public boolean isFinish() {
        return (state.get() == FINISH);
    }

    public String getThreadName() {
        return threadName;
    }

    void setState(int state) {
        this.state.set(state);
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + "(name:" + this.threadName + ")";
    }

}
