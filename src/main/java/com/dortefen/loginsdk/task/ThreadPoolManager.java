/*
 * Runs background work on one shared thread pool. submit wraps a ThreadTask in a TaskFuture and
 * stores it in TaskRegistry under an int key, which callers later pass to cancel and isCancelled.
 * When the future completes, done() marks the task FINISH and removes its key, so lookups then
 * report it as cancelled. Work rejected because the 128-slot queue is full and MAX_POOL_SIZE
 * threads are running goes to a single-thread fallback executor.
 */
package com.dortefen.loginsdk.task;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.dortefen.loginsdk.log.LOGGER;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class ThreadPoolManager {
    private static final String TAG = "ThreadPoolManager";
    // 空闲线程的存活时间，单位秒
    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    // 维护的数量2-4个
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    // 最大线程数
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    // 任务队列
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
    // 线程工厂
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        // The fallback executor uses this same factory, so both pools share one numbering
        // sequence.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            String prefix = "ThreadPoolManager #" + threadNumber.getAndIncrement();
            String suffix = prefix;
            if (r instanceof ThreadTask) {
                suffix = prefix + ((ThreadTask) r).getThreadName();
            }

            return new Thread(r, suffix);
        }
    };

    //线程池
    private static final ThreadPoolExecutor executor;

    static {
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS,
                workQueue,
                threadFactory,
                new FallbackRejectHandler("ThreadPoolManager"));
        // 设置是否允许核心线程超时回收
        executor.allowCoreThreadTimeOut(true);
    }

    void execute(@NonNull Runnable r) {
        executor.execute(r);
    }

    int submit(@NonNull final ThreadTask task) {
        // The key is set before the future is handed to the executor, so done() always has the
        // right key to remove.
        TaskFuture future = new TaskFuture(task);
        int key = TaskRegistry.getInstance().register(future);
        future.setKey(key);
        executor.submit(future);
        return key;
    }
    // 更新任务状态为取消状态
    boolean cancel(int key) {
         return  TaskRegistry.getInstance().cancel(key);
    }

    boolean isCancelled(int key) {
        return TaskRegistry.getInstance().isCancelled(key);
    }

    public static ThreadPoolManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ThreadPoolManager() {

    }

    private static class InstanceHolder {
        static ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }
    // 当线程池任务队列工作队列满，不能再增加任务时采取的策略
    private static final class FallbackRejectHandler implements RejectedExecutionHandler {
        private String threadName = "RejectedHandlerThread";

        FallbackRejectHandler(String name) {
            threadName = name;
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            //记录日志
            LOGGER.d(TAG, "too much execute reject called " + threadName);
            // 加入到备用的异步线程池中
            FallbackExecutorHolder.executor.execute(r);
        }

        private static class FallbackExecutorHolder {
            // 默认的任务队列
            private static final LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
            // 独立异步任务机制，用于补充任务队列满之后的任务
            private final static ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    1,
                    1,
                    0L,
                    TimeUnit.SECONDS,
                    queue,
                    threadFactory,
                    new FallbackRejectHandler("RejectedHandlerThread")
            );
        }
    }

    /**
     * 线程任务注册器，使用SparseArray<TaskFuture>存储任务，任务生命周期为任务一个运行过程
     *
     */
    private static final class TaskRegistry {

        private final Object lock = new Object();
        private final AtomicInteger idCounter = new AtomicInteger(1);

        private final SparseArray<TaskFuture> tasks = new SparseArray<>();

        int register(@NonNull TaskFuture future) {
            // 为future分配注册id
            synchronized (lock) {
                int id ;
                // Ids count up from 1 and restart at 1 near the top of the int range;
                // SparseArray.put replaces any entry already stored under that id.
                if (idCounter.get() < (Integer.MAX_VALUE - 10)) {
                    id = idCounter.getAndIncrement();
                } else {
                    id = 1;
                    //  重置计数器
                    idCounter.set(id);
                }
                tasks.put(id,future);
                return id;
            }
        }

        boolean cancel(int id) {
            boolean success = false;
            synchronized (lock) {
                TaskFuture future = tasks.get(id);
                if (future != null) {
                    // TaskFuture.cancel only marks the ThreadTask as cancelled and returns true,
                    // and does not stop the FutureTask, so a queued task still runs and must check
                    // isCancel itself.
                    success = future.cancel(false);
                }
            }

            if (success) remove(id);

            return success;
        }

        boolean isCancelled(int id) {
            synchronized (lock) {
                TaskFuture future = tasks.get(id);
                // A missing entry means the task finished, was cancelled, or its key was never
                // registered (such as 0), and each of these counts as cancelled.
                return future == null || future.isCancelled();
            }
        }

        void remove(int key) {
            // 移除生命周期已经结束的future
            synchronized (lock) {
                tasks.remove(key);
            }

        }

        private static TaskRegistry getInstance() {
            return RegistryHolder.INSTANCE;
        }

        private static class RegistryHolder {
            static TaskRegistry INSTANCE = new TaskRegistry();
        }
    }

    //封装下异步任务加入Future的好处，重写isCancelled和cancel。
    private static final class TaskFuture<T> extends FutureTask<T> {

        private int key = -1;
        private ThreadTask task;

        TaskFuture(@NonNull ThreadTask task) {
            super(task,null);
            this.task = task;
        }

        @Override
        protected void done() {
            // done() runs after the task ends, whether it returned or threw; get() rethrows any
            // exception from run, which is then logged here.
            try {
                task.setState(ThreadTask.RUNNING);
                get();
            } catch (Throwable th) {
                LOGGER.e(TAG, "done:", th);
            } finally {
                // FINISH is always the final state, even for a task that was cancelled.
                task.setState(ThreadTask.FINISH);
                TaskRegistry.getInstance().remove(key);
            }
        }

        @Override
        public boolean isCancelled() {
            // True once the ThreadTask itself is marked cancelled, even if the FutureTask was
            // never cancelled.
            return task.isCancel()||super.isCancelled();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            if (task != null) {
                task.cancel();
                return true;
            }
            return super.cancel(mayInterruptIfRunning);
        }

        public void setKey(int key) {
            this.key = key;
        }
    }
}
