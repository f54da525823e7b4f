package com.dortefen.wblog;

/**
 * Settings of WLog.init; build one with {@link Builder}.
 */
public class WLogConfig {

    /**
     * Console output of the log SDK's own messages.
     */
    public boolean mDebugLogEnable;

    private WLogConfig(Builder builder) {
        this.mDebugLogEnable = builder.debugLogEnable;
    }

    public static class Builder {
        private boolean debugLogEnable = false;

        public Builder() {
        }

        public WLogConfig build() {
            return new WLogConfig(this);
        }
    }
}
