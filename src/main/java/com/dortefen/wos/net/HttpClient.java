/*
 * Performs blocking HTTP GET and POST requests over HttpURLConnection and folds every outcome into
 * an HttpResponse instead of throwing. Both request methods call openConnection, which picks a
 * direct or system-proxy connection and then runs configureConnection to apply timeouts, a default
 * User-Agent and control keys carried in the header map. POST bodies are either URL-encoded pairs
 * or multipart form data, chosen by the Content-Type header. Status codes of 400 and above read
 * the error stream into a FAILURE body, and every connection is disconnected in finally.
 */
package com.dortefen.wos.net;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dortefen.wos.api.WUploadConfig;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class HttpClient {

    private static boolean debug = WUploadConfig.isDebug();

    public static String httpPrefix = "http://";

    /**
     * Sent only when the caller's header map has no User-Agent key.
     */
    private static String userAgent = "Gmacs/2.0";

    public static HttpResponse get(Context context, String url) {
        // Uses thirty-second connect and read timeouts and no headers. The empty map makes
        // configureConnection return before it tries to remove any control keys from it.
        return getWithTimeout(context, url, 30000, 30000, Collections.<String, String>emptyMap());
    }

    public static HttpResponse getWithTimeout(Context context, String url, int cTimeout, int rTimeout, Map<String, String> headers) {
        if (debug) {
            Log.d("[WUpload]", "get: [" + url
                    + "] with timeouts: " + cTimeout + ", " + rTimeout);
        }

        HttpURLConnection urlConnection = null;
        InputStream is = null;
        // status stays 0 if getResponseCode throws. Since 0 is below 400, control falls through to
        // getInputStream, and that failure is reported by the catch with status 0.
        int status = 0;

        try {
            urlConnection = (HttpURLConnection) openConnection(context, url, cTimeout, rTimeout, headers);
            try {
                status = urlConnection.getResponseCode();
            } catch (Throwable t) {
                // ignore
            }
            if (debug) {
                Log.d("[WUpload]", "Response code: " + status + ", message: " + urlConnection.getResponseMessage());
            }

            if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                is = urlConnection.getErrorStream();
                String errMsg = FileUtils2.readTextStreamSafely(is);
                if (debug) {
                    Log.w("[WUpload]", "Error stream: " + errMsg);
                }
                // The two-argument constructor records statusCode -1, so callers get the error
                // text but not the 4xx or 5xx code.
                return new HttpResponse(HttpResponse.Status.FAILURE, errMsg);
            }

            is = urlConnection.getInputStream();
            return new HttpResponse(HttpResponse.Status.SUCCESS, FileUtils2.readTextStream(is), status);
        } catch (Exception e) {
            // urlConnection is still null when openConnection itself failed; the exception this
            // causes falls back to the message-only response.
            try {
                return new HttpResponse(HttpResponse.Status.FAILURE, e.getMessage()
                        + "; message: " + urlConnection.getResponseMessage(), status);
            } catch (Exception eIgonre) {
                return new HttpResponse(HttpResponse.Status.FAILURE, e.getMessage());
            }
        } finally {
            if (is != null) {
                StreamUtils.closeQuietly(is);
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
                // Applies the pre-Froyo keep-alive switch after every request, whether it
                // succeeded or not.
                applyKeepAliveWorkaround();
            }
        }
    }

    public static HttpResponse post2(Context context, String url, Map<String, String> params, Map<String, String> headers) {
        return postWithTimeout(context, url, params, 30000, 30000, headers);
    }

    public static HttpResponse postWithTimeout(Context context, String url, Map<String, String> params, int cTimeout, int rTimeout, Map<String, String> headers) {
        // A POST without parameters is refused before any connection is opened, so at least one
        // form field is always sent.
        if (TextUtils.isEmpty(url) || params == null || params.size() < 1) {
            return new HttpResponse(HttpResponse.Status.FAILURE, "Illegal arguments");
        }

        if (debug) {
            // The URL with the query string is built only for this log line; the request itself
            // carries the parameters in the body.
            Log.d("[WUpload]", "post: [" + buildUrl(url, params)
                    + "] with timeouts: " + cTimeout + ", " + rTimeout);
        }

        HttpURLConnection urlConnection = null;
        InputStream is = null;
        int status = 0;

        try {
            urlConnection = (HttpURLConnection) openConnection(context, url, cTimeout, rTimeout, headers);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);

            String contentType = headers != null ? headers.get("Content-Type") : null;
            // Multipart is chosen only when Content-Type starts with the exact boundary string
            // that SliceConfig.addAuthHeaders sets. Any other type, including a different
            // boundary, gets a URL-encoded body.
            if (isMultipart(contentType)) {
                DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
                writeMultipart(os, params);
            } else {
                // getBytes() uses the platform charset, which is harmless here because buildQuery
                // has already percent-encoded everything.
                byte[] out = buildQuery(params).getBytes();
                urlConnection.getOutputStream().write(out);
            }

            try {
                // Reading the response code is what sends the written body and waits for the
                // reply.
                status = urlConnection.getResponseCode();
            } catch (Throwable t) {
                if (debug) {
                    Log.d("[WUpload]", "post() failed", t);
                }
            }

            if (debug) {
                Log.d("[WUpload]", "Response code: " + status + ", message: " + urlConnection.getResponseMessage());
            }

            if (status >= HttpURLConnection.HTTP_BAD_REQUEST) {
                is = urlConnection.getErrorStream();
                String errMsg = FileUtils2.readTextStreamSafely(is);
                if (debug) {
                    Log.w("[WUpload]", "Error stream: " + errMsg);
                }
                return new HttpResponse(HttpResponse.Status.FAILURE, errMsg);
            }
            is = urlConnection.getInputStream();
            return new HttpResponse(HttpResponse.Status.SUCCESS, FileUtils2.readTextStream(is), status);
        } catch (Exception e) {
            if (debug) {
                Log.w("[WUpload]", "post() failed.", e);
            }
            try {
                // getResponseCode is asked again here; if it throws again, or the connection was
                // never opened, the message-only response below is returned.
                return new HttpResponse(HttpResponse.Status.FAILURE, e.getMessage()
                        + "; message: " + urlConnection.getResponseMessage(), urlConnection.getResponseCode());
            } catch (Exception e1) {
                return new HttpResponse(HttpResponse.Status.FAILURE, e.getMessage());
            }
        } finally {
            if (is != null) {
                StreamUtils.closeQuietly(is);
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
                applyKeepAliveWorkaround();
            }
        }
    }

    private static String buildUrl(String url, Map<String, String> params) {
        StringBuilder tempuri = new StringBuilder(TextUtils.isEmpty(url) ? "" : url);
        final String query = buildQuery(params);

        if (!TextUtils.isEmpty(query)) {
            tempuri.append("?");
            tempuri.append(query);
        }
        return tempuri.toString();
    }

    private static void writeMultipart(DataOutputStream os, Map<String, String> params) throws IOException {
        if (params == null || params.isEmpty()) {
            return;
        }

        // Each entry becomes one text/plain part: a delimiter line, a Content-Disposition naming
        // the key, the Content-Type, a blank line and the value, each ending in CRLF. The
        // delimiter text must stay in step with the boundary that isMultipart and addAuthHeaders
        // put in Content-Type.
        Set<Map.Entry<String, String>> entrys = params.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            os.writeBytes("-------------------------------GMACSv5v5v5v5" + "\r\n");
            // Name and value are encoded as UTF-8 because writeBytes keeps only the low byte of
            // each char, which is correct only for the ASCII framing lines.
            os.write(("Content-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"" + "\r\n").getBytes("UTF-8"));
            os.writeBytes("Content-Type: " + "text/plain" + "\r\n");
            os.writeBytes("\r\n"); // content
            os.write((entry.getValue() + "\r\n").getBytes("UTF-8"));
        }
        os.writeBytes("-------------------------------GMACSv5v5v5v5--" + "\r\n");
    }

    private static String buildQuery(Map<String, String> params) {
        if (params == null || params.size() == 0) {
            return null;
        }

        StringBuilder query = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> entry = it.next();
            // The one-argument URLEncoder.encode uses the platform default charset and turns
            // spaces into +. The & is added only between entries, so the query never ends with a
            // separator.
            query.append(URLEncoder.encode(entry.getKey()));
            query.append("=");
            query.append(URLEncoder.encode(entry.getValue()));
            if (it.hasNext()) {
                query.append("&");
            }
        }
        return query.toString();
    }

    /**
     * Negative timeouts leave the connection's defaults in place. The method also consumes the
     * header map: the three control keys are removed from the caller's map, so a map reused later
     * no longer carries them.
     */
    public static void configureConnection(URLConnection conn, int cTimeout, int rTimeout, Map<String, String> headers) {
        // set connect and read timeouts if any
        if (cTimeout >= 0) {
            conn.setConnectTimeout(cTimeout);
            if (debug) {
                Log.v("[WUpload]", "Connect timeout: " + cTimeout);
            }
        }
        if (rTimeout >= 0) {
            conn.setReadTimeout(rTimeout);
            if (debug) {
                Log.v("[WUpload]", "Read timeout: " + rTimeout);
            }
        }

        // set default user-agent
        if (!headers.containsKey("User-Agent")) {
            conn.setRequestProperty("User-Agent", userAgent);
            if (debug) {
                Log.v("[WUpload]", "Property User-Agent: " + userAgent);
            }
        }

        // With no headers at all the method stops here, so redirect following keeps the
        // connection's default and no Connection header is added.
        if (headers.isEmpty()) {
            return;
        }

        // set chunked streaming mode
        String chunkedMode = headers.remove("ChunkedStreamingMode");
        // ChunkedStreamingMode, UseCaches and InstanceFollowRedirects are control keys, removed
        // before the header loop so they are never sent as request headers. A non-numeric chunk
        // size makes parseInt throw NumberFormatException, which the request methods report as a
        // failure.
        if (chunkedMode != null) {
            ((HttpURLConnection) conn).setChunkedStreamingMode(Integer.parseInt(chunkedMode));
            if (debug) {
                Log.v("[WUpload]", "setChunkedStreamingMode " + chunkedMode);
            }
        }

        // setUseCaches
        String useCaches = headers.remove("UseCaches");
        if (useCaches != null) {
            // parseBoolean treats anything other than a case-insensitive "true" as false.
            conn.setUseCaches(Boolean.parseBoolean(useCaches));
            if (debug) {
                Log.v("[WUpload]", "setUseCaches " + useCaches);
            }
        }

        // setInstanceFollowRedirects
        String instanceFollowRedirects = headers.remove("InstanceFollowRedirects");
        if (instanceFollowRedirects != null) {
            ((HttpURLConnection) conn).setInstanceFollowRedirects(Boolean.parseBoolean(instanceFollowRedirects));
            if (debug) {
                Log.v("[WUpload]", "setInstanceFollowRedirects " + instanceFollowRedirects);
            }
        } else {
            ((HttpURLConnection) conn).setInstanceFollowRedirects(true);
        }

        // When only control keys were given, no user headers and no Connection: Keep-Alive are
        // sent.
        if (headers.isEmpty()) {
            return;
        }

        // set user headers if any
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // A User-Agent given by the caller is set here, since the default above is skipped in
            // that case.
            conn.setRequestProperty(header.getKey(), header.getValue());
            if (debug) {
                Log.v("[WUpload]", "Property " + header.getKey() + ": " + header.getValue());
            }
        }

        // request a persistent connection
        conn.setRequestProperty("Connection", "Keep-Alive");
    }

    public static URLConnection openConnection(Context context, String url,
            int cTimeout, int rTimeout, Map<String, String> headers) throws IOException {
        URL u = new URL(url);
        return openUrlConnection(context, u, cTimeout, rTimeout, headers);
    }

    public static URLConnection openUrlConnection(Context context, URL u,
            int cTimeout, int rTimeout, Map<String, String> headers) throws IOException {
        URLConnection conn = null;

        NetworkInfo activeInfo = NetworkUtils2.getActiveNetworkInfo(context);

        // A proxy is used only when the active network is available and the system reports both a
        // default proxy host and a port other than -1. In every other case a direct connection is
        // opened below.
        if (NetworkUtils2.isNetworkAvailable(activeInfo)) {
            if (debug) {
                Log.v("[WUpload]", "Active network info: " + activeInfo);
            }

            // obtain proxy info
            final String proxyHost = Proxy.getDefaultHost();
            final int proxyPort = Proxy.getDefaultPort();
            if (-1 != proxyPort && !TextUtils.isEmpty(proxyHost)) {
                if (debug) {
                    Log.d("[WUpload]", "Connecting through proxy " + proxyHost + ":" + proxyPort);
                }
                java.net.Proxy.Type proxyType = java.net.Proxy.Type.HTTP;
                InetSocketAddress socketAddress = new InetSocketAddress(proxyHost, proxyPort);
                java.net.Proxy proxy = new java.net.Proxy(proxyType, socketAddress);
                conn = u.openConnection(proxy);
            }
        }

        if (conn == null) {
            conn = u.openConnection();
        }

        configureConnection(conn, cTimeout, rTimeout, headers);

        return conn;
    }

    /**
     * Immutable result of a request: status tells success from failure, body holds the response or
     * error text, and statusCode is -1 when no code was recorded.
     */
    public static class HttpResponse {

        public static enum Status {
            SUCCESS,
            FAILURE;
        }

        public final int statusCode;
        public final String body;
        public final Status status;

        public HttpResponse(Status st, String body) {
            this(st, body, -1);
        }

        public HttpResponse(Status st, String body, int statusCode) {
            this.statusCode = statusCode;
            this.body = body;
            this.status = st;
        }

        @Override
        public String toString() {
            return "response: " + statusCode + " "
                    + status + "; " + body;
        }
    }

    private static boolean isMultipart(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return false;
        }

        return contentType.startsWith("multipart/form-data; boundary=-----------------------------GMACSv5v5v5v5");
    }

    /**
     * Build.VERSION.SDK is the API level as a string. Below 8 (FROYO) this sets the process-wide
     * http.keepAlive property to false, which affects every later connection; on newer releases it
     * does nothing.
     */
    private static void applyKeepAliveWorkaround() {
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }
}
