/*
 * Process-wide router and error handler, each created lazily on first access through its getter.
 */
package com.dortefen.mobile.middle.mis.protocol.router;

import android.content.Context;

public class Router extends AbsRouter implements IRouteNode {
    public static Router rootRouter;
    public static RouterError rootRouterError;

    public static Router getRootRouter() {
        if(rootRouter == null)
        {
            rootRouter = new Router();
        }
        return rootRouter;
    }
    public static  RouterError getRootRouterError() {
        if(rootRouterError == null)
        {
            rootRouterError = new RouterError();
        }
        return rootRouterError;
    }

    @Override
    public void execute(Context context, RouteRequest request) {
        // A Router is not meant to run as a node, so this reports ERROR_CODE_4 with no request to
        // whatever handler rootRouterError holds.
        getRootRouterError().onError(RouterError.ERROR_CODE_4,"wrong way for execute(),please use build() replace!",null);
    }
}
