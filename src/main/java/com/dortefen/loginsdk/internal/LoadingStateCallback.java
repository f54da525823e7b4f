/*
 * Reports a loading page's end state as one of the three int constants below, together with an
 * error text and the affected loading views.
 */
package com.dortefen.loginsdk.internal;

import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * 加载页面状态监听器。
 *
 */
public interface LoadingStateCallback {

    int SUCCESS = 0;
    int FAILED = 1;
    int CANCEL = 2;

    /**
     * state           状态：SUCCESS、FAILED或CANCEL
     * errorMessage    异常文字
     * loadingView     加载页面
     */
    void onLoadingStateChanged(int state, String errorMessage, RequestLoadingView... loadingView);
}
