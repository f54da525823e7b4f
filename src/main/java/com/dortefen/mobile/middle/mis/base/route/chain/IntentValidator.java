package com.dortefen.mobile.middle.mis.base.route.chain;

import android.app.Activity;

import com.dortefen.mobile.middle.mis.base.route.MatcherRegistry;
import com.dortefen.mobile.middle.mis.base.route.RouteResponse;
import com.dortefen.mobile.middle.mis.base.route.RouteStatus;
import com.dortefen.mobile.middle.mis.base.route.RouterInterceptor;
import com.dortefen.mobile.middle.mis.base.route.Warehouse;
import com.dortefen.mobile.middle.mis.base.route.matcher.AbsExplicitMatcher;
import com.dortefen.mobile.middle.mis.base.route.matcher.AbsImplicitMatcher;

import java.util.Map;

/**
 * Finds the activity of the call: a page route (kept as the chain's target class) or, failing
 * that, an implicit matcher; else the call is NOT_FOUND.
 */
public class IntentValidator implements RouterInterceptor {
    @Override
    public RouteResponse intercept(Chain chain) {
        Class<?> target = findPage(chain, Activity.class);
        if (target != null) {
            ((RealInterceptorsChain) chain).setTargetClass(target);
            return chain.process();
        }
        for (AbsImplicitMatcher matcher : MatcherRegistry.getImplicitMatcher()) {
            if (matcher.match(chain.getContext(), chain.getRequest().getUri(), null, chain.getRequest())) {
                return chain.process();
            }
        }
        return RouteResponse.assemble(RouteStatus.NOT_FOUND, "Route not found: " + chain.getRequest().getUri());
    }

    /**
     * The first page route that an explicit matcher accepts and whose class is one of kinds.
     */
    static Class<?> findPage(Chain chain, Class<?>... kinds) {
        for (AbsExplicitMatcher matcher : MatcherRegistry.getExplicitMatcher()) {
            for (Map.Entry<String, Class<?>> entry : Warehouse.pageRoutes.entrySet()) {
                for (Class<?> kind : kinds) {
                    if (kind.isAssignableFrom(entry.getValue())
                            && matcher.match(chain.getContext(), chain.getRequest().getUri(), entry.getKey(), chain.getRequest())) {
                        return entry.getValue();
                    }
                }
            }
        }
        return null;
    }
}
