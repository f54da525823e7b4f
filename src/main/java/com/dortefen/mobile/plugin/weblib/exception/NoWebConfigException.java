/*
 * Unchecked exception that keeps its message in its own field. getMessage returns either the text
 * passed in or a fixed hint about the missing web config.
 */
package com.dortefen.mobile.plugin.weblib.exception;

public class NoWebConfigException extends RuntimeException {
    String message;
    public NoWebConfigException(String msg) {
        super();
        message = msg;
    }

    public NoWebConfigException() {
        super();
        message = "weConfig is NULL !!,You should pass weblib a config such as DefaultConfig or SimpleConfig or their subclass";
    }

    @Override
    public String getMessage() {
        return this.message;
    }
}
