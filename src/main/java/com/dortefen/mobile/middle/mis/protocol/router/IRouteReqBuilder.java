/*
 * Fluent builder for one route request. URL or Uri, host, target and action name the destination,
 * and with() attaches Bundle or key-value extras. go() dispatches with a Context, optional request
 * and progress callbacks, and returns a boolean. The inherited setters supply the matcher, table
 * and interceptor.
 */
package com.dortefen.mobile.middle.mis.protocol.router;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.annotation.RequiresApi;

import com.dortefen.mobile.base.common.callback.IProgressCallBack;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;

public interface IRouteReqBuilder extends IRouteHub<IRouteReqBuilder> {
    IRouteReqBuilder requestID(String requestID);
    IRouteReqBuilder requestCode(int requestCode);
    IRouteReqBuilder with(Bundle bundle);
    IRouteReqBuilder with(String key,Object value);
    /**
     * Callable only on API level 21 and later, since PersistableBundle needs it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    IRouteReqBuilder with(PersistableBundle bundle);
    boolean go(Context context);
    boolean go(Context context, IRequestCallBack reqCallBack);
    boolean go(Context context, IRequestCallBack reqCallBack, IProgressCallBack proCallBack);

    IRouteReqBuilder build(Uri uri);
    IRouteReqBuilder build(String url);
    IRouteReqBuilder host(String host);
    IRouteReqBuilder target(String target);
    IRouteReqBuilder action(String action);

}
