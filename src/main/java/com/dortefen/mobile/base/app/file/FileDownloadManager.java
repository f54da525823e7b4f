/*
 * Queues FileAsyncTask instances and acts as the callback each task reports to, so a task that
 * leaves the running slot pulls the next waiting one through onTaskComplete and executeNextTask.
 * On first use the singleton loads stored download tasks from FileRunnableHelper into taskMap.
 * Every submitted task's model is written with putInDB before the task is queued. The queues, the
 * map and the thread pool are static, so they are shared however the class is reached.
 */
package com.dortefen.mobile.base.app.file;

import com.dortefen.mobile.base.common.callback.IActionCallBack;
import com.dortefen.mobile.base.common.task.AsyncTaskState;
import com.dortefen.mobile.base.common.task.MyRunnable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs file tasks one at a time. runningQueue holds at most CORE_POOL_SIZE (1) task, and the rest
 * wait in waitingQueue until a CANCEL, COMPLETE, PAUSE or ERROR callback frees the slot. taskMap
 * keeps every known task by ID.
 */
public class FileDownloadManager implements IActionCallBack {
    private static final int CORE_POOL_SIZE = 1;    // 核心线程池
    private static FileDownloadManager mInstance;
    private static LinkedBlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue<>();
    private static LinkedBlockingQueue<FileAsyncTask> waitingQueue = new LinkedBlockingQueue<>();
    private static LinkedBlockingQueue<FileAsyncTask> runningQueue = new LinkedBlockingQueue<>(CORE_POOL_SIZE);
    /**
     * Because poolQueue is unbounded, ThreadPoolExecutor adds threads beyond the one core thread
     * only when the queue refuses work, which this queue does not, so the pool runs on one thread.
     */
    private static ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, 200, 10, TimeUnit.SECONDS, poolQueue);
    private static HashMap<String, FileAsyncTask> taskMap = new HashMap<>();

    private FileDownloadManager() {
        HashMap<String, FileAsyncTask> tasks = FileRunnableHelper.getInstance().initDownloadTask(this);
        taskMap.putAll(tasks);
    }

    public static FileDownloadManager getInstance() {
        if (mInstance == null) {
            synchronized (FileDownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new FileDownloadManager();
                }
            }
        }

        return mInstance;
    }

    public FileAsyncTask findTask(String taskId) {
        return taskMap.get(taskId);
    }

    /**
     * Records the task by ID and persists its model first, so even a task that only waits can be
     * found and is stored. If the running slot is taken the task waits; otherwise it takes the
     * slot and starts on the given executor, or on sExecutor when that is null. Example:
     * submitting A and then B starts A at once and leaves B in waitingQueue until A reports back.
     */
    public synchronized void executeTaskOnExecutor(Executor executor, FileAsyncTask task) {
        taskMap.put(task.getID(), task);
        FileRunnableHelper.getInstance().putInDB(task.getRunnable().getFileModel());//插入数据库
        if (runningQueue.size() == CORE_POOL_SIZE) {
            waitingQueue.offer(task);
        } else {
            runningQueue.offer(task);
            if (executor != null) {
                task.executeOnExecutor(executor, task);
            } else {
                task.executeOnExecutor(sExecutor, task);
            }
        }
    }

    public void executeTaskOnExecutor(Executor executor, String tag, FileRunnable runnable) {
        FileAsyncTask task = new FileAsyncTask(tag, runnable, this);
        executeTaskOnExecutor(executor, task);
    }

    public void executeTask(FileAsyncTask task) {
        executeTaskOnExecutor(sExecutor, task);
    }

    public void executeTask(String tag, FileRunnable runnable) {
        FileAsyncTask task = new FileAsyncTask(tag, runnable, this);
        executeTask(task);
    }

    /**
     * 清理队列
     */
    public void clearQueue() {
        if (poolQueue != null) {
            poolQueue.clear();
        }
        waitingQueue.clear();
        // Waiting tasks are dropped first, so when each cancelled task later reports CANCEL,
        // executeNextTask finds nothing to start.
        for (FileAsyncTask task : runningQueue) {
            cancelTask(task);
        }
    }

    /**
     * 初始化队列
     */
    public void initQueue() {
        // Unlike clearQueue, this leaves the running task alone and discards only pending work.
        if (poolQueue != null) {
            poolQueue.clear();
        }

        waitingQueue.clear();
    }

    /**
     * 清理整个key对应的任务
     */
    public void clearTasksByWholeTag(String key) {
        Iterator<FileAsyncTask> iterator = waitingQueue.iterator();
        while (iterator.hasNext()) {
            FileAsyncTask task = iterator.next();
            if (task.compareWholeTag(key)) {
                iterator.remove();
            }
        }

        for (FileAsyncTask task : runningQueue) {
            if (task.compareWholeTag(key)) {
                cancelTask(task);
            }
        }
    }

    public void clearTasksByStartTag(String key) {
        Iterator<FileAsyncTask> iterator = waitingQueue.iterator();
        while (iterator.hasNext()) {
            FileAsyncTask task = iterator.next();
            if (task.compareByStartTag(key)) {
                iterator.remove();
            }
        }

        for (FileAsyncTask task : runningQueue) {
            if (task.compareByStartTag(key)) {
                cancelTask(task);
            }
        }
    }

    /**
     * Synchronized with executeTaskOnExecutor, so freeing the slot and refilling it from
     * waitingQueue can't interleave with a new submission.
     */
    protected synchronized void onTaskComplete(FileAsyncTask task) {
        if (runningQueue.contains(task)) {
            runningQueue.remove(task);
        }

        executeNextTask();
    }

    protected void executeNextTask() {
        // A task polled here goes back through executeTaskOnExecutor, so it is put in taskMap and
        // persisted again before it takes the slot.
        FileAsyncTask task = waitingQueue.poll();
        if (task != null) {
            executeTask(task);
        }
    }

    @Override
    public void onActionCallBack(int flag, Object obj, HashMap data) {
        FileAsyncTask task = (FileAsyncTask) obj;
        // Only CANCEL forgets the task. After COMPLETE, PAUSE or ERROR it stays in taskMap and can
        // still be found by ID.
        if (flag == AsyncTaskState.CANCEL.ordinal()) {
            taskMap.remove(task.getID());
            onTaskComplete(task);
        } else if (flag == AsyncTaskState.COMPLETE.ordinal()) {
            onTaskComplete(task);
        } else if (flag == AsyncTaskState.PAUSE.ordinal()) {
            onTaskComplete(task);
        } else if (flag == AsyncTaskState.ERROR.ordinal()) {
            onTaskComplete(task);
        }
    }

    public void cancelTask(FileAsyncTask task) {
        // cancel(true) interrupts the AsyncTask's thread if it is running; runnable.cancel() also
        // stops the runnable's own work, as FileDownloadRunnable does by disconnecting its
        // connection.
        task.cancel(true);
        MyRunnable runnable = task.getRunnable();
        if (runnable == null) {
            return;
        }
        runnable.cancel();
    }

}
