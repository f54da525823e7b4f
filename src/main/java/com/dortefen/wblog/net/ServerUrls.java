package com.dortefen.wblog.net;

/**
 * Addresses of the log server: remote config (device info), file upload and user ids.
 */
public class ServerUrls {

    /**
     * Scheme, host and port of the log server; the system property "wlog.server" points it
     * elsewhere, e.g. "http://127.0.0.1:18080".
     */
    public static String server = System.getProperty("wlog.server", "https://wlog.example");
    /**
     * The log server of the test environment, used by callers that pass test = true.
     */
    public static String testServer = "https" + "://" + "test.wlog.example";

    public static String getDeviceInfoUrl(boolean test) {
        return host(test) + "/api/log/config";
    }

    public static String getUploadUrl(boolean test) {
        return host(test) + "/api/log/upload";
    }

    public static String getUserIdsUrl(boolean test) {
        return host(test) + "/api/log/users";
    }

    private static String host(boolean test) {
        return test ? testServer : server;
    }
}
