package com.dortefen.mobile.middle.mis.protocol.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;

import com.dortefen.mobile.base.common.callback.IProgressCallBack;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;
import com.dortefen.mobile.base.common.json.GSonHelper;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Builds a RouteRequest and runs the node that the table holds for its action. A call that no node
 * takes fails: the root router's error and the request callback get {code, message}.
 */
public class RouterReqBuilder implements IRouteReqBuilder {
    private final RouteRequest request = new RouteRequest();
    private IRouteMatcher matcher;
    private RouteTable table;
    private IRouteInterceptor interceptor;

    public RouterReqBuilder(String url) {
        request.url = url;
    }

    @Override
    public IRouteReqBuilder setMatcher(IRouteMatcher matcher) {
        this.matcher = matcher;
        return this;
    }

    @Override
    public IRouteReqBuilder setTable(RouteTable table) {
        this.table = table;
        return this;
    }

    @Override
    public IRouteReqBuilder setInterceptor(IRouteInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    @Override
    public IRouteReqBuilder requestID(String requestID) {
        request.requestID = requestID;
        return this;
    }

    @Override
    public IRouteReqBuilder requestCode(int requestCode) {
        request.requestCode = requestCode;
        return this;
    }

    @Override
    public IRouteReqBuilder with(Bundle bundle) {
        request.extras.putAll(bundle);
        return this;
    }

    @Override
    public IRouteReqBuilder with(String key, Object value) {
        if (value instanceof Parcelable) {
            request.extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            request.extras.putSerializable(key, (Serializable) value);
        } else {
            request.extras.putString(key, String.valueOf(value));
        }
        return this;
    }

    @Override
    public IRouteReqBuilder with(PersistableBundle bundle) {
        request.extras.putAll(bundle);
        return this;
    }

    @Override
    public boolean go(Context context) {
        return go(context, null, null);
    }

    @Override
    public boolean go(Context context, IRequestCallBack reqCallBack) {
        return go(context, reqCallBack, null);
    }

    @Override
    public boolean go(Context context, IRequestCallBack reqCallBack, IProgressCallBack proCallBack) {
        request.requestCallBack = reqCallBack;
        request.progressCallBack = proCallBack;
        if (interceptor != null && interceptor.intercept(request)) {
            return false;
        }
        IRouteNode node = table != null ? table.route(request.action) : null;
        if (node == null) {
            String message = "no route for " + request.target + "/" + request.action;
            Router.getRootRouterError().onError(RouterError.ERROR_CODE_1, message, request);
            HashMap<String, Object> error = new HashMap<>();
            error.put("code", RouterError.ERROR_CODE_1);
            error.put("message", message);
            if (reqCallBack != null) {
                reqCallBack.onFail(request.requestID, "ERROR", GSonHelper.getGSon().toJson(error), null);
            }
            return false;
        }
        node.execute(context, request);
        return true;
    }

    @Override
    public IRouteReqBuilder build(Uri uri) {
        request.url = uri.toString();
        return this;
    }

    @Override
    public IRouteReqBuilder build(String url) {
        request.url = url;
        return this;
    }

    @Override
    public IRouteReqBuilder host(String host) {
        request.host = host;
        return this;
    }

    @Override
    public IRouteReqBuilder target(String target) {
        request.target = target;
        return this;
    }

    @Override
    public IRouteReqBuilder action(String action) {
        request.action = action;
        return this;
    }
}
