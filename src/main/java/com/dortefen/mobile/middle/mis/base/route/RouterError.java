/*
 * Holds four error-code constants; the protected constructor and empty onError leave the handling
 * to a subclass.
 */
package com.dortefen.mobile.middle.mis.base.route;

public class RouterError {
    public static final int ERROR_CODE_ONE = 0XFF000001;
    public static final int ERROR_CODE_TWO = 0XFF000002;
    public static final int ERROR_CODE_THREE = 0XFF000003;
    public static final int ERROR_CODE_FOUR = 0XFF000004;

    protected RouterError() {
    }

    public void onError(int errorCode, String message, RouteRequest routeRequest) {
    }
}
