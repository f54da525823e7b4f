/*
 * Callback that reports transfer progress for a request, identified by its request ID.
 */
package com.dortefen.mobile.base.common.callback;

public interface IProgressCallBack {

	void onProgress(String requestID, long bytesWrite, long contentLength,
                    boolean done);
}
