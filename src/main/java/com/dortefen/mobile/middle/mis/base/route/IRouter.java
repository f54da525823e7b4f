package com.dortefen.mobile.middle.mis.base.route;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

/**
 * A route request being built: with() adds its extras, the other calls resolve it.
 */
public interface IRouter {
    IRouter with(Bundle bundle);

    void go(Context context);

    void go(android.app.Fragment fragment);

    void go(androidx.fragment.app.Fragment fragment);

    <T> T navigation(Context context);

    <T> T getProvider(Object source);

    Object getFragment(Object source);

    IRouter addDumpInterceptors(List<DumpInterceptor> interceptors);
}
