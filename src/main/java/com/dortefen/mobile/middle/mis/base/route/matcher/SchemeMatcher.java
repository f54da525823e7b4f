package com.dortefen.mobile.middle.mis.base.route.matcher;

import android.content.Context;
import android.net.Uri;

import com.dortefen.mobile.middle.mis.base.route.RouteRequest;

/**
 * The route has the uri's host and path under any scheme.
 */
public class SchemeMatcher extends AbsExplicitMatcher {
    @Override
    public boolean match(Context context, Uri uri, String route, RouteRequest request) {
        int start = route == null ? -1 : route.indexOf("://");
        String path = withoutQuery(uri);
        return start >= 0 && route.substring(start).equals(path.substring(path.indexOf("://")));
    }
}
