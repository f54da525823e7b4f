/*
 * Static route store: routeTable maps a route string to its target class, classifyRoutes copies
 * entries into page routes or providers, and interceptorClasses keeps interceptor classes sorted
 * by integer key.
 */
package com.dortefen.mobile.middle.mis.base.route;

import android.app.Activity;
import android.app.Fragment;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class Warehouse {

    // 存储路由和目标类之间的映射关系
    public static final Map<String, Class<?>> routeTable = new HashMap<>();
    public static final Map<String, Class<?>> pageRoutes = new HashMap<>();
    public static final Map<String, Class<?>> providers = new HashMap<>();

    // 拦截器
    public static final Map<Integer, Class<?>> interceptorClasses = new TreeMap<>();

    static void classifyRoutes() {
        Map pageRoutes = Warehouse.pageRoutes;
        Map providers = Warehouse.providers;
        // Platform Activity, platform Fragment and AndroidX Fragment subclasses go to pageRoutes,
        // IProvider implementers to providers; any other class stays only in routeTable. A
        // repeated key overwrites the earlier entry.
        for (Map.Entry<String, Class<?>> entry : routeTable.entrySet()) {
            Class<?> target = entry.getValue();
            if (Activity.class.isAssignableFrom(target)
                    || Fragment.class.isAssignableFrom(target)
                    || androidx.fragment.app.Fragment.class.isAssignableFrom(target)) {
                pageRoutes.put(entry.getKey(), entry.getValue());
            } else if (IProvider.class.isAssignableFrom(target)) {
                providers.put(entry.getKey(), entry.getValue());
            }

        }

    }

    /**
     * routeTable is kept, so classifyRoutes can rebuild the derived maps from it.
     */
    static void clear() {
        pageRoutes.clear();
        providers.clear();
        interceptorClasses.clear();
    }

}
