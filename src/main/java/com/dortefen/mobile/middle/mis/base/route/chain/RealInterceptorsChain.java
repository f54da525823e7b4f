/*
 * Carries one routing attempt through an ordered list of interceptors, together with the
 * navigation source and the request. Each process call hands the chain to the next interceptor and
 * advances a shared index, so an interceptor continues by calling process again or ends the chain
 * by returning its own response. Processors store the built object through setTargetObject, and
 * once the list is used up that object becomes the result.
 */
package com.dortefen.mobile.middle.mis.base.route.chain;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortefen.mobile.middle.mis.base.route.RouteRequest;
import com.dortefen.mobile.middle.mis.base.route.RouteResponse;
import com.dortefen.mobile.middle.mis.base.route.RouteStatus;
import com.dortefen.mobile.middle.mis.base.route.RouterInterceptor;

import java.util.List;

public class RealInterceptorsChain implements RouterInterceptor.Chain {
    private final Object source;
    private final RouteRequest request;
    private final List<RouterInterceptor> interceptors;
    /**
     * Position of the next interceptor to run; it is never reset, so a chain instance serves one
     * pass only.
     */
    private int index = 0;
    private Class<?> targetClass;
    private Object targetObject;

    public RealInterceptorsChain(Object source, RouteRequest request, List<RouterInterceptor> interceptors) {
        this.source = source;
        this.request = request;
        this.interceptors = interceptors;
    }

    @Override
    public Context getContext() {
        if (source instanceof Context) {
            return (Context) source;
        } else if (source instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) source).getContext();
        } else if (source instanceof android.app.Fragment) {
            // The platform Fragment.getContext exists from API 23; earlier levels fall back to the
            // host Activity, which is null while the fragment is detached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return ((android.app.Fragment) source).getContext();
            } else {
                return ((android.app.Fragment) source).getActivity();
            }
        }
        return null;
    }

    @Override
    public RouteRequest getRequest() {
        return request;
    }

    @Override
    public RouteResponse process() {
        // Past the last interceptor: SUCCED with the stored target object, or FAILED with a null
        // message and no result when no step set one. With three interceptors, the fourth process
        // call lands here.
        if (index >= interceptors.size()) {
            RouteResponse response = RouteResponse.assemble(RouteStatus.SUCCED, null);
            if (this.targetObject != null) {
                response.setResult(targetObject);
            } else {
                response.setStatus(RouteStatus.FAILED);
            }
            return response;
        } else {
            // Post-increment: the interceptor at the current index runs while index already points
            // past it, so its own nested process call reaches the next one.
            return interceptors.get(index++).intercept(this);
        }
    }

    @Override
    public RouteResponse intercept() {
        return null;
    }

    @Override
    public Object getSource() {
        return source;
    }

    @Override
    public android.app.Fragment getFragment() {
        if (source instanceof android.app.Fragment) {
            return (android.app.Fragment) source;
        }
        return null;
    }

    @Override
    public androidx.fragment.app.Fragment getFragmentV4() {
        if (source instanceof androidx.fragment.app.Fragment) {
            return (androidx.fragment.app.Fragment) source;
        }
        return null;
    }

    @NonNull
    public List<RouterInterceptor> getInterceptors() {
        return this.interceptors;
    }

    @Nullable
    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(@Nullable Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public void setTargetObject(@Nullable Object targetObj) {
        this.targetObject = targetObj;
    }
}
