/*
 * Runs outgoing-message tasks one at a time, like the receive manager, and also limits waiting
 * tasks to about four starts per second. A task takes the single running slot or waits in
 * waitingQueue. When a task reports CANCEL or COMPLETE, onTaskComplete frees the slot and
 * executeNextTask checks timesQueue, which holds the last four start times. It sleeps until one
 * second has passed since the oldest of them before polling the next task. A task started directly
 * into a free slot records no timestamp.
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
 * 发送消息相关
 * <p/>
 * 需要限制一秒钟发送4条消息。
 * 
 */
public class SendMsgManager implements IActionCallBack {
	// 最近4次发送的时间戳
	private static LinkedBlockingQueue<Long> timesQueue = new LinkedBlockingQueue<Long>(4);
	// 线程池的任务队列
	private static LinkedBlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue<Runnable>();
	// 等待执行的任务队列
	private static LinkedBlockingQueue<BaseAsyncTask> waitingQueue = new LinkedBlockingQueue<BaseAsyncTask>();
	/**
	 * Single running slot, sized to match CORE_POOL_SIZE.
	 */
	private static LinkedBlockingQueue<BaseAsyncTask> runningQueue = new LinkedBlockingQueue<BaseAsyncTask>(1);
	private static SendMsgManager mInstance;

	/**
	 * Window size for the rate check. If it exceeded timesQueue's capacity of four, the size test
	 * would never match and no wait would happen.
	 */
	private static final int COM_Time_SIZE = 4;
	private static final int CORE_POOL_SIZE = 1;
	private static ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, 200, 10, TimeUnit.SECONDS, poolQueue);

	private SendMsgManager() {

	}

	public static SendMsgManager getInstance() {
		if (mInstance == null) {
			synchronized (SendMsgManager.class) {
				if (mInstance == null) {
					mInstance = new SendMsgManager();
				}
			}
		}
		return mInstance;
	}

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
	protected synchronized void executeNextTask() {
		// Runs inside the manager's lock, on the thread that delivered the completion callback, so
		// the sleep below also blocks other submissions for up to one second.
		long curTime = System.currentTimeMillis();
		// 将过期的时间戳移除
		if (timesQueue.size() == COM_Time_SIZE) {
			// Example: recorded starts 1000, 1200, 1400 and 1600 with now 1700. The value 1000 is
			// polled and space is 700, so the thread sleeps 300 ms and records 2000, which puts
			// the fifth start one second after the first.
			long oldTime = timesQueue.poll();
			long space = curTime - oldTime;
			// A negative space, when the clock has moved backwards, skips the wait instead of
			// sleeping more than a second.
			if (space < 1000 && space >= 0) {// 等待到一秒满后再继续发送
				try {
					long sleep = 1000 - space;
					// An interrupt ends the wait early and skips the curTime adjustment. Because
					// the exception is swallowed, the thread's interrupted status is left cleared.
					Thread.sleep(sleep);
					curTime = curTime + sleep;
				} catch (InterruptedException e) {
				}
			}
		}
		// Offered after the poll above, so the queue never exceeds four and offer cannot fail; a
		// time is recorded even when no task is waiting.
		timesQueue.offer(curTime);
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
