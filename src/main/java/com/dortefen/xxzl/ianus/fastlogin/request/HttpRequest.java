package com.dortefen.xxzl.ianus.fastlogin.request;

import java.util.HashMap;

/**
 * A request of the SDK's HTTP layer; only POST sends the body.
 */
public abstract class HttpRequest {
    public abstract String getUrl();

    public abstract byte[] getBody();

    public abstract HashMap getParams();

    public abstract String getMethod();
}
