/*
 * Base for interceptor chains: a subclass fills interceptors in init, and doIntercepts walks them
 * with the index field, which persists across its recursive calls.
 */
package com.dortefen.mobile.middle.mis.base.route;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

abstract public class InterceptService<T extends IInterceptor> {
    protected List<T> interceptors = new ArrayList<>();
    private T currentInterceptor;
    private int index = 0;

    abstract void init(@Nullable List<T> list);

    public InterceptService() {
    }

    // Hands the request to the first matching interceptor; continues the route if none matches.
    public void doIntercepts(RouteRequest request, InterceptorCallback callback) {
        // index is reset to 0 before process and at the end, so each new request, even one started
        // inside process, scans from the start. Example: A, B, C with only B matching: index goes
        // 0 to 1, B runs, C is never asked.
        if (interceptors.size() > 0 && index < interceptors.size()) {
            currentInterceptor = interceptors.get(index);
            if (currentInterceptor.matched(request)) {
                index = 0;
                currentInterceptor.process(request, callback);
            } else {
                index++;
                doIntercepts(request, callback);
            }
        } else {
            index = 0;
            callback.onContinue(request);
        }
    }

    public void destory() {
    }
}
