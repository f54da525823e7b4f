package com.dortefen.mobile.middle.mis.base.route;

import android.net.Uri;

/**
 * Told how a route call ended.
 */
public interface RouteCallback {
    void callback(RouteStatus status, Uri uri, String message);
}
