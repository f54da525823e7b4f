/*
 * Acts as a node in the router: its execute step receives the Android context and the route
 * request to handle.
 */
package com.dortefen.mobile.middle.mis.protocol.router.node;

import android.content.Context;

import com.dortefen.mobile.middle.mis.protocol.router.RouteNode;
import com.dortefen.mobile.middle.mis.protocol.router.RouteRequest;

public class PageRouteNode extends RouteNode {

    @Override
    public void execute(Context context, RouteRequest request) {
        request.getRequestCode();
    }
}
