/*
 * Builds the chain by instantiating each class in Warehouse.interceptorClasses; the list passed to
 * init is ignored.
 */
package com.dortefen.mobile.middle.mis.base.route;

import java.util.List;
import java.util.Map;

public class InterceptServiceImp extends InterceptService<IInterceptor> {
    @Override
    public void init(List<IInterceptor> interceptorList) {
        if (Warehouse.interceptorClasses.size() > 0) {
            // Classes come in ascending key order from the TreeMap; the first failing
            // instantiation ends the loop, keeping instances already added.
            try {
                for (Map.Entry<Integer, Class<?>> entry : Warehouse.interceptorClasses.entrySet()) {
                    interceptors.add((IInterceptor) entry.getValue().newInstance());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
