package com.dortefen.mobile.middle.mis.base.route.util;

import android.content.Context;

import com.dortefen.mobile.middle.mis.base.route.table.InterceptorTable;
import com.dortefen.mobile.middle.mis.base.route.table.RouteTable;

import java.util.HashSet;
import java.util.ServiceLoader;
import java.util.Set;

/**
 * Lists the route and interceptor tables of a package. They are named in the
 * META-INF/services files of RouteTable and InterceptorTable, which a JVM finds on its class path
 * and an APK among its Java resources.
 */
public class ClassUtil {

    public static Set<String> getFileNameByPackageName(Context context, String packageName) {
        Set<String> classNames = new HashSet<>();
        addTables(classNames, RouteTable.class, packageName);
        addTables(classNames, InterceptorTable.class, packageName);
        return classNames;
    }

    private static void addTables(Set<String> classNames, Class<?> type, String packageName) {
        for (Object table : ServiceLoader.load(type, ClassUtil.class.getClassLoader())) {
            String name = table.getClass().getName();
            if (name.startsWith(packageName + ".")) {
                classNames.add(name);
            }
        }
    }
}
