package com.dortefen.mobile.base.app.error;

/**
 * Failures found on this side while reading a server reply.
 */
public enum ErrorCode {
    EMPTY_RESULT(-1001, "返回结果为空"),
    PARSE_ERROR(-1002, "数据解析失败"),
    DECRYPT_RESULT(-1003, "数据解密失败");

    private final int value;
    private final String message;

    ErrorCode(int value, String message) {
        this.value = value;
        this.message = message;
    }

    public int getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
