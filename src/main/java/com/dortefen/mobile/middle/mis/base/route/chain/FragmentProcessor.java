package com.dortefen.mobile.middle.mis.base.route.chain;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.dortefen.mobile.middle.mis.base.route.RouteResponse;
import com.dortefen.mobile.middle.mis.base.route.RouteStatus;
import com.dortefen.mobile.middle.mis.base.route.RouterInterceptor;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Creates the target fragment with the request's extras as its arguments. A thread without a
 * looper has the main thread create it, since fragments may make a Handler when constructed.
 */
public class FragmentProcessor implements RouterInterceptor {
    @Override
    public RouteResponse intercept(Chain chain) {
        RealInterceptorsChain realChain = (RealInterceptorsChain) chain;
        final Class<?> target = realChain.getTargetClass();
        Object fragment;
        try {
            if (Looper.myLooper() != null) {
                fragment = target.newInstance();
            } else {
                FutureTask<Object> task = new FutureTask<>(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        return target.newInstance();
                    }
                });
                new Handler(Looper.getMainLooper()).post(task);
                fragment = task.get();
            }
        } catch (Exception e) {
            return RouteResponse.assemble(RouteStatus.FAILED, "Fragment not created: " + e);
        }
        Bundle extras = chain.getRequest().getExtras();
        if (fragment instanceof androidx.fragment.app.Fragment) {
            ((androidx.fragment.app.Fragment) fragment).setArguments(extras);
        } else {
            ((android.app.Fragment) fragment).setArguments(extras);
        }
        realChain.setTargetObject(fragment);
        return chain.process();
    }
}
