/*
 * Holds a router's matcher, route table and interceptor and passes them to every request builder
 * it creates or receives, so settings made once through the chained setters reach each later build
 * call.
 */
package com.dortefen.mobile.middle.mis.protocol.router;

import android.net.Uri;

abstract class AbsRouter implements IRouter {
    protected IRouteMatcher matcher;
    protected RouteTable table;
    protected IRouteInterceptor interceptor;

    @Override
    public IRouteReqBuilder build(IRouteReqBuilder builder) {
        // Configures the caller's builder in place and returns that same instance; any field never
        // set is passed on as null.
        builder.setInterceptor(interceptor).setMatcher(matcher).setTable(table);
        return builder;
    }

    @Override
    public IRouteReqBuilder build(String url) {
        return new RouterReqBuilder(url).setInterceptor(interceptor).setMatcher(matcher).setTable(table);
    }

    @Override
    public IRouteReqBuilder build(Uri uri) {
        return new RouterReqBuilder(uri.toString()).setInterceptor(interceptor).setMatcher(matcher).setTable(table);
    }

    @Override
    public IRouter setMatcher(IRouteMatcher matcher) {
        this.matcher = matcher;
        return this;
    }

    @Override
    public IRouter setTable(RouteTable table) {
        this.table = table;
        return this;
    }

    @Override
    public IRouter setInterceptor(IRouteInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }


}
