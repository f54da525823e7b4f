package com.dortefen.mobile.middle.mis.base.route;

import android.content.Context;

/**
 * One step of a route chain; it ends the chain with a response or passes on through
 * chain.process().
 */
public interface RouterInterceptor {
    RouteResponse intercept(Chain chain);

    interface Chain {
        Context getContext();

        RouteRequest getRequest();

        RouteResponse process();

        RouteResponse intercept();

        Object getSource();

        android.app.Fragment getFragment();

        androidx.fragment.app.Fragment getFragmentV4();
    }
}
