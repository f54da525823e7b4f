package com.dortefen.mobile.middle.mis.base.route.table;

import java.util.Map;

/**
 * A generated table that puts its interceptor classes, by priority, into the router's map.
 */
public interface InterceptorTable {
    void handle(Map<Integer, Class<?>> map);
}
