/*
 * Route endpoint run with an Android Context and a route request.
 */
package com.dortefen.mobile.middle.mis.protocol.router;

import android.content.Context;

public interface IRouteNode {
    void execute(Context context,RouteRequest request);
}
