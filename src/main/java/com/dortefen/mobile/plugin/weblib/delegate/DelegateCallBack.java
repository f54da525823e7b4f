/*
 * Lets a delegate signal that the request with the given id has finished.
 */
package com.dortefen.mobile.plugin.weblib.delegate;

public interface DelegateCallBack {
    void onCallFinish(String requestId);
}
