/*
 * Sends HTTP POST requests through HttpURLConnection from one shared instance. postJson sends a
 * JSON body and reports the status and body back in an HttpResponse. uploadFiles builds a
 * multipart/form-data body: one "data" text part, then one "file" part per existing non-empty
 * file. The instance holds only fixed settings and a boundary chosen once at construction, so
 * every upload in the process uses the same boundary. Upload outcomes are only logged, never
 * returned to the caller.
 */
package com.dortefen.wblog.net;

import com.dortefen.wblog.log.DebugLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public class HttpUploader {

    private static final String TAG = "b";

    /**
     * volatile is required for the double-checked locking in getInstance, so other threads never
     * see a partly constructed instance.
     */
    private static volatile HttpUploader instance;

    private final int bufferSize = 1024 * 4;

    private final int connectTimeout = 30 * 1000;
    private final int readTimeout = 30 * 1000;
    private final String boundaryPrefix = "--";
    /**
     * 边界标识 随机生成
     */
    private final String boundary = UUID.randomUUID().toString();

    private final String charset = "utf-8"; // 设置编码

    private final String newLine = "\r\n";


    private HttpUploader() {

    }

    /**
     * The null check is repeated inside the lock, so two threads that pass the outer check
     * together still create only one instance.
     */
    public static HttpUploader getInstance() {
        if (instance == null) {
            synchronized (HttpUploader.class) {
                if (instance == null) {
                    instance = new HttpUploader();
                }
            }
        }
        return instance;
    }

    /**
     * Never returns null. On a non-200 status the response field holds the status message instead
     * of the body. On any exception the code is -1 and the response is the exception message.
     */
    public HttpResponse postJson(String url, String json) {

        HttpResponse httpResponse = new HttpResponse();
        HttpURLConnection conn = null;
        DataOutputStream outputStream = null;
        try {
            URL reqUrl = new URL(url);
            conn = (HttpURLConnection) reqUrl.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Content-type", "application/json");
            conn.setUseCaches(false);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoOutput(true); // 允许输出流

            outputStream = new DataOutputStream(conn.getOutputStream());
            // getBytes() encodes with the platform default charset, not the charset named in the
            // request header.
            outputStream.write(json.getBytes());

            outputStream.flush();

            // This call sends the request and blocks until the status line arrives or the
            // 30-second read timeout expires.
            int code = conn.getResponseCode();
            httpResponse.setCode(code);
            if (code != HttpURLConnection.HTTP_OK) {

                String error = conn.getResponseMessage();
                httpResponse.setResponse(error);
                DebugLog.debug(TAG, " error " + code + " response " + error);
            } else {
                InputStream inputStream = conn.getInputStream();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] buffer = new byte[bufferSize];
                int n;
                while (-1 != (n = inputStream.read(buffer, 0, buffer.length))) {
                    output.write(buffer, 0, n);
                }
                // The collected bytes are decoded with the platform default charset.
                String responseText = output.toString();
                httpResponse.setResponse(responseText);
                DebugLog.debug(TAG, " success " + " response " + responseText);
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpResponse.setCode(-1);
            httpResponse.setResponse(e.getMessage());
            DebugLog.debug(TAG, " error " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return httpResponse;
    }

    /**
     * Runs synchronously on the calling thread. A null or empty file array returns without opening
     * any connection.
     */
    public void uploadFiles(String url, String json, File... file) {
        if (file == null || file.length == 0) {
            return;
        }
        doUpload(url, json, file);
    }

    private void doUpload(String actionUrl, String data, File... files) {
        if (files == null || files.length < 1) {
            return;
        }
        HttpURLConnection conn = null;
        DataOutputStream outputStream = null;
        try {
            URL uri = new URL(actionUrl);
            conn = (HttpURLConnection) uri.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", charset);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            // 允许输入输出流
            conn.setUseCaches(false);
            // 不允许使用cache
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);


            //请求头
            String contentBoundary = boundaryPrefix + boundary;
            conn.setRequestProperty("Content-type", "multipart/form-data;boundary=" + contentBoundary);
            conn.connect();
            outputStream = new DataOutputStream(conn.getOutputStream());

            // The "data" part must come first. Each file part follows it, then the closing
            // delimiter.
            writeFormField(data, contentBoundary, outputStream);
            // 写入文件参数
            for (File file : files) {
                writeFile(file, contentBoundary, outputStream);
            }
            // 参数结束
            outputStream.writeBytes(boundaryPrefix + contentBoundary + boundaryPrefix + newLine);
            outputStream.flush();

            // Reading the status sends the finished body. The later getResponseCode call returns
            // the same cached value.
            int res = conn.getResponseCode();
            DebugLog.debug(TAG, "response code: " + res);

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                String errorResponseMessage = conn.getResponseMessage();
                DebugLog.debug(TAG, "上传失败 " + errorResponseMessage);
            } else {
                StringBuilder sb = new StringBuilder();
                // Lines are joined without separators. The text is only logged.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                DebugLog.debug(TAG, "上传成功" + sb.toString());
            }

        } catch (Exception e) {
            DebugLog.debug(TAG, "上传失败" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the "data" part: the delimiter line, headers, a blank line, then the data encoded as
     * UTF-8. The trailing CRLF ends the part before the next delimiter.
     */
    private void writeFormField(String data, String contentBoundary, DataOutputStream output) throws Exception {

        // 参数开始
        StringBuilder strBuf = new StringBuilder();
        strBuf.append(boundaryPrefix).append(contentBoundary).append(newLine);
        String content = strBuf.toString() + "Content-Disposition:form-data;name=\"data\"\r\n"+"Content-Type:multipart/form-data\r\n\r\n" + data + newLine;
        byte[] dataBytes = content.getBytes(charset);
        output.write(dataBytes);
    }

    /**
     * Files that do not exist or have length 0 are skipped without writing anything, so they add
     * no part. Otherwise the file name is sent as the filename and the content is copied in 4 KB
     * chunks.
     */
    private void writeFile(File file, String contentBoundary, DataOutputStream output) throws Exception {

        if (file.exists() && file.length() > 0) {
            DebugLog.debug(TAG, "写入文件" + file.getName());
            // 参数开始
            StringBuilder strBuf = new StringBuilder();
            strBuf.append(boundaryPrefix).append(contentBoundary).append(newLine);
            StringBuilder sb = new StringBuilder();
            sb.append("Content-Disposition:form-data;name=\"file\";filename=\"").append(file.getName()).append("\"\r\n");
            sb.append("Content-Type:multipart/form-data\r\n\r\n");

            byte[] headerInfo = (strBuf.toString() + sb.toString()).getBytes(charset);
            // 写入头信息
            output.write(headerInfo);

            FileInputStream in = null;

            try {
                in = new FileInputStream(file);

                byte[] buffer = new byte[bufferSize];
                int len = 0;
                // 读取文件内容
                while ((len = in.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
                // 参数结束
                output.writeBytes(newLine);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
    }
}
