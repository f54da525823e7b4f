/*
 * Single shared entry point for scheduling the whitelist fetch. getWhiteList wraps a new
 * WhiteListRequest in a MyRequestRunnable and hands it, with its tag, to the base center's
 * execute.
 */
package com.dortefen.mobile.plugin.weblib.secure;

import com.dortefen.mobile.base.app.request.BaseRequestCenter;
import com.dortefen.mobile.base.common.callback.IRequestUICallBack;
import com.dortefen.mobile.lib.net.MyRequestRunnable;

public class WhiteListRequestCenter extends BaseRequestCenter {

    private static WhiteListRequestCenter mInstance = null;

    private WhiteListRequestCenter() {
        super();
    }

    /**
     * Creates the instance lazily. The second null check inside the lock stops two threads that
     * both saw null from each creating an instance.
     */
    public static WhiteListRequestCenter getInstance() {
        if (mInstance == null) {
            synchronized (WhiteListRequestCenter.class) {
                if (mInstance == null) {
                    mInstance = new WhiteListRequestCenter();
                }
            }
        }
        return mInstance;
    }

    public void getWhiteList(final String requestId, final String tag, IRequestUICallBack callback) {
        // run builds a fresh WhiteListRequest on every call, so separate fetches share no request
        // state.
        MyRequestRunnable runnable = new MyRequestRunnable(requestId, tag, null, null, callback) {
            @Override
            public void run() {
                new WhiteListRequest(callback).execute(requestId, tag, urlParams, bodyParams);
            }
        };
        execute(tag, runnable);
    }
}
