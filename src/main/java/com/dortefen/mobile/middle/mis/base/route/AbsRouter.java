package com.dortefen.mobile.middle.mis.base.route;

import android.net.Uri;
import android.os.Bundle;

/**
 * Holds the request that build() starts and the builder calls fill.
 */
public abstract class AbsRouter implements IRouter {
    protected RouteRequest request;

    public IRouter build(String path) {
        request = new RouteRequest(Uri.parse(path));
        return this;
    }

    @Override
    public IRouter with(Bundle bundle) {
        if (bundle != null) {
            request.getExtras().putAll(bundle);
        }
        return this;
    }
}
