/*
 * Interceptor service that takes its DumpInterceptor list from the caller instead of building one,
 * and empties that same list on destory.
 */
package com.dortefen.mobile.middle.mis.base.route;

import androidx.annotation.Nullable;

import java.util.List;

public class DumpInterceptorServiceImp extends InterceptService<DumpInterceptor> {
    @Override
    void init(@Nullable List<DumpInterceptor> interceptorList) {
        interceptors = interceptorList;
    }

    @Override
    public void destory() {
        super.destory();
        interceptors.clear();
    }
}
