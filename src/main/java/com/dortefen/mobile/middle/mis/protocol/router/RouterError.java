/*
 * Error sink with fixed codes. onError ignores every report here, and the protected constructor
 * limits creation to this package and subclasses.
 */
package com.dortefen.mobile.middle.mis.protocol.router;

public class RouterError {
    public static final int ERROR_CODE_1 = -16777215;
    public static final int ERROR_CODE_2 = -16777214;
    public static final int ERROR_CODE_3 = -16777213;
    public static final int ERROR_CODE_4 = -16777212;
    protected RouterError() {

    }

    public void onError(int errCode,String errMsg,RouteRequest info) {

    }
}
