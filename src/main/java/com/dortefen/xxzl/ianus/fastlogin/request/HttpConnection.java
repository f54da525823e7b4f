package com.dortefen.xxzl.ianus.fastlogin.request;

import android.os.Looper;

import com.dortefen.xxzl.ianus.fastlogin.util.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one request and hands the receiver's result to the callback, on the calling thread, or on
 * a new thread when called from the main thread (network I/O is not allowed there).
 */
public class HttpConnection {

    public int timeoutMs = 15000;

    private final HttpRequest request;
    private final DataReceiver receiver;
    private HttpCallback callback;

    public HttpConnection(HttpRequest request, DataReceiver receiver) {
        this.request = request;
        this.receiver = receiver;
    }

    public HttpConnection setCallback(HttpCallback callback) {
        this.callback = callback;
        return this;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public void start() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    execute();
                }
            }, "ianus-http").start();
        } else {
            execute();
        }
    }

    private void execute() {
        HttpError error;
        Object result = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setRequestMethod(request.getMethod());
            conn.setConnectTimeout(timeoutMs);
            conn.setReadTimeout(timeoutMs);
            conn.setUseCaches(false);
            if ("POST".equalsIgnoreCase(request.getMethod())) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(request.getBody());
                out.close();
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                error = HttpError.create(-2, "http status code " + status);
            } else {
                receiver.reset();
                InputStream in = conn.getInputStream();
                byte[] buf = new byte[512];
                int n;
                while ((n = in.read(buf)) != -1) {
                    receiver.write(buf, n);
                }
                in.close();
                receiver.finish();
                receiver.parse();
                result = receiver.getResult();
                error = receiver.getError() != null ? receiver.getError() : HttpError.create(0, "");
            }
        } catch (Exception e) {
            Logger.logError(e);
            error = HttpError.create(-2, "network error");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (callback != null) {
            callback.onResponse(this, error, result);
        }
    }
}
