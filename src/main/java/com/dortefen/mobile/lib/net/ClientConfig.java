/*
 * Holds connect, write and read timeouts in seconds, each defaulting to 10, with chained setters;
 * it can also be seeded from an existing OkHttpClient.
 */
package com.dortefen.mobile.lib.net;

import okhttp3.OkHttpClient;

public class ClientConfig {
    public static final int DEF_CONNECT_TIMEOUT = 10;
    public static final int DEF_WRITE_TIMEOUT = 10;
    public static final int DEF_READ_TIMEOUT = 10;

    private int connectTimeout = DEF_CONNECT_TIMEOUT;
    private int writeTimeout = DEF_WRITE_TIMEOUT;
    private int readTimeout = DEF_READ_TIMEOUT;

    public ClientConfig() {
    }

    public ClientConfig(OkHttpClient client) {
        // OkHttp reports milliseconds and integer division truncates, so 2500 ms becomes 2 and
        // anything under 1000 ms becomes 0.
        connectTimeout = client.connectTimeoutMillis() / 1000;
        writeTimeout = client.writeTimeoutMillis() / 1000;
        readTimeout = client.readTimeoutMillis() / 1000;
    }

    /**
     * Resets this same instance to the defaults instead of creating a new one.
     */
    public ClientConfig getDefault() {
        connectTimeout = DEF_CONNECT_TIMEOUT;
        writeTimeout = DEF_WRITE_TIMEOUT;
        readTimeout = DEF_READ_TIMEOUT;
        return this;
    }

    public ClientConfig connectTimeout(int connectTimeout) {
        // Zero or negative values are ignored and the previous timeout is kept; the other two
        // setters do the same.
        if (connectTimeout > 0) {
            this.connectTimeout = connectTimeout;
        }
        return this;
    }

    public ClientConfig writeTimeout(int writeTimeout) {
        if (writeTimeout > 0) {
            this.writeTimeout = writeTimeout;
        }
        return this;
    }

    public ClientConfig readTimeout(int readTimeout) {
        if (readTimeout > 0) {
            this.readTimeout = readTimeout;
        }
        return this;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }
}
