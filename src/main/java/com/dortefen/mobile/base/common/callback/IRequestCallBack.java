/*
 * Callback that reports the success or failure of a request, identified by its request ID.
 */
package com.dortefen.mobile.base.common.callback;

import java.util.HashMap;

public interface IRequestCallBack {

	void onSuccess(String requestID, Object result, HashMap extra);

	void onFail(String requestID, String errorCode, String errorInfo,
                HashMap extra);
}
