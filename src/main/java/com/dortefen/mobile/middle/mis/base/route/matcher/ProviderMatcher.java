package com.dortefen.mobile.middle.mis.base.route.matcher;

import android.content.Context;
import android.net.Uri;

import com.dortefen.mobile.middle.mis.base.route.RouteRequest;

/**
 * The provider's route equals the uri without its query.
 */
public class ProviderMatcher extends AbsProviderMatcher {
    @Override
    public boolean match(Context context, Uri uri, String route, RouteRequest request) {
        return route != null && route.equals(withoutQuery(uri));
    }
}
