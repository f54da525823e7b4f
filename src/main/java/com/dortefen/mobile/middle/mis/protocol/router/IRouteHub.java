/*
 * Chained setters, where T is the type returned for call chaining.
 */
package com.dortefen.mobile.middle.mis.protocol.router;

interface IRouteHub<T> {
    T setMatcher(IRouteMatcher matcher);

    T setTable(RouteTable table);

    T setInterceptor(IRouteInterceptor interceptor);
}
