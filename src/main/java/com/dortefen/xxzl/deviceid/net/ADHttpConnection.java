/*
 * Runs one HTTP request described by an HttpRequest, streams the response body into a
 * StreamListener and reports the outcome to a RequestCallback. start() sets the keep-alive
 * property and dispatches: on the main looper thread the work goes to NetworkUtil2's executor, and
 * on any other thread execute() runs inline. execute() opens the connection, adds headers, writes
 * the body for POST, checks the status, then reads chunks until end of stream. Network, status and
 * unexpected failures all go through retryOrFail(), which sleeps and dispatches again until
 * maxRetries runs out. The cancelled flag is polled before connecting, after the status and after
 * each chunk.
 */
package com.dortefen.xxzl.deviceid.net;

import android.os.Build;
import android.os.Looper;

import com.dortefen.xxzl.deviceid.protocol.HttpError;
import com.dortefen.xxzl.deviceid.utils.DebugLog;
import com.dortefen.xxzl.deviceid.utils.LogUtil;
import com.dortefen.xxzl.deviceid.utils.NetworkUtil2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class ADHttpConnection {

    /**
     * Receives the result from deliver(); when null the result is only logged.
     */
    private RequestCallback callback;

    public HttpRequest request;

    public StreamListener<?> receiver;

    /**
     * Used as both the connect and the read timeout, in milliseconds.
     */
    public int connectTimeout = 15000;//15秒

    /**
     * Decremented by shouldRetry() on every failure and never reset, so with 3 a request gets at
     * most three attempts in total.
     */
    public int maxRetries = 3;  // 失败后尝试次数

    /**
     * Milliseconds the failing thread sleeps in retryOrFail() before dispatching again.
     */
    public int retryDelay = 3000; // 两次重试之间的间隔

    // 记录是否取消过此任务
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    public ADHttpConnection(HttpRequest request, StreamListener<?> receiver) {
        this.request = request;
        this.receiver = receiver;
    }

    /**
     * getBody() is called on each attempt, so a request whose body changes per call, as
     * TokenRequestProvider's does, sends new content on every retry.
     */
    private void writeBody(HttpURLConnection conn) throws IOException {
        conn.setDoOutput(true);
        OutputStream out = conn.getOutputStream();
        out.write(request.getBody());
        out.flush();
    }

    /**
     * Values go through String.valueOf, so a null value is sent as the text null; a key that is
     * not a String throws ClassCastException, which execute() handles as an unknown error.
     */
    private void addHeaders(HttpURLConnection con) {
        HashMap<?, ?> headers = request.getHeaders();
        if (headers != null) {
            for (Object s : headers.keySet()) {
                con.addRequestProperty((String) s, String.valueOf(headers.get(s)));
            }
        }
    }

    /**
     * Any code outside 200..299 becomes error -2, the same code onNetError uses; e.g. 404 gives
     * "http status code 404", while 204 passes.
     */
    private HttpError checkStatus(int statusCode) {
        if (statusCode < 200 || statusCode >= 300)
            return HttpError.create(-2, "http status code " + statusCode);
        return null;
    }

    /**
     * Reads in 512-byte chunks and hands the listener only the bytes actually read; on cancel it
     * stops mid-stream and closes the listener through onCancelled(). Returns true only when end
     * of stream was reached.
     */
    private boolean readResponse(HttpURLConnection conn) throws IOException {
        LogUtil.d("ADHttpConnection", "executeThread read data in thread id " + Thread.currentThread().getId());
        receiver.begin();
        byte[] buf = new byte[512];
        InputStream is = conn.getInputStream();
        int relBufLength;
        while ((relBufLength = is.read(buf)) != -1) {
            receiver.writeChunk(buf, relBufLength);
            if (isCancelled()) {
                onCancelled();
                return false;
            }
        }
        receiver.close();
        disconnect(conn);//手动断开
        return true;
    }

    private void disconnect(HttpURLConnection conn) {
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Exception e) {
                LogUtil.e(e);
                //关闭网络连接异常
            }
        }
    }

    /**
     * Only before Android 2.2 (FROYO) is the process-wide http.keepAlive property set to false;
     * later versions keep the default.
     */
    private void applyKeepAlivePolicy() {//2.2支持http.keepAlive
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            System.setProperty("http.keepAlive", "false");
    }

    /**
     * On the main looper thread it hands off to the executor, since execute() throws there; on any
     * other thread execute() runs synchronously, which keeps retries on the worker that failed.
     */
    private void dispatch() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executeAsync();
        } else {
            execute();
        }
    }

    /**
     * Exceptions escaping execute() become an unknown error, which uses up a retry like any other
     * failure.
     */
    private void runInBackground() {
        NetworkUtil2.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    execute();
                } catch (Exception e) {
                    LogUtil.e(e);
                    onUnknownError();
                }
            }
        });
    }

    /**
     * Caching is off, so each attempt goes to the server.
     */
    private HttpURLConnection openConnection() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) NetworkUtil2.openConnection(new URL(request.getUrl()));
        conn.setRequestMethod(request.getMethod().toUpperCase());
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(connectTimeout);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        return conn;
    }

    /**
     * On a successful attempt close() is reached three times: in readResponse, in onSuccess and in
     * execute's finally.
     */
    private void finishReceiving() {
        if (receiver != null)
            receiver.close();
    }

    public ADHttpConnection setCallback(RequestCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Blocks the failing thread for retryDelay ms; an interrupt only cuts the sleep short. With
     * maxRetries 3: the first failure leaves 2 and retries, the second leaves 1 and retries, the
     * third leaves 0 and delivers err with a null result.
     */
    public void retryOrFail(final HttpError err) {
        finishReceiving();
        if (shouldRetry()) {
            LogUtil.d("ADHttpConnection", "should retry to execute");
            try {
                Thread.sleep(retryDelay);
            } catch (InterruptedException e) {
                DebugLog.log("adhc", "io failed m", e);
            }
            LogUtil.d("ADHttpConnection", "retry connection " + maxRetries);
            dispatch();
        } else {
            LogUtil.d("ADHttpConnection", "on call back error = " + err.toString());
            deliver(err, null);
        }
    }

    /*
     * 请求结果返回，统一在此分发
     */
    public void deliver(final HttpError err, final Object result) {
        // The callback runs on whichever thread finished the request, which is the executor thread
        // when start() was called from the main thread.
        if (callback != null) {
            final RequestCallback tempCallback = callback;
            LogUtil.d("ADHttpConnection", "------------ connection finished -- \n"
                    + LogUtil.toLogString(request)
                    + LogUtil.toLogString(receiver));

            tempCallback.onResult(this, err, result);
        } else
            LogUtil.d("ADHttpConnection", "------------ connection finished (no callback) -- \n"
                    + LogUtil.toLogString(request)
                    + LogUtil.toLogString(receiver));

    }

    /**
     * Wraps the message as error -2 and sends it down the retry path.
     */
    public void onNetError(String message) {
        LogUtil.d("ADHttpConnection", "on net error");
        retryOrFail(HttpError.create(-2, message));
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    /**
     * Applies the keep-alive setting before the first dispatch.
     */
    public void start() {
        applyKeepAlivePolicy();
        dispatch();
    }

    /**
     * Throws RuntimeException on any thread other than the main looper thread.
     */
    public void executeAsync() {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new RuntimeException("This thread(non_ui) forbids invoke.");
        runInBackground();
    }

    // 这个方法是强制在非ui线程执行，内部不要对ui进行直接操作
    // 外部如果使用此方法，要注意
    public void execute() {
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new RuntimeException("This thread(ui) forbids invoke.");
        // No network counts as a failure: it uses up a retry and sleeps, so the request is tried
        // again after retryDelay.
        if (!NetworkUtil2.isNetworkAvailable()) {
            onNetUnavailable();
            return;
        }
        if (isCancelled()) {
            onCancelled();
            return;
        }

        try {
            HttpURLConnection conn = openConnection();
            addHeaders(conn);
            if (request.getMethod().equalsIgnoreCase("post")) {
                writeBody(conn);
            }
            LogUtil.d("ADHttpConnection", "------------------------ connection starting -- " + LogUtil.toLogString(request));
            HttpError err;
            // getResponseCode() blocks until the server answers.
            if ((err = checkStatus(conn.getResponseCode())) != null) {//返回的阻塞式
                LogUtil.d("ADHttpConnection", "http error " + err.description);
                // On a worker thread the retry runs inside this call, so each further attempt
                // nests one execute() deeper and this finally runs after it.
                retryOrFail(err);
                return;
            }
            if (isCancelled()) {
                onCancelled();
                return;
            }
            readResponse(conn);
            receiver.onFinish();
            onSuccess();
        } catch (IOException e) {
            DebugLog.log("adhc", "io failed e", e);
            onNetworkError();
        } catch (Throwable e) {
            e.printStackTrace();
            DebugLog.log("adhc", "io failed f", e);
            onUnknownError();
        } finally {
            finishReceiving();
        }
    }

    public void onSuccess() {
        finishReceiving();
        // The error and result come from the listener, so a 2xx response can still be delivered
        // with an error if the listener reports one.
        deliver(receiver.getError(), receiver.getResult());
    }

    public void onNetUnavailable() {
        retryOrFail(HttpError.create(-1, "Net not available"));
    }

    public void onNetworkError() {
        onNetError("network error");
    }

    public void onUnknownError() {
        retryOrFail(HttpError.create(Integer.MIN_VALUE, "unknow error"));
    }

    /**
     * Only closes the listener; deliver() is not called, so the callback receives nothing for a
     * cancelled request.
     */
    public void onCancelled() {
        finishReceiving();
    }

    /**
     * Decrements before testing, so the count includes the first attempt.
     */
    public boolean shouldRetry() {
        maxRetries--;
        return maxRetries > 0;
    }

}
