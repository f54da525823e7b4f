/*
 * Callback that reports a login result as a flag and a message.
 */
package com.dortefen.loginsdk.thirdapi;

public interface LoginCallback2 {

    public void onResult(boolean isLogin, String msg);
}
