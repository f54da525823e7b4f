/*
 * A singleton that caps concurrently running BaseAsyncTasks at CORE_POOL_SIZE (8), tracked in
 * runningQueue. Any extra task waits in waitingQueue, and its chosen executor is stored in
 * waitingExecutors. Tasks created here get the manager as their IActionCallBack. When such a task
 * reports CANCEL or COMPLETE, onTaskComplete removes it from runningQueue and starts the next
 * waiting task. Tasks can be dropped or cancelled by exact tag or by tag prefix.
 */
package com.dortefen.mobile.base.common.task;

import com.dortefen.mobile.base.common.callback.IActionCallBack;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncTaskManager implements IActionCallBack {

    /**
     * Created lazily in getInstance using double-checked locking.
     */
    private static AsyncTaskManager mInstance;
    private static final int CORE_POOL_SIZE = 8;
    private static final int MAXIMUM_POOL_SIZE = 200;
    /**
     * The idle time, in seconds, before pool threads above the core count end.
     */
    private static final long KEEP_ALIVE = 10;

    /**
     * This is the work queue of sExecutor. Because it is unbounded, ThreadPoolExecutor does not
     * start threads beyond CORE_POOL_SIZE.
     */
    private static LinkedBlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue();  // 线程池队列

    private static LinkedBlockingQueue<BaseAsyncTask> waitingQueue = new LinkedBlockingQueue(); // 等待执行的队列

    /**
     * The weak keys let an entry disappear once its task is no longer referenced. The synchronized
     * wrapper guards access from the different threads that queue and finish tasks.
     */
    private static final Map<BaseAsyncTask, Executor> waitingExecutors =
            Collections.synchronizedMap(new WeakHashMap<BaseAsyncTask, Executor>());

    /**
     * Capacity is CORE_POOL_SIZE. The size check in executeTaskOnExecutor keeps offer from ever
     * hitting that capacity.
     */
    private static LinkedBlockingQueue<BaseAsyncTask> runningQueue = new LinkedBlockingQueue(CORE_POOL_SIZE); // 正在执行的队列

    private static ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS, poolQueue);

    private AsyncTaskManager() {

    }

    public static AsyncTaskManager getInstance() {
        if (null == mInstance) {
            synchronized (AsyncTaskManager.class) {
                if (null == mInstance) {
                    mInstance = new AsyncTaskManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * This method is synchronized with onTaskComplete, so checking and then adding to runningQueue
     * is atomic. For example, with 8 tasks running, a ninth waits. When one finishes, the count
     * drops to 7 and executeNextTask starts the ninth.
     */
    public synchronized void executeTaskOnExecutor(Executor executor, BaseAsyncTask task) {
        if (runningQueue.size() == CORE_POOL_SIZE) {// 正在执行的队列的数目最大为核心线程数
            waitingExecutors.put(task, executor);
            waitingQueue.offer(task);
        } else {
            runningQueue.offer(task);// 进入执行队列
            // A null executor, which can also come back from waitingExecutors, falls back to the
            // shared sExecutor.
            if (executor != null) {
                task.executeOnExecutor(executor, task);// 执行
            } else {
                task.executeOnExecutor(sExecutor, task);// 执行
            }
        }
    }

    // 接口：自定义线程池
    public void executeTaskOnExecutor(Executor executor, String tag, MyRunnable run) {
        // Passing this manager as the callback makes the task report CANCEL and COMPLETE back
        // here, which frees its slot in runningQueue.
        executeTaskOnExecutor(executor, new BaseAsyncTask(tag, run, this));
    }

    public void executeTask(BaseAsyncTask task) {
        executeTaskOnExecutor(sExecutor, task);
    }

    public void executeTask(String tag, MyRunnable run) {
        executeTask(new BaseAsyncTask(tag, run, this));
    }

    /**
     * Clears runnables that sExecutor has not yet started, drops waiting tasks without any
     * callback, and cancels every running task.
     */
    public void clearQueue() {
        if (poolQueue != null) {
            poolQueue.clear();
        }
        waitingQueue.clear();

        for (BaseAsyncTask task : runningQueue) {
            cancelTask(task);
        }
    }

    /**
     * Like clearQueue, but running tasks are left to finish.
     */
    public void initQueue() {
        if (poolQueue != null) {
            poolQueue.clear();
        }
        waitingQueue.clear();
    }

    // 根据全标识清理
    public void clearTasksByWholeTag(String wholeTag) {
        // Tasks removed here never start, and their waitingExecutors entries stay only until the
        // weak keys are collected.
        Iterator<BaseAsyncTask> iterator = waitingQueue.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().compareWholeTag(wholeTag)) {
                iterator.remove();
            }
        }

        // A cancelled task stays in runningQueue until its onCancelled reports CANCEL back to
        // onActionCallBack.
        for (BaseAsyncTask task : runningQueue) {
            if (task.compareWholeTag(wholeTag)) {
                cancelTask(task);
            }
        }
    }

    // 根据开始标识清理
    public void clearTasksByStartTag(String startTag) {
        Iterator<BaseAsyncTask> iterator = waitingQueue.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().compareByStartTag(startTag)) {
                iterator.remove();
            }
        }

        for (BaseAsyncTask task : runningQueue) {
            if (task.compareByStartTag(startTag)) {
                cancelTask(task);
            }
        }
    }

    /**
     * cancel(true) may interrupt a task that is running. run.cancel() sets the flag that makes
     * MyRunnable.start skip run() if the task has not begun yet.
     */
    private void cancelTask(BaseAsyncTask task) {
        if (task == null) {
            return;
        }

        task.cancel(true);
        MyRunnable run = task.getRunnable();
        if (run != null) {
            run.cancel();
        }
    }

    // 任务取消或完成时移出正在运行队列
    @Override
    public void onActionCallBack(int action, Object result, HashMap hashMap) {

        // CREATE, PREPARE and RUNNING reports are ignored here; only CANCEL and COMPLETE free a
        // slot.
        if (action == AsyncTaskState.CANCEL.ordinal()) {
            onTaskComplete((BaseAsyncTask) result);
        } else if (action == AsyncTaskState.COMPLETE.ordinal()) {
            onTaskComplete((BaseAsyncTask) result);
        }

    }

    /**
     * executeNextTask runs even when the task was not in runningQueue.
     */
    protected synchronized void onTaskComplete(BaseAsyncTask task) {
        if (runningQueue.contains(task)) {
            runningQueue.remove(task);
        }

        executeNextTask();
    }

    protected void executeNextTask() { // 在上一个结束以后，取出队列的头部，并且执行
        // poll returns null on an empty queue; executeTaskOnExecutor checks the cap again, so the
        // task may go back to waitingQueue.
        BaseAsyncTask task = waitingQueue.poll(); // 取出任务，并执行
        if (task != null) {
            // remove returns the executor stored for the task, or null, in which case sExecutor is
            // used.
            executeTaskOnExecutor(waitingExecutors.remove(task), task);
        }
    }

}
