// Stand-in for Tencent's cloud upload SDK (not served by the registry): sends a file to, or asks about it at, the upload server that the app names, over HTTP on a thread of its own.
package com.tencent.upload;

import com.tencent.upload.task.Dentry;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UploadManager {

    public static final int ERR_NETWORK = -1;
    public static final int ERR_FILE = -2;

    public interface UploadListener {
        void onUploadSucceed(Dentry result);

        void onUploadFailed(int errorCode, String errorMsg);

        void onUploadProgress(long totalSize, long sendSize);
    }

    public interface QueryListener {
        void onQuerySucceed(Dentry result);

        void onQueryFailed(int errorCode, String errorMsg);
    }

    private final String server;
    private final String sign;
    private volatile boolean cancelled;
    private boolean paused;
    private volatile HttpURLConnection connection;

    public UploadManager(String server, String sign) {
        this.server = server;
        this.sign = sign;
    }

    public void upload(final Const.FileType type, final String remotePath, final File file, final UploadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!file.isFile()) {
                        listener.onUploadFailed(ERR_FILE, "file not found");
                        return;
                    }
                    HttpURLConnection conn = open(type, remotePath, file, "");
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    long total = file.length();
                    conn.setFixedLengthStreamingMode(total);
                    OutputStream out = conn.getOutputStream();
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        long sent = 0;
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            waitWhilePaused();
                            if (cancelled) {
                                return;
                            }
                            out.write(buf, 0, n);
                            sent += n;
                            listener.onUploadProgress(total, sent);
                        }
                        out.close();
                    } finally {
                        in.close();
                    }
                    JSONObject answer = answer(conn);
                    if (cancelled) {
                        return;
                    }
                    if (answer.optInt("code", ERR_NETWORK) == 0) {
                        listener.onUploadSucceed(Dentry.fromJson(answer.getJSONObject("data")));
                    } else {
                        listener.onUploadFailed(answer.optInt("code", ERR_NETWORK), answer.optString("message"));
                    }
                } catch (Exception e) {
                    if (!cancelled) {
                        listener.onUploadFailed(ERR_NETWORK, String.valueOf(e.getMessage()));
                    }
                }
            }
        }, "upload-" + file.getName()).start();
    }

    public void query(final Const.FileType type, final String remotePath, final File file, final QueryListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(type, remotePath, file, "&op=stat");
                    JSONObject answer = answer(conn);
                    if (answer.optInt("code", ERR_NETWORK) == 0) {
                        listener.onQuerySucceed(Dentry.fromJson(answer.getJSONObject("data")));
                    } else {
                        listener.onQueryFailed(answer.optInt("code", ERR_NETWORK), answer.optString("message"));
                    }
                } catch (Exception e) {
                    listener.onQueryFailed(ERR_NETWORK, String.valueOf(e.getMessage()));
                }
            }
        }, "query-" + file.getName()).start();
    }

    public boolean cancel() {
        cancelled = true;
        resume();
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
        return true;
    }

    public synchronized boolean pause() {
        paused = true;
        return true;
    }

    public synchronized boolean resume() {
        paused = false;
        notifyAll();
        return true;
    }

    private synchronized void waitWhilePaused() throws InterruptedException {
        while (paused && !cancelled) {
            wait();
        }
    }

    private HttpURLConnection open(Const.FileType type, String remotePath, File file, String op) throws IOException {
        String path = remotePath == null ? "" : remotePath;
        URL url = new URL(server + "/cos" + (path.startsWith("/") ? "" : "/") + path + "/"
                + URLEncoder.encode(file.getName(), "UTF-8") + "?type=" + type.name() + op);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setRequestProperty("Authorization", sign == null ? "" : sign);
        connection = conn;
        return conn;
    }

    private static JSONObject answer(HttpURLConnection conn) throws Exception {
        int status = conn.getResponseCode();
        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
        }
        String text = body.toString("UTF-8");
        return text.isEmpty() ? new JSONObject().put("code", status).put("message", "http " + status) : new JSONObject(text);
    }
}
