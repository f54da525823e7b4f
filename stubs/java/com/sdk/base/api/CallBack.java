// Stand-in for the CUCC one-tap login SDK: answer of a call (code 0 with data on success).
package com.sdk.base.api;

public interface CallBack<T> {
    void onFailed(int code, int status, String msg, String seq);

    void onSuccess(int code, String msg, int status, T response, String seq);
}
