/*
 * An AsyncTask that runs a MyRunnable. Each lifecycle hook sets the runnable's state and reports
 * that state's ordinal to the callback, with the task itself as the result. doInBackground calls
 * start() on a worker thread and records an Exception as ERROR without rethrowing it. Afterward
 * either onPostExecute reports COMPLETE or, if the task was cancelled, onCancelled reports CANCEL.
 */
package com.dortefen.mobile.base.common.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dortefen.mobile.base.common.callback.IActionCallBack;

import java.util.HashMap;

public class BaseAsyncTask extends AsyncTask {

    protected String mTag;
    protected MyRunnable mRun;
    private IActionCallBack mCallBack;

    public BaseAsyncTask(String tag, MyRunnable run, IActionCallBack mCb) {
        mTag = tag;
        mRun = run;
        mCallBack = mCb;

        // run must not be null, because the constructor sets its state and reports CREATE before
        // the task executes.
        mRun.setState(AsyncTaskState.CREATE);

        reportAction(AsyncTaskState.CREATE.ordinal(), this, null);
    }

    public MyRunnable getRunnable() {
        return mRun;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mRun.setState(AsyncTaskState.PREPARE);

        reportAction(AsyncTaskState.PREPARE.ordinal(), this, null);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // This report is made on the background thread, before the state is updated.
        reportAction(AsyncTaskState.RUNNING.ordinal(), this, null);
        mRun.setState(AsyncTaskState.RUNNING);
        try {
            mRun.start();
        } catch (Exception e) {
            mRun.setState(AsyncTaskState.ERROR);
        }
        return null;
    }


    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // A recorded ERROR is kept, so the runnable's state tells a failure apart from success
        // even though COMPLETE is still reported.
        if (mRun.getState() != AsyncTaskState.ERROR) {
            mRun.setState(AsyncTaskState.COMPLETE);
        }

        reportAction(AsyncTaskState.COMPLETE.ordinal(), this, null);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        // AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so the
        // manager gets CANCEL here rather than COMPLETE.
        mRun.setState(AsyncTaskState.CANCEL);
        mRun.onCancelled();

        reportAction(AsyncTaskState.CANCEL.ordinal(), this, null);
    }

    // 对比全标识
    public boolean compareWholeTag(String wholeTag) {
        // A null or empty wholeTag never matches.
        return !TextUtils.isEmpty(wholeTag) && wholeTag.equals(mTag);
    }

    // 对比起始标识
    public boolean compareByStartTag(String startTag) {
        // An empty startTag matches every non-empty tag. For example, tag "home_list" matches the
        // start tag "home".
        return !TextUtils.isEmpty(mTag) && mTag.startsWith(startTag);
    }

    protected void reportAction(int action, Object result, HashMap hashMap) {
        if (mCallBack != null) {
            mCallBack.onActionCallBack(action, result, hashMap);
        }
    }

}
