package com.dortefen.mobile.middle.mis.base.route.matcher;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dortefen.mobile.middle.mis.base.route.RouteRequest;

/**
 * An activity of this app opens the uri through its intent filters.
 */
public class ImplicitMatcher extends AbsImplicitMatcher {
    @Override
    public boolean match(Context context, Uri uri, String route, RouteRequest request) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
