package com.dortefen.mobile.middle.mis.base.route;

public enum RouteStatus {
    PROCESSING, SUCCED, FAILED, NOT_FOUND, INTERCEPT
}
