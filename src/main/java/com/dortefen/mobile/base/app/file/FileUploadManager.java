/*
 * Singleton scheduler that runs upload tasks one at a time. A submitted FileAsyncTask is
 * registered in taskMap and saved as paused. It is then started on an executor, or parked in
 * waitingQueue when the one-slot runningQueue is full. The manager is the action callback of the
 * tasks it builds, and each cancel, complete, pause or error report frees the slot and starts the
 * next waiting task.
 */
package com.dortefen.mobile.base.app.file;

import android.text.TextUtils;

import com.dortefen.mobile.base.common.callback.IActionCallBack;
import com.dortefen.mobile.base.common.task.AsyncTaskState;
import com.dortefen.mobile.base.common.utils.Log4Utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileUploadManager implements IActionCallBack {

	private final static int CORE_POOL_SIZE = 1;

	private static LinkedBlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue<Runnable>();

	private static LinkedBlockingQueue<FileAsyncTask> waitingQueue = new LinkedBlockingQueue<FileAsyncTask>();

	/**
	 * Capacity equals CORE_POOL_SIZE, so the size check in executeTaskOnExecutor decides between
	 * running and waiting.
	 */
	private static LinkedBlockingQueue<FileAsyncTask> runningQueue = new LinkedBlockingQueue<FileAsyncTask>(CORE_POOL_SIZE);

	/**
	 * With an unbounded poolQueue the pool never grows past its one core thread, whatever the
	 * maximum.
	 */
	private static ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, 200, 10, TimeUnit.SECONDS,
			poolQueue);

	private static HashMap<String, FileAsyncTask> taskMap = new HashMap<String, FileAsyncTask>();

	private static FileUploadManager mInstance = null;

	private FileUploadManager() {
		// Saved upload tasks are only registered for lookup here, not started.
		HashMap<String, FileAsyncTask> map= FileRunnableHelper.getInstance().initUploadTask(this);
		taskMap.putAll(map);
	}

	public static FileUploadManager getInstance() {
		if (mInstance == null) {
			synchronized (FileUploadManager.class) {
				if (mInstance == null) {
					mInstance = new FileUploadManager();
				}
			}
		}

		return mInstance;
	}

	public FileAsyncTask findTask(String taskID) {
		return taskMap.get(taskID);
	}

	public synchronized void executeTaskOnExecutor(Executor exec, FileAsyncTask newTask) {

		if(newTask!=null){
			if (!TextUtils.isEmpty(newTask.getID())) {
				taskMap.put(newTask.getID(), newTask);
				if(newTask.mRun!=null&&newTask.mRun.mModel!=null){
					// The row is written as Pause so a restart reloads it as not running.
					FileModel model = FileModel.clone(newTask.mRun.mModel);
					model.setState(FileTaskState.Pause);
					FileRunnableHelper.getInstance().putInDB(model);
				}			
			}
			// Tasks with an empty id skip registration and saving but are still scheduled.
			if (runningQueue.size() == CORE_POOL_SIZE) {
				waitingQueue.offer(newTask);
			} else {
				runningQueue.offer(newTask);
				Log4Utils.e("executeTaskOnExecutor", runningQueue.size()+" ");
				if (exec != null) {
					newTask.executeOnExecutor(exec, newTask);
				} else {
					newTask.executeOnExecutor(sExecutor, newTask);
				}
				Log4Utils.e("executeTaskOnExecutor", runningQueue.size()+" ");
			}}}

	public void executeTaskOnExecutor(Executor exec, String startTag, FileRunnable myRun) {
		executeTaskOnExecutor(exec, new FileAsyncTask(startTag, myRun,this));
	}

	public void executeTask(FileAsyncTask newTask) {
		executeTaskOnExecutor(sExecutor, newTask);
	}

	public void executeTask(String startTag, FileRunnable myRun) {
		executeTask(new FileAsyncTask(startTag, myRun,this));
	}

	public void clearQueue() {
		if (poolQueue != null) {
			poolQueue.clear();
		}
		// Pending runnables and waiting tasks are dropped outright, while running ones go through
		// cancelTask.
		waitingQueue.clear();
		for(FileAsyncTask task:runningQueue){
			cancelTask(task);
		}
	}
	
	/**
	 * Unlike clearQueue, this leaves the running task untouched.
	 */
	public void initQueue(){
		if (poolQueue != null) {
			poolQueue.clear();
		}
		waitingQueue.clear();
	}

	public void clearTasksByWholeTag(String wholeTag) {
		Log4Utils.e("clearTasksByWholeTag 1", runningQueue.size()+" ");
		for (Iterator<FileAsyncTask> iterator = waitingQueue.iterator(); iterator.hasNext();) {
			FileAsyncTask task = iterator.next();
			if (task.compareWholeTag(wholeTag)) {
				iterator.remove();
			}
		}
		Log4Utils.e("clearTasksByWholeTag 2", runningQueue.size()+" ");
		for (FileAsyncTask task : runningQueue) {
			Log4Utils.e("clearTasksByWholeTag 3", runningQueue.size()+" ");
			Log4Utils.e("clearTasksByWholeTag 4", task.compareWholeTag(wholeTag)+" ");
			if (task.compareWholeTag(wholeTag)) {
				cancelTask(task);
			}
		}
	}
	
	public void clearTasksByStartTag(String startTag){
		for(Iterator<FileAsyncTask> iterator=waitingQueue.iterator();iterator.hasNext();){
			FileAsyncTask task=iterator.next();
			if(task.compareByStartTag(startTag)){
				iterator.remove();
			}			
		}
		for(FileAsyncTask task:runningQueue){
			if(task.compareByStartTag(startTag)){
				cancelTask(task);
			}
		}	
	}

	protected synchronized void onTaskComplete(FileAsyncTask finishTask) {
		if (runningQueue.contains(finishTask)) {
			runningQueue.remove(finishTask);
		}
		// Freeing the slot before polling is what lets executeTaskOnExecutor start the next task
		// instead of queueing it again.
		executeNextTask();
	}

	protected void executeNextTask() {
		FileAsyncTask newTask = waitingQueue.poll();
		if (newTask != null) {
			// Resumed tasks always run on sExecutor, whatever executor was given when they were
			// queued.
			executeTask(newTask);
		}}

	@Override
	public void onActionCallBack(int action, Object extra, HashMap otherInfo) {
		// Reports without a FileAsyncTask extra, or with any other action, are ignored.
		if (extra instanceof FileAsyncTask) {
			FileAsyncTask finishTask = (FileAsyncTask) extra;
			if (action == AsyncTaskState.CANCEL.ordinal()) {
				// Only a cancel drops the task from taskMap; after completion, pause or error,
				// findTask still returns it.
				taskMap.remove(finishTask.getID());
				onTaskComplete(finishTask);
			}else if(action == AsyncTaskState.COMPLETE.ordinal()){
				onTaskComplete(finishTask);
			}else if(action == AsyncTaskState.PAUSE.ordinal()){
				onTaskComplete(finishTask);
			}else if(action == AsyncTaskState.ERROR.ordinal()){				
				onTaskComplete(finishTask);
			}
		}
	}
	
	public void cancelTask(FileAsyncTask task){
		// The async task is cancelled with interruption, then the runnable's own cancel runs its
		// cleanup.
		task.cancel(true);
		FileRunnable run = task.getRunnable();
		if(run!=null){
			run.cancel();
		}
	}
}
