// Stand-in for the SOTER fingerprint SDK: result of a SOTER process (0 is success).
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessResultBase<T> {
    public static final int ERR_OK = 0;
    /** No fingerprint hardware, or the server does not support this device. */
    public static final int ERR_NOT_SUPPORT = 2;
    /** No auth key prepared for the scene. */
    public static final int ERR_AUTH_KEY_NOT_FOUND = 3;
    /** No app secure key, and the call did not ask to prepare one. */
    public static final int ERR_ASK_NOT_READY = 4;
    public static final int ERR_UPLOAD_ASK_FAILED = 5;
    public static final int ERR_UPLOAD_AUTH_KEY_FAILED = 6;
    public static final int ERR_NETWORK = 7;
    public static final int ERR_UPLOAD_SIGNATURE_FAILED = 8;
    /** A key could not be made or could not sign. */
    public static final int ERR_CRYPTO = 9;
    /** No challenge, neither prefilled nor from the server. */
    public static final int ERR_NO_CHALLENGE = 19;
    /** The fingerprint authentication ended without a match (cancelled or an error). */
    public static final int ERR_AUTHENTICATION_ENDED = 24;
    /** Too many attempts: the sensor is locked out. */
    public static final int ERR_LOCKOUT = 25;

    public int errCode;
    public String errMsg;
    private T extData;

    public SoterProcessResultBase(int errCode, String errMsg, T extData) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.extData = extData;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public T getExtData() {
        return extData;
    }

    public boolean isSuccess() {
        return errCode == ERR_OK;
    }

    @Override
    public String toString() {
        return "errCode: " + errCode + ", errMsg: " + errMsg;
    }
}
