package com.dortefen.mobile.middle.mis.base.route.matcher;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.dortefen.mobile.middle.mis.base.route.RouteRequest;

/**
 * Tells whether a call's uri reaches a route of the tables (implicit matchers get no route).
 */
public abstract class AbsMatcher {

    public abstract boolean match(Context context, Uri uri, @Nullable String route, @Nullable RouteRequest request);

    /**
     * The uri without its query and fragment, e.g. "meishi://app/exit".
     */
    protected static String withoutQuery(Uri uri) {
        return uri.getScheme() + "://" + uri.getEncodedAuthority() + uri.getEncodedPath();
    }
}
