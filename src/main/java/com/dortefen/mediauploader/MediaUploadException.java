/*
 * Checked exception that carries a numeric code and the name of the step that failed; toString
 * shows both.
 */
package com.dortefen.mediauploader;

public class MediaUploadException extends Exception {
    public static int ERR_INVALID_PARAM = 1000000;
    public static int ERR_FILE_NOT_EXIST = 1000001;
    public static int ERR_NETWORK = 1000002;
    public static int ERR_UPLOAD_NOT_EXECUTE = 1000003;
    public static int ERR_SIGN = 1000005;
    public static int ERR_TIMEOUT = 1000004;
    public static int ERR_GET_PATH = 1000006;
    public static int ERR_UNKNOWN = 1000007;
    public static int ERR_SERVER = 1000008;
    public static int ERR_CANCELLED = 1000009;

    String funcName;
    /**
     * May also hold a code taken from a server reply, as GetAuthSignTask does with errCode, so
     * values outside the 1000000 range above can occur.
     */
    int code;

    public MediaUploadException(int code, String message, String funcName) {
        super(message);
        this.code = code;
        this.funcName = funcName;
    }

    @Override
    public String toString() {
        // For example, ERR_NETWORK with message "http status 404" from getMediaPath prints "code
        // 1000002 msg http status 404 funcName getMediaPath".
        return "code " + code + " msg " + getMessage() + " funcName " + funcName;
    }
}
