package com.dortefen.loginsdk.task;

/**
 * 任务帮助类
 */
public final class TaskHelper {
    /**
     * 异步提交线程任务，使用线程池
     *
     * @param task 类型为 {@link ThreadTask} 的任务
     */
    public static void execute2(ThreadTask task) {
        if (task == null) return;
        // 直接通过线程池执行，加入到任务队列中
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     *  异步提交有返回值的线程任务，使用线程池
     * @param task 类型为 {@link ThreadTask} 的任务
     * @return     标识任务的int值，通过此值可以给线程设置状态，标记是否直接完成
     */
    public static int submit(ThreadTask task) {
        // Key 0 is never issued by the registry, so it means "nothing submitted", and cancel(0)
        // returns false.
        if (task == null) return  0;
        return ThreadPoolManager.getInstance().submit(task);
    }

    /**
     *  设置线程为取消状态
     * @param key 任务key，提交任务时生成
     * @return    true 取消成功     false  取消失败
     */
    public static boolean cancel(int key) {
        //明确表示不取消
        if (key == 0) return false;

        // This only flags the task as cancelled. Work already running goes on until it checks
        // isCancel().
        return ThreadPoolManager.getInstance().cancel(key);
    }

    /**
     *  线程是否取消
     * @param key 任务key，提交任务时生成
     * @return    true 已取消   false 未取消
     */
    public static boolean isCancelled(int key) {

        // Unknown keys read as cancelled. That includes 0 and the keys of finished tasks, which
        // are removed from the registry on completion.
        return ThreadPoolManager.getInstance().isCancelled(key);
    }

    /**
     *  提交消息到主线程
     * @param runnable 消息
     */
    public static void postToMain(Runnable runnable) {
        if (runnable == null) return;
        MainThreadHandler.post(runnable);
    }

    /**
     *  提交消息到主线程并延迟执行
     * @param runnable 消息
     * @param delayMillis  延迟时间，单位毫秒
     */
    public static void postToMainDelayed(Runnable runnable,long delayMillis) {
        if (runnable == null) return;
        // The delay is counted on the main Handler, and removeFromMain can drop the post before it
        // fires.
        MainThreadHandler.postDelayed(runnable,delayMillis);
    }

    /**
     *  将主线程中待处理的特定消息从队列中移除
     * @param runnable 待移除消息
     */
    public static void removeFromMain(Runnable runnable) {
        if (runnable == null) return;
        // This removes every pending post of this same Runnable instance.
        MainThreadHandler.remove(runnable);
    }
}
