/*
 * Runs message-state update tasks through a singleton that lets at most two run at once.
 * executeTaskOnExecutor starts a task when runningQueue holds fewer than CORE_POOL_SIZE tasks and
 * otherwise queues it in waitingQueue. A CANCEL or COMPLETE state from a task created with this
 * manager as its callback calls onTaskComplete. onTaskComplete frees a slot and starts one waiting
 * task. Unlike SendMsgManager, it applies no rate limit.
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
 * 发送消息修改状态的相关
 *
 */
public class SendMsgStateManager implements IActionCallBack {
	// 线程池的任务队列
	private static LinkedBlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue<Runnable>();
	// 等待执行的任务队列
	private static LinkedBlockingQueue<BaseAsyncTask> waitingQueue = new LinkedBlockingQueue<BaseAsyncTask>();
	/**
	 * Capacity two matches CORE_POOL_SIZE. If the constant were raised without this capacity,
	 * offer would return false once the queue is full, the extra task would start untracked, and
	 * its completion would free nothing.
	 */
	private static LinkedBlockingQueue<BaseAsyncTask> runningQueue = new LinkedBlockingQueue<BaseAsyncTask>(2);
	private static SendMsgStateManager mInstance;

	private static final int CORE_POOL_SIZE = 2;
	/**
	 * With an unbounded work queue, the pool keeps at most two threads, its core size, matching
	 * the two running slots. A task given an exec other than sExecutor still counts against these
	 * slots.
	 */
	private static ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, 200, 10, TimeUnit.SECONDS, poolQueue);

	private SendMsgStateManager() {

	}

	public static SendMsgStateManager getInstance() {
		if (mInstance == null) {
			synchronized (SendMsgStateManager.class) {
				if (mInstance == null) {
					mInstance = new SendMsgStateManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Example with both slots busy: a third task goes to waitingQueue. When either running task
	 * reports COMPLETE, onTaskComplete removes it and executeNextTask starts the third task on
	 * sExecutor, whatever executor it was first submitted with.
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
		if(poolQueue != null){
			poolQueue.clear();
		}		
		waitingQueue.clear();
		// Running tasks are cancelled, not removed, so their slots stay taken until each reports
		// back through onActionCallBack.
		for (BaseAsyncTask mAsync : runningQueue) {
			cancelTask(mAsync);
		}
	}

	/**
	 * 初始化队列数据
	 */
	public void initQueue() {
        if(poolQueue != null){
            poolQueue.clear();
        }
        waitingQueue.clear();
    }

	/**
	 * 根据tag清除队列数据，tag与<code>tag</code>完全一致的任务会被移除或取消
	 */
	public void clearTasksByWholeTag(String tag) {
		for (Iterator<BaseAsyncTask> iter = waitingQueue.iterator(); iter.hasNext(); /* do nothing */) {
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

	/**
	 * 根据tag清除队列数据，tag以<code>tag</code>开头的任务会被移除或取消
	 */
	public void clearTasksByStartTag(String tag) {
		for (Iterator<BaseAsyncTask> iter = waitingQueue.iterator(); iter.hasNext(); /* do nothing */) {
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
	 * 执行完成后的移除
	 */
	protected synchronized void onTaskComplete(BaseAsyncTask task) {
		if (runningQueue.contains(task)) {
			runningQueue.remove(task);
		}
		executeNextTask();
	}

	/**
	 * 取出下一个任务，然后执行
	 */
	protected void executeNextTask() {
		BaseAsyncTask task = waitingQueue.poll();
		if (task != null) {
			executeTask(task);
		}
	}

	@Override
	public void onActionCallBack(int state, Object object, HashMap map) {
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
