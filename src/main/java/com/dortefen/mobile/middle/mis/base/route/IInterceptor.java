package com.dortefen.mobile.middle.mis.base.route;

/**
 * Global interceptor: process() runs for the requests it matches, and goes on or stops through the
 * callback.
 */
public interface IInterceptor {
    boolean matched(RouteRequest request);

    void process(RouteRequest request, InterceptorCallback callback);
}
