package com.dortefen.mobile.middle.mis.base.route;

import android.net.Uri;
import android.os.Bundle;

/**
 * One route call: the URI and its extras. A request code or animation of -1 means none.
 */
public class RouteRequest {
    private final Uri uri;
    private final Bundle extras = new Bundle();
    private int requestCode = -1;
    private int enterAnim = -1;
    private int exitAnim = -1;
    private Bundle activityOptionsBundle;
    private boolean greenChannel;
    private RouteCallback callBack;

    public RouteRequest(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public Bundle getExtras() {
        return extras;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    public Bundle getActivityOptionsBundle() {
        return activityOptionsBundle;
    }

    public boolean isGreenChannel() {
        return greenChannel;
    }

    public RouteCallback getCallBack() {
        return callBack;
    }
}
