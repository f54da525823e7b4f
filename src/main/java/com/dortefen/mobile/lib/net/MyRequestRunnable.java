/*
 * Base task for a network request run on a named thread, carrying the request id, the URL and body
 * parameters, and a UI callback for subclasses.
 */
package com.dortefen.mobile.lib.net;

import com.dortefen.mobile.base.common.callback.IRequestUICallBack;
import com.dortefen.mobile.base.common.task.MyRunnable;

public abstract class MyRequestRunnable extends MyRunnable {
    protected ParamsArrayList urlParams;
    protected ParamsArrayList bodyParams;
    protected String requestID;
    protected IRequestUICallBack callback;

    public MyRequestRunnable(String requestID, String threadName, ParamsArrayList urlParams, ParamsArrayList bodyParams, IRequestUICallBack callback) {
        super(threadName);
        this.requestID = requestID;
        this.urlParams = urlParams;
        this.bodyParams = bodyParams;
        this.callback = callback;
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public boolean cancel() {
        // The request is cancelled through RequestManager by its id before the task itself is
        // cancelled.
        RequestManager.getInstance().cancel(requestID);
        return super.cancel();
    }
}
