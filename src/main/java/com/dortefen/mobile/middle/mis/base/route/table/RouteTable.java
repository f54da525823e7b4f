package com.dortefen.mobile.middle.mis.base.route.table;

import java.util.Map;

/**
 * A generated table that puts its routes (uri -> target class) into the router's map.
 */
public interface RouteTable {
    void handle(Map<String, Class<?>> map);
}
