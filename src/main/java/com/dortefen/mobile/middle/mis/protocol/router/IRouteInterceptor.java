/*
 * Callback that inspects a route request and returns a boolean result.
 */
package com.dortefen.mobile.middle.mis.protocol.router;

public interface IRouteInterceptor {
    boolean intercept(RouteRequest request);
}
