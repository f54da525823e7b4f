package com.dortefen.wos;

/**
 * An error answer of the WOS server: its code and message.
 */
public class WError {

    public final int code;
    public final String message;

    public WError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "WError{code=" + code + ", message=" + message + "}";
    }
}
