/*
 * Runs incoming-message tasks one at a time through a lazily created singleton whose queues and
 * executor are static. executeTaskOnExecutor starts a task when runningQueue holds fewer than
 * CORE_POOL_SIZE tasks and otherwise parks it in waitingQueue. Tasks built by the tag-and-runnable
 * overloads carry this manager as their callback. A CANCEL or COMPLETE state from such a task
 * reaches onTaskComplete, which frees the slot and starts the next waiting task.
 */
package com.dortefen.mobile.base.app.msg;

import com.dortefen.mobile.base.common.callback.IActionCallBack;
import com.dortefen.mobile.base.common.task.AsyncTaskState;
import com.dortefen.mobile.base.common.task.BaseAsyncTask;
import com.dortefen.mobile.base.common.task.MyRunnable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 收到新消息的线程管理类
 *
 */
public class ReceiveMsgManager implements IActionCallBack {
    // 线程池的任务队列
    private static LinkedBlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue<Runnable>();
    // 等待执行的任务队列
    private static LinkedBlockingQueue<BaseAsyncTask> waitingQueue = new LinkedBlockingQueue<BaseAsyncTask>();
    /**
     * Holds the one task in flight, and its size is the gate in executeTaskOnExecutor. Its
     * capacity and CORE_POOL_SIZE must agree, or offer fails and the task runs untracked.
     */
    private static LinkedBlockingQueue<BaseAsyncTask> runningQueue = new LinkedBlockingQueue<BaseAsyncTask>(1);
    private static ReceiveMsgManager mInstance;
    private static final int CORE_POOL_SIZE = 1;
    /**
     * ThreadPoolExecutor adds threads past the core size only when its queue refuses a task.
     * Because poolQueue is unbounded, this pool keeps a single worker thread despite the maximum
     * of 200.
     */
    private static ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, 200, 10, TimeUnit.SECONDS,poolQueue);

    private ReceiveMsgManager() {
    }

    public static ReceiveMsgManager getInstance() {
        if (mInstance == null) {
            synchronized (ReceiveMsgManager.class) {
                if (mInstance == null) {
                    mInstance = new ReceiveMsgManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Shares the instance lock with onTaskComplete, so checking and filling the slot cannot
     * interleave with a slot being freed; a null exec falls back to sExecutor.
     */
    public synchronized void executeTaskOnExecutor(Executor exec, BaseAsyncTask task) {
        if (runningQueue.size() == CORE_POOL_SIZE) {
            waitingQueue.offer(task);
        } else {
            runningQueue.offer(task);
            if (exec != null) {
                task.executeOnExecutor(exec, task);
            } else {
                task.executeOnExecutor(sExecutor, task);
            }
        }
    }

    public void executeTaskOnExecutor(Executor exec, String tag, MyRunnable runnable) {
        executeTaskOnExecutor(exec, new BaseAsyncTask(tag, runnable, this));
    }

    public void executeTask(BaseAsyncTask task) {
        executeTaskOnExecutor(sExecutor, task);
    }

    public void executeTask(String tag, MyRunnable runnable) {
        executeTask(new BaseAsyncTask(tag, runnable, this));
    }

    /**
     * 清除所有队列数据
     */
    public void clearQueue() {
        // Clearing poolQueue discards tasks handed to the executor but not yet taken by its
        // thread. Running tasks are only cancelled here, and their slot is freed only in
        // onTaskComplete.
        if (poolQueue != null) {
            poolQueue.clear();
        }
        waitingQueue.clear();
        for (BaseAsyncTask mAsync : runningQueue) {
            cancelTask(mAsync);
        }
    }

    /**
     * 初始化队列数据
     */
    public void initQueue() {
        if (poolQueue != null) {
            poolQueue.clear();
        }
        waitingQueue.clear();
    }


    public void clearTasksByWholeTag(String tag) {
        for (Iterator<BaseAsyncTask> iter = waitingQueue.iterator(); iter.hasNext(); ) {
            if (iter.next().compareWholeTag(tag)) {
                iter.remove();
            }
        }
        for (BaseAsyncTask mAsync : runningQueue) {
            if (mAsync.compareWholeTag(tag)) {
                cancelTask(mAsync);
            }
        }
    }

    public void clearTasksByStartTag(String tag) {
        for (Iterator<BaseAsyncTask> iter = waitingQueue.iterator(); iter.hasNext(); ) {
            if (iter.next().compareByStartTag(tag)) {
                iter.remove();
            }
        }
        for (BaseAsyncTask mAsync : runningQueue) {
            if (mAsync.compareByStartTag(tag)) {
                cancelTask(mAsync);
            }
        }
    }
    /**
     * synchronized is reentrant, so the promoted task passes back through executeTaskOnExecutor on
     * the same lock and takes the freed slot before another caller can.
     */
    protected synchronized void onTaskComplete(BaseAsyncTask task) {
        if (runningQueue.contains(task)) {
            runningQueue.remove(task);
        }
        executeNextTask();
    }

    protected void executeNextTask() {
        BaseAsyncTask task = waitingQueue.poll();
        if (task != null) {
            executeTask(task);
        }
    }

    @Override
    public void onActionCallBack(int state, Object object, HashMap map) {
        // Any state other than CANCEL or COMPLETE leaves the task holding its slot.
        if (state == AsyncTaskState.CANCEL.ordinal()) {
            onTaskComplete((BaseAsyncTask) object);
        } else if (state == AsyncTaskState.COMPLETE.ordinal()) {
            onTaskComplete((BaseAsyncTask) object);
        }

    }

    public void cancelTask(BaseAsyncTask task) {
        task.cancel(true);
        MyRunnable runnable = task.getRunnable();
        if (runnable != null)
            runnable.cancel();
    }
}
