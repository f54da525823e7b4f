/*
 * Wraps a FileRunnable in an AsyncTask so the file work runs on an executor thread, while each
 * lifecycle step is recorded on the runnable and reported to the IActionCallBack by its
 * AsyncTaskState ordinal. The task also registers itself as the runnable's callback and turns the
 * runnable's Success or Error into one COMPLETE report, which is how the owner learns that a run
 * has ended. Tags let callers pick tasks by exact or prefix match.
 */
package com.dortefen.mobile.base.app.file;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.dortefen.mobile.base.common.callback.IActionCallBack;
import com.dortefen.mobile.base.common.task.AsyncTaskState;

import java.util.HashMap;

public class FileAsyncTask extends AsyncTask implements IActionCallBack {
    protected String mTag;
    protected FileRunnable mRun;
    private IActionCallBack mCallBack;

    public FileAsyncTask(String tag, FileRunnable run, IActionCallBack callBack) {
        this.mTag = tag;
        this.mRun = run;
        this.mCallBack = callBack;
        // CREATE is reported before the task hooks itself into the runnable, so the callback sees
        // the task before any runnable event can arrive through onActionCallBack.
        mRun.setState(AsyncTaskState.CREATE);
        reportAction(AsyncTaskState.CREATE.ordinal(), this, null);
        mRun.setIActionCallBack(this);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        mRun.setState(AsyncTaskState.PREPARE);
        reportAction(AsyncTaskState.PREPARE.ordinal(), this, null);
    }

    //  该方法运行在后台线程中，因此不能在该方法中直接修改UI线程的UI组件。
    protected Object doInBackground(Object[] params) {
        FileRunnable run = mRun;
        reportAction(AsyncTaskState.RUNNING.ordinal(), this, null);
        mRun.setState(AsyncTaskState.RUNNING);
        try {
            run.start();
        } catch (Exception e) {
            // Exceptions from the runnable are caught here and only recorded as ERROR on the
            // runnable; onPostExecute then turns that state into the ERROR report on the UI
            // thread.
            mRun.setState(AsyncTaskState.ERROR);
        }

        return null;
    }

    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (mRun.getState() == AsyncTaskState.ERROR) {
            reportAction(AsyncTaskState.ERROR.ordinal(), this, null);
        }
    }

    protected void onCancelled() {
        super.onCancelled();
        mRun.setState(AsyncTaskState.CANCEL);
        mRun.onCancelled();
        reportAction(AsyncTaskState.CANCEL.ordinal(), this, null);
    }

    public boolean compareWholeTag(String wholeTag) {
        if (TextUtils.isEmpty(wholeTag)) {
            return false;
        }
        return wholeTag.equals(mTag);
    }

    public boolean compareByStartTag(String startTag) {
        if (TextUtils.isEmpty(mTag)) {
            return false;
        }
        return mTag.startsWith(startTag);
    }

    protected void reportAction(int event, Object info, HashMap data) {
        if (mCallBack != null) {
            mCallBack.onActionCallBack(event, info, data);
        }
    }

    public void setTag(String tag) {
        mTag = tag;
        if (mRun != null) {
            mRun.setTag(mTag);
        }
    }

    public String getID() {
        if (mRun != null) {
            return mRun.getID();
        }

        return null;
    }

    public FileRunnable getRunnable() {
        return mRun;
    }

    public void onPause() {
        if (mRun != null) {
            mRun.onPause();
        }
        reportAction(AsyncTaskState.PAUSE.ordinal(), this, null);
    }

    @Override
    public void onActionCallBack(int flag, Object obj, HashMap data) {
        // Only the runnable's terminal states are forwarded, and both become COMPLETE, so the
        // owner can't tell success from failure through this path.
        if (flag == FileTaskState.Error.value() || flag == FileTaskState.Success.value()) {
            reportAction(AsyncTaskState.COMPLETE.ordinal(), this, null);
        }
    }
}
