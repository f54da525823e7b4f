package com.dortefen.mobile.middle.mis.base.route.chain;

import com.dortefen.mobile.middle.mis.base.route.RouteResponse;
import com.dortefen.mobile.middle.mis.base.route.RouteStatus;
import com.dortefen.mobile.middle.mis.base.route.RouterInterceptor;

/**
 * Finds the fragment class of the call among the page routes; else the call is NOT_FOUND.
 */
public class FragmentValidator implements RouterInterceptor {
    @Override
    public RouteResponse intercept(Chain chain) {
        Class<?> target = IntentValidator.findPage(chain, androidx.fragment.app.Fragment.class, android.app.Fragment.class);
        if (target == null) {
            return RouteResponse.assemble(RouteStatus.NOT_FOUND, "Fragment not found: " + chain.getRequest().getUri());
        }
        ((RealInterceptorsChain) chain).setTargetClass(target);
        return chain.process();
    }
}
