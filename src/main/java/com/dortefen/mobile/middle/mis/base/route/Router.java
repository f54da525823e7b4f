package com.dortefen.mobile.middle.mis.base.route;

import android.content.Context;

/**
 * Entry of the router: init(context) once at the app's start loads the route tables, then
 * build(uri) starts each call.
 */
public class Router {

    public static void init(Context context) {
        _Router.getInstance().init(context);
    }

    public static void openLog() {
        _Router.enableDebugLog();
    }

    public static IRouter build(String path) {
        return _Router.getInstance().build(path);
    }
}
