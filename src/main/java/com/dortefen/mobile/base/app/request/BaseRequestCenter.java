/*
 * Base for request coordinators. Subclasses submit keyed runnables to the shared AsyncTaskManager
 * through execute, and override the empty callback methods to receive results.
 */
package com.dortefen.mobile.base.app.request;

import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.task.AsyncTaskManager;
import com.dortefen.mobile.base.common.task.MyRunnable;

import java.util.HashMap;

public class BaseRequestCenter implements IRequestCallBack {
    protected void execute(String key, MyRunnable runnable) {
        AsyncTaskManager.getInstance().executeTask(key, runnable);
    }

    public void test() {
    }

    @Override
    public void onSuccess(String requestID, Object result, HashMap extras) {
    }

    @Override
    public void onFail(String requestID, String code, String errorMsg, HashMap extras) {
    }

}
