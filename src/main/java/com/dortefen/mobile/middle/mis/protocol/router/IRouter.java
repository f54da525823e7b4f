/*
 * Router contract: creates request builders from a Uri or URL, or configures an existing builder.
 */
package com.dortefen.mobile.middle.mis.protocol.router;

import android.net.Uri;

interface IRouter extends IRouteHub<IRouter> {
    IRouteReqBuilder build(IRouteReqBuilder builder);

    IRouteReqBuilder build(Uri uri);
    IRouteReqBuilder build(String url);
}
