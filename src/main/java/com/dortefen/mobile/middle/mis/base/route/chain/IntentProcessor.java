package com.dortefen.mobile.middle.mis.base.route.chain;

import android.content.Intent;

import com.dortefen.mobile.middle.mis.base.route.RouteResponse;
import com.dortefen.mobile.middle.mis.base.route.RouterInterceptor;

/**
 * Makes the Intent: explicit for the target class, else ACTION_VIEW of the uri; the request's
 * extras go into it.
 */
public class IntentProcessor implements RouterInterceptor {
    @Override
    public RouteResponse intercept(Chain chain) {
        RealInterceptorsChain realChain = (RealInterceptorsChain) chain;
        Intent intent = realChain.getTargetClass() != null
                ? new Intent(chain.getContext(), realChain.getTargetClass())
                : new Intent(Intent.ACTION_VIEW, chain.getRequest().getUri());
        intent.putExtras(chain.getRequest().getExtras());
        realChain.setTargetObject(intent);
        return chain.process();
    }
}
