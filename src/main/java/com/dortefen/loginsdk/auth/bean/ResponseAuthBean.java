package com.dortefen.loginsdk.auth.bean;

/**
 * Result of an auth-token request, handed to LoginCallback.onAuthTokenFinished.
 */
public class ResponseAuthBean {

    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
