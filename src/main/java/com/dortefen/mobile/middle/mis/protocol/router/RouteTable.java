/*
 * Maps action names to nodes; route() returns null when the map is unset or the action is
 * unmapped.
 */
package com.dortefen.mobile.middle.mis.protocol.router;

import java.util.HashMap;

abstract public class RouteTable {
    protected HashMap<String,IRouteNode> routes;

    public IRouteNode route(String action) {
        return routes!=null?routes.get(action):null;
    }
}
