package com.dortefen.mobile.middle.mis.protocol.router;

import android.os.Bundle;

import com.dortefen.mobile.base.common.callback.IProgressCallBack;
import com.dortefen.mobile.base.common.callback.IRequestCallBack;

/**
 * A call that a RouterReqBuilder hands to its route node.
 */
public class RouteRequest {
    String url;
    String host;
    String target;
    String action;
    String requestID;
    int requestCode = -1;
    final Bundle extras = new Bundle();
    IRequestCallBack requestCallBack;
    IProgressCallBack progressCallBack;

    public int getRequestCode() {
        return requestCode;
    }
}
