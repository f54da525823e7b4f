/*
 * Describes one request for ADHttpConnection: URL, method name (compared with post ignoring case),
 * headers, and a body written only for POST.
 */
package com.dortefen.xxzl.deviceid.net;

import java.util.HashMap;

public abstract class HttpRequest {
    public abstract String getUrl();

    public abstract String getMethod();

    public abstract HashMap getHeaders();

    public abstract byte[] getBody();

}
