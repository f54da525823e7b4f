package com.dortefen.mobile.middle.mis.base.route.matcher;

import android.content.Context;
import android.net.Uri;

import com.dortefen.mobile.middle.mis.base.route.RouteRequest;

/**
 * A web address, opened by the browser.
 */
public class BrowserMatcher extends AbsImplicitMatcher {
    @Override
    public boolean match(Context context, Uri uri, String route, RouteRequest request) {
        return "http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme());
    }
}
