package com.dortefen.mobile.middle.mis.base.route.chain;

import com.dortefen.mobile.middle.mis.base.route.RouteResponse;
import com.dortefen.mobile.middle.mis.base.route.RouteStatus;
import com.dortefen.mobile.middle.mis.base.route.RouterInterceptor;

/**
 * Stops the call when its source gives no Context (e.g. a detached fragment).
 */
public class ContextValidator implements RouterInterceptor {
    @Override
    public RouteResponse intercept(Chain chain) {
        if (chain.getContext() == null) {
            return RouteResponse.assemble(RouteStatus.FAILED, "Context is null: " + chain.getRequest().getUri());
        }
        return chain.process();
    }
}
